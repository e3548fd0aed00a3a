/*
 * Activity that only inflates the bankrollsetup layout; it reads no intent extras or saved state.
 */
package com.galvedex.bankroll;

import android.app.Activity;
import android.os.Bundle;

import com.renritor.R;

public class BankrollSetup extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.bankrollsetup);

    }

}
