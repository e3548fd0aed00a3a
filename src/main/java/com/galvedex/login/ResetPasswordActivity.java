/*
 * Resets a forgotten password. On the send button it reads the typed email, builds a random
 * eight-letter password and hashes it. A background task then sends the email with both the plain
 * and hashed password to the web service. The values pass to the task through fields set just
 * before it starts, and the task's result picks a toast, closing the screen on success.
 */
package com.galvedex.login;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvanix.rest.WebServiceHandler;
import com.renritor.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.security.SecureRandom;
import java.util.Random;

import com.galvedex.settings.DigestPass;

import timber.log.Timber;

public class ResetPasswordActivity extends AppCompatActivity {

    @BindView(R.id.etResetPassword)
    EditText sendEditText;
    @BindView(R.id.btnSendResetPassword)
    Button sendButton;
    @BindView(R.id.resetpassword_progressbar)
    SmoothProgressBar mProgressBar;
    private WebServiceHandler mWebServiceHandler;
    private Context context;
    private String email;
    private String password;
    private String encryptedPassword;

    /**
     * One SecureRandom is shared by every password this class generates.
     */
    private static final Random RANDOM = new SecureRandom();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resetpassword);

        // Set context used in all methods in the class
        context = this;

        //Binding
        ButterKnife.bind(this);

        // Set up actionbar
        ActionBar mActionBar;
        // Shows the up button and tints the bar with the primary colour.
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.primary_color)));

        mProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * The fields are filled before execute, and the task reads them from there; another tap
     * overwrites them.
     */
    @OnClick(R.id.btnSendResetPassword) void ResetPassword() {
        // Show progressbar and send email
        mProgressBar.setVisibility(View.VISIBLE);
        email = sendEditText.getText().toString().trim();
        password = getPassword();
        encryptedPassword = getEncryptedPassword(password);

        new ResetPassword().execute();
    }

    private String getPassword() {
        return generatePassword();
    }

    /**
     * Any exception from the web service becomes false, so it takes the same error toast as a
     * refused reset.
     */
    private Boolean checkEmailAndReset(String email, String encryptedPassword, String unencryptedPassword) {
        mWebServiceHandler = new WebServiceHandler(context);
        try {
            return mWebServiceHandler.ResetPassword(email, unencryptedPassword, encryptedPassword, context);
        } catch (Exception ex) {
            return false;
        }
    }

    private class ResetPassword extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                return checkEmailAndReset(email, encryptedPassword, password);
            } catch (Exception ex) {
                // Exception occured while resetting password
                Timber.e("Exception occured while resetting pw: " + ex.getMessage());
                // Reached only if something other than the service call throws, since
                // checkEmailAndReset catches the service's own exceptions.
                return false;
            }
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Hide progressbar after syncing
            mProgressBar.setVisibility(View.INVISIBLE);

            try {
                // On success the activity closes, returning to the screen below it.
                if (success) {
                    Toast.makeText(context, "Password has been reset. Check your email for your new password.", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(context, "Something went wrong. Check the email address you filled in for errors and check your internet connection.", Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                // Exception occured after resetting password
                Timber.e("Exception occured after resetting pw: " + ex.getMessage());
            }
        }
    }

    private String getEncryptedPassword(String password) {
        return DigestPass.getDiggest(password);
    }

    /**
     * Passing start and end as 0 selects the default range in random, and letters-only filtering
     * keeps just A-Z and a-z.
     */
    private String generatePassword() {
        int count = 8;
        boolean letters = true;
        boolean numbers = false;
        return random(count, 0, 0, letters, numbers, null, RANDOM);
    }

    /**
     * Fills a char buffer from its last index down to index 0. Each draw is start plus
     * nextInt(gap), or an index into chars when chars is given, and a rejected draw raises count
     * so the same slot is drawn again.
     */
    private static String random(int count, int start, int end, boolean letters, boolean numbers,
                                 char[] chars, Random random) {
        if (count == 0) {
            return "";
        } else if (count < 0) {
            throw new IllegalArgumentException(
                    "Requested random string length " + count + " is less than 0.");
        }
        // With both bounds 0, the range becomes ' ' to 'z', that is 32 to 122 with a gap of 91. If
        // neither letters nor numbers is asked for, it spans the whole non-negative int range
        // instead.
        if (start == 0 && end == 0) {
            end = 'z' + 1;
            start = ' ';
            if (!letters && !numbers) {
                start = 0;
                end = Integer.MAX_VALUE;
            }
        }

        char[] buffer = new char[count];
        int gap = end - start;

        while (count-- != 0) {
            char ch;
            if (chars == null) {
                // Example: nextInt(91) returns 33, giving 65 'A', which is kept. Returning 10
                // gives 42 '*', which is not a letter and is redrawn.
                ch = (char) (random.nextInt(gap) + start);
            } else {
                ch = chars[random.nextInt(gap) + start];
            }
            if (letters && Character.isLetter(ch)
                    || numbers && Character.isDigit(ch)
                    || !letters && !numbers) {
                // Low-surrogate range. At slot 0 there is no room for the pair, so the slot is
                // redrawn. Otherwise the low unit goes in this slot and a random high unit in the
                // slot before it, so the pair reads high then low. With the 32 to 122 range used
                // here, this branch is never reached.
                if (ch >= 56320 && ch <= 57343) {
                    if (count == 0) {
                        count++;
                    } else {
                        // low surrogate, insert high surrogate after
                        // putting it in
                        buffer[count] = ch;
                        count--;
                        buffer[count] = (char) (55296 + random.nextInt(128));
                    }
                } else if (ch >= 55296 && ch <= 56191) {
                    if (count == 0) {
                        count++;
                    } else {
                        // high surrogate, insert low surrogate before putting
                        // it in
                        buffer[count] = (char) (56320 + random.nextInt(128));
                        count--;
                        buffer[count] = ch;
                    }
                } else if (ch >= 56192 && ch <= 56319) {
                    // private high surrogate, skip it
                    count++;
                } else {
                    // Ordinary character: stored in the current slot.
                    buffer[count] = ch;
                }
            } else {
                // Cancels the loop's decrement, so the rejected slot is drawn again.
                count++;
            }
        }
        return new String(buffer);
    }
}
