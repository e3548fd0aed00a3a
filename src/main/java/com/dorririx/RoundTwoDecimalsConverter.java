/*
 * Formats a Double with exactly two decimals, prefixed by the currency symbol stored in
 * SharedValues. For example, 3.456 with symbol $ gives "$ 3.46". With an empty stored symbol it
 * gives 3.46 with no prefix. NaN becomes - only when a symbol is set.
 */
package com.dorririx;

import android.content.Context;

import java.text.DecimalFormat;

public class RoundTwoDecimalsConverter {

    public static String RoundTwoDecimals(Double aValue, Context context) {
        //Maak voor de zekerheid 2 decimalen
        DecimalFormat twoDForm = new DecimalFormat("#.##");
        twoDForm.setMinimumFractionDigits(2);
        twoDForm.setMaximumFractionDigits(2);
        SharedValues sharedValues = SharedValues.getInstance(context);
        String valutaSymbol = sharedValues.GetCurrencySymbol();

        if ("".equals(valutaSymbol)) {
            return twoDForm.format(aValue);
        } else {
            if (!aValue.isNaN()) {
                return valutaSymbol + " " + twoDForm.format(aValue);
            } else {
                return "-";
            }
        }
    }
}
