/*
 * Entry screen that either forwards straight on or runs an email and password login. If auto-login
 * is set in SharedValues, it opens LockScreen or SynchroniseActivity depending on the lock flag
 * and finishes. Otherwise it shows the login form, and first opens IntroductionScreen on top when
 * the first-use flag is set. Submitting validates the input, hashes the password with a jasypt
 * digester and hands the email and digest to a background task that calls the account service. On
 * success the credentials and auto-login flag are saved, default game types are seeded if none
 * exist, and SynchroniseActivity opens.
 */
package com.galvedex.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvanix.sqlite.GameTypeHandler;
import com.dorririx.SharedValues;
import com.dorririx.Validator;
import com.renritor.R;
import com.galvedex.helpers.DayNightMode;
import com.privelin.factory.ServiceFactory;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import org.jasypt.digest.StandardStringDigester;
import org.jasypt.salt.FixedStringSaltGenerator;

public class LoginActivity extends Activity {
    private Context currentContext;
    /**
     * email and digest are written by login on the UI thread before the task starts and are only
     * read by the task, so they hold the last submitted values.
     */
    private String email;
    private String digest;
    /**
     * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards. The
     * result travels through this field because the task's return value is always null.
     */
    private boolean isLoginValid = false;


    @BindView(R.id.btnNewUser)
    Button btnNewUser;
    @BindView(R.id.btnSendLogin)
    Button btnLogin;
    @BindView(R.id.btnResetPassword)
    TextView btnResetPassword;
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.login_progressbar)
    SmoothProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Enables Day/Night mode.
        DayNightMode mode = new DayNightMode(getApplicationContext());
        mode.SetDayOrNightMode();

        super.onCreate(savedInstanceState);
        currentContext = this;


        // If AutoLogin = true, skip the login screen
        if(SharedValues.getInstance(this).GetIsAutoLogin()) {
            // Both branches finish without calling setContentView, so on this path no views are
            // bound and the Butter Knife fields stay null.
            if(SharedValues.getInstance(currentContext).GetIsLocked()){
                Intent intent = new Intent(this, LockScreen.class);
                startActivity(intent);
                finish();
            }
            else{
                Intent intent = new Intent(this, SynchroniseActivity.class);
                startActivity(intent);
                finish();
            }
        } else {

            if (isFirstUse())
            {
                // The intro opens on top of the login form and this activity is not finished, so
                // leaving the intro returns to the form.
                Intent intent = new Intent(this, IntroductionScreen.class);
                startActivity(intent);
            }

            setContentView(R.layout.login);
            ButterKnife.bind(this);

            Intent intent = getIntent();
            String mail = intent.getStringExtra("email");

            // The email extra is supplied by LockScreen.logout. A plain launch has no extra, and
            // the field stays empty.
            if (mail != null)
                if (!mail.isEmpty())
                    etEmail.setText(mail);


            // The progress bar stays hidden until a submission passes validation.
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    private boolean isFirstUse() {
        return SharedValues.getInstance(currentContext).GetIsFirstUse();
    }

    @OnClick(R.id.btnNewUser)
    void createUserAccount() {
        Intent intent = new Intent(this, NewUserActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btnResetPassword)
    void resetPassword() {
        Intent intent = new Intent(this, ResetPasswordActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btnSendLogin)
    void login() {
        // The checks run in order and stop at the first failure, so only one error message shows
        // at a time.
        if (!Validator.IsEmailValid(etEmail.getText().toString())) {
            etEmail.setError("Emailadress isn't valid");
        } else if (etPassword.getText().toString().length() < 6) {
            etPassword.setError("Password has to be at least 6 characters");
        }

        else {
            progressBar.setVisibility(View.VISIBLE);

            email = etEmail.getText().toString();

            String pw;
            // With a fixed salt the digest is deterministic: the same password always gives the
            // same string. That string is what goes to Login and what is saved in SharedValues in
            // place of the password.
            final StandardStringDigester digester = new StandardStringDigester();
            digester.setIterations(1000);

            final FixedStringSaltGenerator saltGenerator = new FixedStringSaltGenerator();
            final String givenSalt = "pI4hL1th";
            saltGenerator.setSalt(givenSalt);

            digester.setSaltGenerator(saltGenerator);
            // Surrounding whitespace is trimmed before hashing, so " secret1 " and "secret1" give
            // the same digest.
            pw = etPassword.getText().toString().trim();
            digest = digester.digest(pw);


            // Start asynctask here.
            SynchroniseTask task = new SynchroniseTask();
            // Login runs in doInBackground, off the UI thread; onPostExecute hides the progress
            // bar shown above.
            task.execute();
        }
    }

    /**
     * The String parameters and result are unused; data moves through the activity's fields
     * instead.
     */
    private class SynchroniseTask extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... strings) {

            try {
                // Any exception thrown by the service is handled the same way as rejected
                // credentials.
                boolean loginSuccessful = ServiceFactory.getInstance().getAccountService(currentContext).Login(email, digest);

                if(loginSuccessful) {
                    // Saving auto-login as true makes the next onCreate skip the form and go to
                    // LockScreen or SynchroniseActivity.
                    isLoginValid = true;
                    // Places the values in sharedpreferences
                    SharedValues.getInstance(currentContext)
                            .SetEmail(email)
                            .SetPassword(digest)
                            .SetIsAutoLogin(true);
                }
                else
                    isLoginValid =false;

            } catch (Exception ex) {
                isLoginValid = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            // onPostExecute runs on the UI thread, so views can be changed here.
            progressBar.setVisibility(View.INVISIBLE);


            if (isLoginValid) {
                GameTypeHandler handler = new GameTypeHandler(currentContext);
                // Default game types are added only when the list is empty, so logging in again
                // does not duplicate them.
                if (handler.getAllGametypes().isEmpty()) {
                    handler.addStartupValues();
                }

                Intent intent = new Intent(LoginActivity.this, SynchroniseActivity.class);
                startActivity(intent);
                finish();
            }
            else
                Toast.makeText(getApplicationContext(), "Login Failed", Toast.LENGTH_SHORT).show();
        }
    }
}
