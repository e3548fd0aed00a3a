/*
 * Shows one editable row per player for a deal calculation: stack and payout fields the user can
 * change, and read-only ICM and chip-chop values. The adapter and its text watchers share the list
 * passed to the constructor, so typing writes straight into those list entries. Each holder gets
 * its own pair of watchers when it is created. Binding points the watchers at the row's position
 * before setting the field text. The setText calls fire the watchers, which parse and store the
 * same numbers again.
 */
package com.galvedex.tools;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renritor.R;

import java.text.DecimalFormat;
import java.util.List;

public class DealCalculatorRecyclerViewAdapter
        extends RecyclerView.Adapter<DealCalculatorRecyclerViewAdapter.ViewHolder> {

    private List<DealCalculatorFragment.DealCalculatorPlayerData> mData;
    private LayoutInflater mInflater;
    /**
     * A value of 1234.5 shows as "1234.50" and 0.5 as ".50", since the integer digit is optional.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("#.00");

    // data is passed into the constructor
    DealCalculatorRecyclerViewAdapter(Context context, List<DealCalculatorFragment.DealCalculatorPlayerData> data) {
        mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.fragment_deal_calculator_row, parent, false);
        // Watchers are created with the holder and attached once, so recycling a holder never
        // stacks extra watchers on its fields.
        return new ViewHolder(view, new StackEditTextListener(), new PayoutEditTextListener());
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // This must run before the setText calls below, or the text change would be written into
        // the row this recycled holder showed before.
        holder.mStackEditTextListener.updatePosition(holder.getAdapterPosition());
        holder.mPayoutEditTextListener.updatePosition(holder.getAdapterPosition());

        int stack = mData.get(position).Stack;
        int payout = mData.get(position).Payout;
        double icmValue = mData.get(position).ICM;
        double chipChopValue = mData.get(position).ChipChop;

        // Setting the text fires StackEditTextListener, which parses this string back into the
        // same entry's Stack.
        holder.etStack.setText(stack + "");
        holder.etPayout.setText(payout + "");

        // A negative value marks an entry with nothing computed, so it shows "No data" instead of
        // a number.
        if (icmValue < 0) {
            holder.txtvICM.setText("No data");
        } else {
            holder.txtvICM.setText(mDecimalFormat.format(icmValue));
        }

        if (chipChopValue < 0) {
            holder.txtvChipChop.setText("No data");
        } else {
            holder.txtvChipChop.setText(mDecimalFormat.format(chipChopValue));
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtvICM;
        TextView txtvChipChop;
        EditText etStack;
        EditText etPayout;
        public StackEditTextListener mStackEditTextListener;
        public PayoutEditTextListener mPayoutEditTextListener;

        ViewHolder(View itemView, StackEditTextListener aStackEditTextListener, PayoutEditTextListener aPayoutEditTextListener) {
            super(itemView);
            mStackEditTextListener = aStackEditTextListener;
            mPayoutEditTextListener = aPayoutEditTextListener;
            txtvICM = itemView.findViewById(R.id.txtvICMValue);
            txtvChipChop = itemView.findViewById(R.id.txtvChipChopValue);
            etStack = itemView.findViewById(R.id.etStack);
            etStack.addTextChangedListener(mStackEditTextListener);
            etPayout = itemView.findViewById(R.id.etPayout);
            etPayout.addTextChangedListener(mPayoutEditTextListener);
        }
    }

    /**
     * Base watcher with empty callbacks, holding the list position that the subclasses write to;
     * updatePosition must be called before any edit is handled.
     */
    private class EditTextListener implements TextWatcher {
        protected int position;

        public void updatePosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    private class StackEditTextListener extends EditTextListener {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // Integer.parseInt throws on empty, non-numeric or out-of-int-range text, so "" or
                // "12a" store 0.
                int value = Integer.parseInt(s.toString());
                mData.get(position).Stack = value;
            }catch (Exception ex){
                // An empty field counts as no chips.
                mData.get(position).Stack = 0;

            }
        }
    }

    private class PayoutEditTextListener extends EditTextListener {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // As with the stack field, unparsable text such as "" stores a payout of 0.
                int value = Integer.parseInt(s.toString());
                mData.get(position).Payout = value;
            }catch (Exception ex){
                mData.get(position).Payout = 0;

            }
        }
    }
}
