/*
 * Wires LockScreen's layout to its fields and click handlers in the form Butter Knife expects. The
 * constructor looks up the password field and the attempt label by id and assigns them into the
 * activity. It then connects each of the twelve keypad buttons to its handler through a debouncing
 * listener. The button views are kept so that unbind can detach those listeners later.
 * ButterKnife.bind creates this binding in LockScreen.onCreate after setContentView, because the
 * lookups need the inflated layout.
 */
package com.galvedex.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renritor.R;

public class LockScreen_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees the null and throws.
   */
  private LockScreen target;

  /**
   * Each button view is kept only so unbind can remove its listener; there is one field per
   * button, lockbtn0 through lockbtn11.
   */
  private View lockbtn0View;

  private View lockbtn1View;

  private View lockbtn2View;

  private View lockbtn3View;

  private View lockbtn4View;

  private View lockbtn5View;

  private View lockbtn6View;

  private View lockbtn7View;

  private View lockbtn8View;

  private View lockbtn9View;

  private View lockbtn10View;

  private View lockbtn11View;

  @UiThread
  public LockScreen_ViewBinding(LockScreen target) {
    // The activity form binds against the decor view, so any view in the window can be found by
    // id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockScreen_ViewBinding(final LockScreen target, View source) {
    this.target = target;

    // findRequiredViewAsType throws a message naming the field if the id is missing from the
    // layout or the view has another type. A layout mismatch therefore fails at bind time instead
    // of showing up later as a null.
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'mEtPassword'", EditText.class);
    target.mTxtvTotalAttempts = Utils.findRequiredViewAsType(source, R.id.txtTotalAttempts, "field 'mTxtvTotalAttempts'", TextView.class);
    View view;
    // The description string names the handler, so a missing button id reports which method could
    // not be wired.
    view = Utils.findRequiredView(source, R.id.lockbtn0, "method 'On0Click'");
    lockbtn0View = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // has run once more. A fast double tap on a digit therefore appends it only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.On0Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.lockbtn1, "method 'On1Click'");
    lockbtn1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.On1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.lockbtn2, "method 'On2Click'");
    lockbtn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.On2Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.lockbtn3, "method 'On3Click'");
    lockbtn3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.On3Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.lockbtn4, "method 'On4Click'");
    lockbtn4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.On4Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.lockbtn5, "method 'On5Click'");
    lockbtn5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.On5Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.lockbtn6, "method 'On6Click'");
    lockbtn6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.On6Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.lockbtn7, "method 'On7Click'");
    lockbtn7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.On7Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.lockbtn8, "method 'On8Click'");
    lockbtn8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.On8Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.lockbtn9, "method 'On9Click'");
    lockbtn9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.On9Click();
      }
    });
    // lockbtn10 is the delete key and lockbtn11 the send key; only the handler names show their
    // roles.
    view = Utils.findRequiredView(source, R.id.lockbtn10, "method 'OnDelClick'");
    lockbtn10View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnDelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.lockbtn11, "method 'OnSendClick'");
    lockbtn11View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnSendClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied and then set to null before any cleanup, which makes unbind one-shot.
    LockScreen target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Clearing the activity's view fields lets the views be collected if the activity outlives its
    // layout.
    target.mEtPassword = null;
    target.mTxtvTotalAttempts = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // holds the target activity.
    lockbtn0View.setOnClickListener(null);
    lockbtn0View = null;
    lockbtn1View.setOnClickListener(null);
    lockbtn1View = null;
    lockbtn2View.setOnClickListener(null);
    lockbtn2View = null;
    lockbtn3View.setOnClickListener(null);
    lockbtn3View = null;
    lockbtn4View.setOnClickListener(null);
    lockbtn4View = null;
    lockbtn5View.setOnClickListener(null);
    lockbtn5View = null;
    lockbtn6View.setOnClickListener(null);
    lockbtn6View = null;
    lockbtn7View.setOnClickListener(null);
    lockbtn7View = null;
    lockbtn8View.setOnClickListener(null);
    lockbtn8View = null;
    lockbtn9View.setOnClickListener(null);
    lockbtn9View = null;
    lockbtn10View.setOnClickListener(null);
    lockbtn10View = null;
    lockbtn11View.setOnClickListener(null);
    lockbtn11View = null;
  }
}
