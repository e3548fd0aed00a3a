/*
 * Binds AccountActivity's purchase button and already-paid text by view id from a root view, which
 * is the window's decor view when only the activity is given, and clears both fields again in
 * unbind.
 */
package com.galvedex.main;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renritor.R;

public class AccountActivity_ViewBinding implements Unbinder {
  private AccountActivity target;

  public AccountActivity_ViewBinding(AccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountActivity_ViewBinding(AccountActivity target, View source) {
    this.target = target;

    target.mBtnPurchase = Utils.findRequiredViewAsType(source, R.id.btnPurchase, "field 'mBtnPurchase'", Button.class);
    target.mTxtvAlreadyPaid = Utils.findRequiredViewAsType(source, R.id.txtvAlreadyPaid, "field 'mTxtvAlreadyPaid'", TextView.class);
  }

  @Override
  public void unbind() {
    AccountActivity target = this.target;
    // Unbinding works only once, because target is nulled afterwards and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnPurchase = null;
    target.mTxtvAlreadyPaid = null;
  }
}
