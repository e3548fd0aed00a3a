/*
 * Adapts a list of Currency objects for a RecyclerView: each row is inflated from
 * add_currency_listitem into a CurrencyViewHolder, and binding puts that currency's name into the
 * row's description text.
 */
package com.galvedex.currency;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welbedex.currency.Currency;
import com.renritor.R;

import java.util.ArrayList;

public class CurrencyAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied; nothing here calls notify methods, so later changes to the
     * list aren't announced.
     */
    private ArrayList<Currency> mCurrencyList;

    public CurrencyAdapter(ArrayList<Currency> aCurrencyList) {
        mCurrencyList = aCurrencyList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View lView = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_currency_listitem, parent, false);
        return new CurrencyViewHolder(lView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder lViewHolder, int position) {
        ((CurrencyViewHolder)lViewHolder).GetDescriptionTextView().setText(mCurrencyList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return mCurrencyList.size();
    }
}
