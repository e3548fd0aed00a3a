/*
 * Lets a signed-in user change their password. A button click checks that both new entries match
 * after trimming and that the new one has at least 6 characters. It then digests the old and new
 * passwords into fields that a background task sends to the web service. The task reports success
 * or failure with a toast and goes back on success.
 */
package com.galvedex.settings;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alvanix.rest.WebServiceHandler;
import com.renritor.R;

import timber.log.Timber;

public class ResetPasswordFragment extends Fragment {

    private EditText etOldPass, etNewPass1, etNewPass2;
    private Button btnChangePassword;

    protected int user_id;
    protected String email;
    private String encryptedOldPassword;
    private String encryptedNewPassword;

    static String filename = "userdata";
    /**
     * Context kept from onAttach; the background task uses it for the web call and its toasts.
     */
    private Context mContext;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.changepassword, container,
                false);

        setViews(view);
        setOnClickListeners();

        return view;
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        mContext = context;
    }

    private void setViews(final View view)
    {
        etOldPass = view.findViewById(R.id.etOldPassword);
        etNewPass1 = view.findViewById(R.id.etNewPassword1);
        etNewPass2 = view.findViewById(R.id.etNewPassword2);
        btnChangePassword = view.findViewById(R.id.btnSendResetPassword);
    }

    private void setOnClickListeners()
    {
        btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both new entries are trimmed before comparing, so leading or trailing spaces
                // never cause a mismatch, and the trimmed value is what gets digested.
                if(etNewPass1.getText().toString().trim().equals(etNewPass2.getText().toString().trim()))
                {
                    String oldPass = etOldPass.getText().toString().trim();
                    String newPass = etNewPass1.getText().toString().trim();

                    if(newPass.length() < 6)
                    {
                        Toast.makeText(getContext(), "Password needs to be at least 6 characters", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The digests are stored in fields rather than passed to execute, because
                    // doInBackground reads them from the fragment; they must be set before execute
                    // is called.
                    encryptedOldPassword = DigestPass.getDiggest(oldPass);
                    encryptedNewPassword = DigestPass.getDiggest(newPass);


                    new ResetPassword().execute();
                }
                else
                {
                    Toast.makeText(getContext(), "The given passwords don't match.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private class ResetPassword extends AsyncTask<String, Void, Boolean> {


        @Override
        protected Boolean doInBackground(String... params) {

            boolean success = false;

            // Any exception from the web call leaves success false, so the user sees the failure
            // message rather than a crash.
            try {

                success = new WebServiceHandler(mContext).ModifyPassword(encryptedOldPassword, encryptedNewPassword, mContext);

            } catch (Exception ex) {

            }

            return success;

        }

        @Override
        protected void onPostExecute(final Boolean success) {


            try {
                // On success the fragment leaves the screen through onBackPressed; the catch logs
                // the error if that call or the toast throws, for example a NullPointerException
                // when getActivity returns null.
                if (success) {
                    Toast.makeText(mContext, "Password changed succesfully!", Toast.LENGTH_LONG).show();
                    getActivity().onBackPressed();

                } else {
                    Toast.makeText(mContext, "Something went wrong. Check the passwords you filled in for errors and check your internet connection.", Toast.LENGTH_LONG).show();
                }
            }catch(Exception e){Timber.e("Error occured after reset pw: " + e.getMessage());}

        }
    }

}
