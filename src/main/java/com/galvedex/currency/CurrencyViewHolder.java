/*
 * Caches the row's description TextView, found once by id when the holder is built, so each bind
 * reuses it without searching the view tree.
 */
package com.galvedex.currency;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renritor.R;

public class CurrencyViewHolder extends RecyclerView.ViewHolder {

    private TextView mTxtvDescription;

    public CurrencyViewHolder(View itemView) {
        super(itemView);

        mTxtvDescription = itemView.findViewById(R.id.txtvDescription);
    }

    public TextView GetDescriptionTextView() { return mTxtvDescription; }
}
