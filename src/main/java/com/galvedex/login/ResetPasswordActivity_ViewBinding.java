/*
 * Binds ResetPasswordActivity's send button, email field and progress bar from the given root
 * view, and routes debounced send-button clicks to ResetPassword. unbind clears those fields and
 * the listener, and calling it twice throws IllegalStateException.
 */
package com.galvedex.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renritor.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  private ResetPasswordActivity target;

  private View view7f09007d;

  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
    // Needs the activity's layout to be set already, because the decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnSendResetPassword, "field 'sendButton' and method 'ResetPassword'");
    target.sendButton = Utils.castView(view, R.id.btnSendResetPassword, "field 'sendButton'", Button.class);
    // Kept so unbind can detach the click listener.
    view7f09007d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ResetPassword();
      }
    });
    target.sendEditText = Utils.findRequiredViewAsType(source, R.id.etResetPassword, "field 'sendEditText'", EditText.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.resetpassword_progressbar, "field 'mProgressBar'", SmoothProgressBar.class);
  }

  @Override
  public void unbind() {
    ResetPasswordActivity target = this.target;
    // target is nulled right after this check, so a second call always fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sendButton = null;
    target.sendEditText = null;
    target.mProgressBar = null;

    view7f09007d.setOnClickListener(null);
    view7f09007d = null;
  }
}
