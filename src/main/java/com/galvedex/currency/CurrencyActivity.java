/*
 * Lists every currency from CurrencyService.GetAllCurrencies in a vertical RecyclerView: onCreate
 * inflates the layout, sets a linear layout manager, loads the list once and wraps it in a
 * CurrencyAdapter.
 */
package com.galvedex.currency;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renritor.R;
import com.privelin.currency.CurrencyService;

public class CurrencyActivity extends AppCompatActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_currency_view);

        RecyclerView lRecyclerView = findViewById(R.id.rvCurrencies);
        // Declares that adapter changes don't resize the RecyclerView, which lets it skip
        // re-measuring itself.
        lRecyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager lLayoutManager = new LinearLayoutManager(this);
        lRecyclerView.setLayoutManager(lLayoutManager);

        CurrencyService lCurrencyService = new CurrencyService(this);

        CurrencyAdapter lAdapter = new CurrencyAdapter(lCurrencyService.GetAllCurrencies());

        lRecyclerView.setAdapter(lAdapter);


    }
}
