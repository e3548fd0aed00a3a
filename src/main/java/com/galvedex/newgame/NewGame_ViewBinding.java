/*
 * Binds NewGame's mTxtvGame to the required TextView sggame, found in the given view or the
 * window's decor view; unbind nulls both references and throws if called a second time.
 */
package com.galvedex.newgame;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renritor.R;

public class NewGame_ViewBinding implements Unbinder {
  private NewGame target;

  public NewGame_ViewBinding(NewGame target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewGame_ViewBinding(NewGame target, View source) {
    this.target = target;

    target.mTxtvGame = Utils.findRequiredViewAsType(source, R.id.sggame, "field 'mTxtvGame'", TextView.class);
  }

  @Override
  public void unbind() {
    NewGame target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtvGame = null;
  }
}
