/*
 * Connects MainActivity's annotated fields and click handlers to the views of its layout. It looks
 * up each id under a source view and fails with the quoted field or method description when a
 * required view is absent. Every click target gets a debouncing listener that forwards to the
 * matching handler, and each such view is kept in a field so unbind can detach it later.
 */
package com.galvedex.main;

import android.view.View;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.renritor.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View fabView;
  private View fabBackgroundView;
  private View fabNewNoteView;
  private View fabNewActiveGameView;
  private View fabNewGameView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the activity's whole window by using its decor view as the source.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    View view;
    // One view serves both as the fab field and as the click target for onFabClicked, so it is
    // looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onFabClicked'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabClicked();
      }
    });
    // These fields are the layouts around the small buttons. The click listeners further down go
    // on the separate fabNewNote, fabNewActiveGame and fabNewGame ids, so the activity's @OnClick
    // ids differ from its field ids.
    target.fabNewNote = Utils.findRequiredViewAsType(source, R.id.fabLayoutNewNote, "field 'fabNewNote'", LinearLayout.class);
    target.fabNewActiveGame = Utils.findRequiredViewAsType(source, R.id.fabLayoutNewActiveGame, "field 'fabNewActiveGame'", LinearLayout.class);
    target.fabNewGame = Utils.findRequiredViewAsType(source, R.id.fabLayoutNewGame, "field 'fabNewGame'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.llFabBackground, "field 'fabBackground' and method 'onFabBackgroundClicked'");
    target.fabBackground = Utils.castView(view, R.id.llFabBackground, "field 'fabBackground'", LinearLayout.class);
    fabBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabBackgroundClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fabNewNote, "method 'onFabNewNoteClicked'");
    fabNewNoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabNewNoteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fabNewActiveGame, "method 'onFabNewActiveGameClicked'");
    fabNewActiveGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabNewActiveGameClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fabNewGame, "method 'onFabNewGameClicked'");
    fabNewGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabNewGameClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Bindings are cleared only once: a second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.navigationView = null;
    target.fab = null;
    target.fabNewNote = null;
    target.fabNewActiveGame = null;
    target.fabNewGame = null;
    target.fabBackground = null;

    // Listeners are removed so the views no longer reference the anonymous classes that hold the
    // activity.
    fabView.setOnClickListener(null);
    fabView = null;
    fabBackgroundView.setOnClickListener(null);
    fabBackgroundView = null;
    fabNewNoteView.setOnClickListener(null);
    fabNewNoteView = null;
    fabNewActiveGameView.setOnClickListener(null);
    fabNewActiveGameView = null;
    fabNewGameView.setOnClickListener(null);
    fabNewGameView = null;
  }
}
