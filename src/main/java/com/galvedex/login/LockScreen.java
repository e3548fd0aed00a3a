/*
 * Guards re-entry to the app with a numeric PIN pad and, when enabled, a biometric prompt. Digit
 * buttons append to a StringBuilder that is mirrored into a read-only field. The send button
 * parses that buffer as an int and compares it with the lock code stored in SharedValues. A match,
 * or a successful biometric check, opens SynchroniseActivity and finishes this screen; a wrong
 * code raises an attempt counter shown as N/3, and the third wrong code sends the user to the home
 * screen. Butter Knife wires the views and click handlers through LockScreen_ViewBinding.
 */
package com.galvedex.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorririx.SharedValues;
import com.renritor.R;
import com.privelin.factory.ServiceFactory;

import java.util.concurrent.Executor;

public class LockScreen extends AppCompatActivity {
    private Context mContext;
    /**
     * The stored lock code, read once in onCreate. It is compared as an int, so leading zeros in
     * the typed digits make no difference: typing 0042 matches 42.
     */
    private int mPassword;
    /**
     * Failed attempts counted toward the limit of three that setTotalAttemptsText displays.
     */
    private int mTimesTried;
    private int mTempPassword;

    @BindView(R.id.etPassword)
    EditText mEtPassword;
    @BindView(R.id.txtTotalAttempts)
    TextView mTxtvTotalAttempts;

    private BiometricPrompt.PromptInfo promptInfo;
    private Executor executor;
    private BiometricPrompt biometricPrompt;
    private StringBuilder mPasswordStringBuilder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lockscreen);

        ButterKnife.bind(this);
        mContext = this;

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.primary_color)));

        // TYPE_NULL keeps the soft keyboard from opening, so digits can only come from the
        // on-screen buttons.
        mEtPassword.setInputType(InputType.TYPE_NULL);
        mEtPassword.setGravity(Gravity.CENTER);

        mPasswordStringBuilder = new StringBuilder();

        mPassword = SharedValues.getInstance(mContext).GetLockCode();

        // The PIN pad stays on screen under the prompt, so if the prompt is cancelled the code can
        // still be typed.
        if(SharedValues.getInstance(mContext).GetUseBiometricAuthentication()){
            handleBiometricLogin();
        }
    }

    private void validateInput() {
        try {
            // parseInt throws on an empty buffer (send pressed with no digits) and on more digits
            // than an int holds, such as ten nines. Both cases end in the catch block below.
            mTempPassword = Integer.parseInt(mPasswordStringBuilder.toString());

            if (mPassword == mTempPassword) {
                // Correct password given
               loginSucceeded();
            } else if (mTempPassword == 1234) {
                // Clears the account and returns to the login screen
                logout();
            } else {
                // Trace of three wrong codes: the first and second raise the counter to 1 and 2
                // and clear the buffer. The third finds it at 2, resets it to 0 and calls quit, so
                // the next visit starts again at 0/3.
                if (mTimesTried < 2) {
                    mTimesTried++;
                    mPasswordStringBuilder.setLength(0);
                } else if (mTimesTried == 2) {
                    mTimesTried++;
                    mTimesTried = 0;
                    mPasswordStringBuilder.setLength(0);
                    quit();
                } else {
                    // Reached when the catch path has pushed the counter past 2; for example,
                    // three empty submissions followed by a wrong code land here and are handled
                    // like a third failure.
                    mTimesTried = 0;
                    mPasswordStringBuilder.setLength(0);
                    quit();
                }
            }
        } catch (Exception ex) {
            // Unparseable input counts as an attempt but never calls quit itself. The limit is
            // only acted on by the branches above, when a wrong code parses.
            mTimesTried++;
            mPasswordStringBuilder.setLength(0);
        }

        // Runs after every branch, including the ones where loginSucceeded or quit has already
        // started another activity.
        setTotalAttemptsText();
        mEtPassword.setText("");
    }

    private void loginSucceeded(){
        Intent intent = new Intent(this, SynchroniseActivity.class);
        startActivity(intent);
        finish();
    }

    private void setTotalAttemptsText() {
        mTxtvTotalAttempts.setText("Total Attempts: " + mTimesTried + "/3");
    }

    private void addNumber(String number) {
        mPasswordStringBuilder.append(number);
        // The builder holds the entered digits; the field only displays what the builder contains.
        mEtPassword.setText(mPasswordStringBuilder);
    }

    private void removeNumber() {
        // Delete clears the whole entry, not just the last digit.
        mPasswordStringBuilder.setLength(0);
        mEtPassword.setText("");
    }

    @OnClick(R.id.lockbtn0)
    void On0Click() {
        addNumber("0");
    }

    @OnClick(R.id.lockbtn1)
    void On1Click() {
        addNumber("1");
    }

    @OnClick(R.id.lockbtn2)
    void On2Click() {
        addNumber("2");
    }

    @OnClick(R.id.lockbtn3)
    void On3Click() {
        addNumber("3");
    }

    @OnClick(R.id.lockbtn4)
    void On4Click() {
        addNumber("4");
    }

    @OnClick(R.id.lockbtn5)
    void On5Click() {
        addNumber("5");
    }

    @OnClick(R.id.lockbtn6)
    void On6Click() {
        addNumber("6");
    }

    @OnClick(R.id.lockbtn7)
    void On7Click() {
        addNumber("7");
    }

    @OnClick(R.id.lockbtn8)
    void On8Click() {
        addNumber("8");
    }

    @OnClick(R.id.lockbtn9)
    void On9Click() {
        addNumber("9");
    }

    @OnClick(R.id.lockbtn10)
    void OnDelClick() {
        removeNumber();
    }

    @OnClick(R.id.lockbtn11)
    void OnSendClick() {
        validateInput();
    }

    /**
     * finish is not called, so this activity stays in its task behind the home screen.
     */
    private void quit() {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
    }

    private void logout() {
        // The email is read before ClearAccount runs, so it can still be passed to LoginActivity,
        // which uses it to prefill its email field.
        String email = SharedValues.getInstance(mContext).GetEmail();

        ServiceFactory.getInstance().getAccountService(mContext).ClearAccount();

        Intent intent = new Intent(LockScreen.this, LoginActivity.class);

        intent.putExtra("email", email);
        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the login screen
        // cannot return to this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(intent);
    }

    private void handleBiometricLogin(){
        boolean isBiometricAvailable = ServiceFactory.getInstance().getAuthenticationService(LockScreen.this).IsBiometricAuthenticationAvailable(LockScreen.this);
        // When biometrics are unavailable the method returns before any prompt is built, leaving
        // only the PIN pad.
        if(!isBiometricAvailable)
            return;

        // The main executor runs the callback on the UI thread, the same thread as the button
        // handlers.
        executor = ContextCompat.getMainExecutor(this);
        biometricPrompt = new BiometricPrompt(LockScreen.this,
                executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(
                    @NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);

                loginSucceeded();
            }
        });

        // BiometricPrompt requires negative button text when device-credential fallback is not
        // allowed; here that button simply closes the prompt.
        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Poker Manager")
                .setSubtitle("Biometric verification")
                .setNegativeButtonText("Cancel")
                .build();

        biometricPrompt.authenticate(promptInfo);
    }
}
