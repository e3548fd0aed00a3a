/*
 * Lets a person create an account by validating the email and two password fields and taking a
 * currency from a dropdown. A background task then hashes the password, asks the web service to
 * create the user, and logs in with the same hash. If the login succeeds, it seeds default game
 * types and opens SynchroniseActivity in a fresh task. The background step writes a status code
 * into the shared mStatusInt field, and the main-thread step reads it to choose a toast.
 */
package com.galvedex.login;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvanix.rest.WebServiceHandler;
import com.alvanix.sqlite.GameTypeHandler;
import com.welbedex.currency.Currency;
import com.welbedex.currency.CurrencyList;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.dorririx.SharedValues;
import com.dorririx.Validator;
import com.renritor.R;
import com.galvedex.helpers.DayNightMode;
import com.privelin.factory.ServiceFactory;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import com.galvedex.settings.DigestPass;

public class NewUserActivity extends AppCompatActivity {

    @BindView(R.id.etNewEmail)
    EditText mEtEmail;
    @BindView(R.id.etNewPassword)
    EditText mEtPassword;
    @BindView(R.id.etNewPassword2)
    EditText mEtSecondPassword;
    @BindView(R.id.btnCreateAccount)
    Button mBtnNewUser;
    @BindView(R.id.filled_exposed_dropdown)
    MaterialAutoCompleteTextView mSpNewValuta;
    @BindView(R.id.newuser_progressbar)
    SmoothProgressBar mProgressBar;

    private Context mContext;
    /**
     * Status codes after the task: 0 created and logged in, 1 login refused or threw, 2 email in
     * use, 3 no connection, 4 any other create result.
     */
    private int mStatusInt;
    /**
     * Stays null until a dropdown item is clicked; createAccount falls back to the first list
     * entry.
     */
    private Currency mCurrency;
    private CurrencyList mCurrencyList = new CurrencyList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the mode is already set when the layout below is
        // inflated.
        DayNightMode mode = new DayNightMode(getApplicationContext());
        mode.SetDayOrNightMode();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_newuser);
        // Must follow setContentView, because the bound views are looked up in the inflated layout
        // and used right below.
        ButterKnife.bind(this);

        mContext = this;

        // Hide progressbar
        mProgressBar.setVisibility(View.INVISIBLE);

        // Set the values in the spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<>
                (this, R.layout.spinner_list_item, mCurrencyList.getNameList());
        mSpNewValuta.setAdapter(adapter);
        // Passing false keeps the dropdown from filtering down to this one name. Showing the first
        // name does not set mCurrency, which is why createAccount needs its default.
        mSpNewValuta.setText(mCurrencyList.getNameList().get(0), false);
        // The click position indexes mCurrencyList directly, so getNameList must keep the same
        // order as the list itself.
        mSpNewValuta.setOnItemClickListener((parent, view, position, id) -> mCurrency = mCurrencyList.get(position));
    }

    /**
     * Only the first failing check sets an error. The length checks use the raw text while the
     * match check uses trimmed text, so "abcdef " and "abcdef" count as matching.
     */
    @OnClick(R.id.btnCreateAccount) void createAccount() {
        if(!Validator.IsEmailValid(mEtEmail.getText().toString())) {
            mEtEmail.setError("Emailadress isn't valid");
        } else if(mEtPassword.getText().toString().length() < 6) {
            mEtPassword.setError("Password needs to be at least 6 characters");
        } else if(mEtSecondPassword.getText().toString().length() < 6) {
            mEtSecondPassword.setError("Password has to be at least 6 characters");
        } else if (!mEtPassword.getText().toString().trim().equals(mEtSecondPassword.getText().toString().trim())) {
            mEtPassword.setError("Passwords don't match");
        } else {
            if (mCurrency == null) {
                // Set default value (always the first value of the array)
                mCurrency = mCurrencyList.get(0);
            }

            // Show progressbar and create the account
            mProgressBar.setVisibility(View.VISIBLE);
            // The progress bar stays visible until onPostExecute hides it.
            new SynchroniseTask().execute();
        }
    }

    @OnClick(R.id.btnReturnToLogin) void returnToLogin() {
        finish();
    }

    private class SynchroniseTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // Hash password
            String tempUnencryptedPassword = mEtPassword.getText().toString().trim();
            String tempEncryptedPw = DigestPass.getDiggest(tempUnencryptedPassword);

            try {
                mStatusInt = new WebServiceHandler(mContext).CreateUser(mEtEmail.getText().toString(), tempEncryptedPw, mCurrency.getAbbreviation(), mContext);
            } catch (Exception ex) {
                // An exception becomes 1 here, but 1 is not 0, 2 or 3, so the chain below turns it
                // into 4. Only a refused or throwing login keeps status 1.
                mStatusInt = 1;
            }

            if(mStatusInt == 0) {
                try {
                    boolean isValidCredentials = ServiceFactory.getInstance().getAccountService(mContext).Login(mEtEmail.getText().toString(), tempEncryptedPw);
                    if (isValidCredentials) {
                        // Add standard game types
                        GameTypeHandler gameTypeHandler = new GameTypeHandler(mContext);
                        // Seeds only an empty table, so game types already stored are not added
                        // again.
                        if (gameTypeHandler.getAllGametypes().isEmpty()) {
                            gameTypeHandler.addStartupValues();
                        }

                        // Make sure the showcase view gets shown
                        SharedValues.getInstance(mContext).SetShowShowcaseView(true);

                        // Start the sync
                        Intent mIntent = new Intent(NewUserActivity.this, SynchroniseActivity.class);
                        // NEW_TASK with CLEAR_TASK drops this screen and the login screens from
                        // the back stack, so Back from the sync screen cannot return here.
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(mIntent);
                    } else {
                        mStatusInt = 1;
                    }
                } catch (Exception ex) {
                    mStatusInt = 1;
                }
            }
            else if(mStatusInt == 2)
                mStatusInt = 2;
            else if(mStatusInt == 3)
                mStatusInt = 3;
            else
                mStatusInt = 4;

            // The result is carried in mStatusInt, not in the return value.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Status 0 shows no toast, because the sync screen has already been started.
            super.onPostExecute(result);

            // Hide progressbar after sync is done
            mProgressBar.setVisibility(View.INVISIBLE);

            // Show toasts
            if (mStatusInt == 1)
                Toast.makeText(getApplicationContext(), "Login failed", Toast.LENGTH_SHORT).show();
            if (mStatusInt == 2)
                Toast.makeText(getApplicationContext(), "Emailadress already in use", Toast.LENGTH_SHORT).show();
            if (mStatusInt == 4)
                Toast.makeText(getApplicationContext(), "Failed to create new user", Toast.LENGTH_SHORT).show();
            if (mStatusInt == 3)
                Toast.makeText(getApplicationContext(), "Failed to create new user. You need an internet connection to create an account.", Toast.LENGTH_SHORT).show();
        }
    }
}
