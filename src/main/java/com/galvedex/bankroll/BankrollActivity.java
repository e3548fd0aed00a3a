/*
 * Shows the bankroll layout, then asks BankrollController whether setup is done and, if so, opens
 * BankrollSetup in place of this screen.
 */
package com.galvedex.bankroll;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renritor.R;

public class BankrollActivity extends Activity {

    private BankrollController controller = new BankrollController();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.bankroll);
        startupCheck();
    }

    /**
     * if bankroll was already setup by user, redirect to bankrollsetup screen
     *
     */
    private void startupCheck() {

        if (controller.isAlreadySetup()) {
            Intent setup = new Intent(this, BankrollSetup.class);
            startActivity(setup);
            // finish removes this activity, so Back from the setup screen doesn't return here.
            finish();
        }
    }
}
