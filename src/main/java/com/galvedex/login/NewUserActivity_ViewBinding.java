/*
 * Wires NewUserActivity's views and click handlers. The constructor looks up each required view by
 * id in the given root and assigns it to the activity's field. It also hooks the create and return
 * buttons to createAccount and returnToLogin through debouncing listeners, and unbind reverses all
 * of this.
 */
package com.galvedex.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.renritor.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class NewUserActivity_ViewBinding implements Unbinder {
  private NewUserActivity target;

  private View view7f090075;

  private View view7f09007b;

  /**
   * Uses the window's decor view as the root, so the activity's layout must already be set.
   */
  public NewUserActivity_ViewBinding(NewUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewUserActivity_ViewBinding(final NewUserActivity target, View source) {
    this.target = target;

    View view;
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.etNewEmail, "field 'mEtEmail'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.etNewPassword, "field 'mEtPassword'", EditText.class);
    target.mEtSecondPassword = Utils.findRequiredViewAsType(source, R.id.etNewPassword2, "field 'mEtSecondPassword'", EditText.class);
    // One lookup serves both the mBtnNewUser field and the createAccount click handler.
    view = Utils.findRequiredView(source, R.id.btnCreateAccount, "field 'mBtnNewUser' and method 'createAccount'");
    target.mBtnNewUser = Utils.castView(view, R.id.btnCreateAccount, "field 'mBtnNewUser'", Button.class);
    // Kept so unbind can detach the listener.
    view7f090075 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createAccount();
      }
    });
    target.mSpNewValuta = Utils.findRequiredViewAsType(source, R.id.filled_exposed_dropdown, "field 'mSpNewValuta'", MaterialAutoCompleteTextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.newuser_progressbar, "field 'mProgressBar'", SmoothProgressBar.class);
    // The return button gets a click handler only and no field.
    view = Utils.findRequiredView(source, R.id.btnReturnToLogin, "method 'returnToLogin'");
    view7f09007b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnToLogin();
      }
    });
  }

  @Override
  public void unbind() {
    NewUserActivity target = this.target;
    // target is nulled straight after this check, so a second unbind call always throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtEmail = null;
    target.mEtPassword = null;
    target.mEtSecondPassword = null;
    target.mBtnNewUser = null;
    target.mSpNewValuta = null;
    target.mProgressBar = null;

    // Removing the listeners stops button clicks from reaching the activity after unbind.
    view7f090075.setOnClickListener(null);
    view7f090075 = null;
    view7f09007b.setOnClickListener(null);
    view7f09007b = null;
  }
}
