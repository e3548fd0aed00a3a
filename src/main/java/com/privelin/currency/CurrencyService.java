/*
 * Builds the user's currency choices from the stored local currency id. The constructor looks that
 * id up as an abbreviation in a new CurrencyList and wraps the match in a rate of 1. The first
 * read of the user list then seeds the list with that one rate. GetUserCurrenciesAsString formats
 * the list for display, and GetAllCurrencies returns a fresh full currency list.
 */
package com.privelin.currency;

import android.content.Context;

import com.welbedex.currency.Currency;
import com.welbedex.currency.CurrencyList;
import com.welbedex.currency.CurrencyRate;
import com.dorririx.SharedValues;

import java.util.ArrayList;

public class CurrencyService implements ICurrencyService {

    private CurrencyRate mDefaultCurrency;
    /**
     * Stays null until GetUserCurrencies first runs; the constructor does not create it.
     */
    private ArrayList<CurrencyRate> mUserCurrencyList;

    public CurrencyService(Context aContext){

        //Get the value for the local defined currency rate
        String lCurrentLocalCurrencyId = SharedValues.getInstance(aContext).GetValutaId();

        //Get all currencies
        CurrencyList lCurrency = new CurrencyList();

        //Generate a currency rate
        mDefaultCurrency = new CurrencyRate(lCurrency.GetCurrencyFromAbbreviation(lCurrentLocalCurrencyId), 1d);
    }

    private ArrayList<CurrencyRate> GetUserCurrencies(){

        //init the user currency rate list
        if(mUserCurrencyList == null) {
            mUserCurrencyList = new ArrayList<CurrencyRate>();
            // The first read always yields a list holding exactly this one default rate.
            mUserCurrencyList.add(mDefaultCurrency);
        }

        return mUserCurrencyList;
    }

    public ArrayList<String> GetUserCurrenciesAsString(){

        //Generate a list with string elements
        ArrayList<String> lList = new ArrayList<String>();
        for(CurrencyRate lCurrencyRate : GetUserCurrencies()){

            // Each entry is the name followed by the symbol in brackets, so a currency named Euro
            // with symbol € reads Euro (€).
            lList.add(lCurrencyRate.GetCurrency().getName() + " (" + lCurrencyRate.GetCurrency().getSymbol() + ")");
        }

        return lList;
    }

    public ArrayList<Currency> GetAllCurrencies(){
        // A new list is built on each call, so changing the returned list does not affect later
        // results.
        return new CurrencyList();
    }

}
