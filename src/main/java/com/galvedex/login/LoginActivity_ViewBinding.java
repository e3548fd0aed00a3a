/*
 * Wires LoginActivity's form to its fields and handlers for Butter Knife. The three buttons are
 * assigned to fields and also given debouncing click listeners that call createUserAccount, login
 * and resetPassword. The two text fields and the progress bar are only assigned. The button views
 * are held here so unbind can clear their listeners along with the activity's fields.
 */
package com.galvedex.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renritor.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View btnNewUserView;

  private View btnSendLoginView;

  private View btnResetPasswordView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener. castView checks the type separately, so a
    // wrong type is reported against the field name.
    view = Utils.findRequiredView(source, R.id.btnNewUser, "field 'btnNewUser' and method 'createUserAccount'");
    target.btnNewUser = Utils.castView(view, R.id.btnNewUser, "field 'btnNewUser'", Button.class);
    btnNewUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createUserAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSendLogin, "field 'btnLogin' and method 'login'");
    target.btnLogin = Utils.castView(view, R.id.btnSendLogin, "field 'btnLogin'", Button.class);
    btnSendLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    // The reset control is a TextView rather than a Button, matching its field type; any clickable
    // view can carry the listener.
    view = Utils.findRequiredView(source, R.id.btnResetPassword, "field 'btnResetPassword' and method 'resetPassword'");
    target.btnResetPassword = Utils.castView(view, R.id.btnResetPassword, "field 'btnResetPassword'", TextView.class);
    btnResetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetPassword();
      }
    });
    // These views have no click handlers, so no View reference is kept for unbind.
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.login_progressbar, "field 'progressBar'", SmoothProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Throws on a second call, because the first call sets target to null.
    LoginActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.btnNewUser = null;
    target.btnLogin = null;
    target.btnResetPassword = null;
    target.etEmail = null;
    target.etPassword = null;
    target.progressBar = null;

    // Listeners are detached because each one holds a reference to the target activity.
    btnNewUserView.setOnClickListener(null);
    btnNewUserView = null;
    btnSendLoginView.setOnClickListener(null);
    btnSendLoginView = null;
    btnResetPasswordView.setOnClickListener(null);
    btnResetPasswordView = null;
  }
}
