/*
 * Links GraphFragment's annotated fields and click handlers to the views of its inflated layout
 * for ButterKnife.bind. The constructor looks up each required view, casts it, and assigns it to
 * the fragment. It also installs listeners that call the fragment's handler methods. unbind clears
 * those fields and listeners and works only once.
 */
package com.galvedex.graph;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renritor.R;

public class GraphFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which marks the bindings as cleared.
   */
  private GraphFragment target;

  /**
   * The views that carry listeners are kept so unbind can detach them.
   */
  private View bottomSheetView;

  private View graphListView;

  private View viewDetailsView;

  @UiThread
  public GraphFragment_ViewBinding(final GraphFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and its message names the
    // field and method that need it.
    view = Utils.findRequiredView(source, R.id.bottom_sheet, "field 'layoutBottomSheet' and method 'onBottomSheetClick'");
    target.layoutBottomSheet = Utils.castView(view, R.id.bottom_sheet, "field 'layoutBottomSheet'", LinearLayout.class);
    bottomSheetView = view;
    // The debouncing listener ignores rapid repeat clicks, so one tap toggles the sheet once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomSheetClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.graph_list, "field 'listView' and method 'onItemClick'");
    target.listView = Utils.castView(view, R.id.graph_list, "field 'listView'", ListView.class);
    graphListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // p2 is the clicked row position, which the fragment uses as its chart index.
        target.onItemClick(p2);
      }
    });
    target.bottomSheetArrow = Utils.findRequiredViewAsType(source, R.id.imgvBottonSheetArrow, "field 'bottomSheetArrow'", ImageView.class);
    target.txtvGraphblockTitle = Utils.findRequiredViewAsType(source, R.id.txtvGraphBlockTitle, "field 'txtvGraphblockTitle'", TextView.class);
    target.txtvLeftBlockTitle = Utils.findRequiredViewAsType(source, R.id.txtvLeftBlockTitle, "field 'txtvLeftBlockTitle'", TextView.class);
    target.txtvLeftBlockContent = Utils.findRequiredViewAsType(source, R.id.txtvLeftBlockContent, "field 'txtvLeftBlockContent'", TextView.class);
    target.txtvRightBlockTitle = Utils.findRequiredViewAsType(source, R.id.txtvRightBlockTitle, "field 'txtvRightBlockTitle'", TextView.class);
    target.txtvRightBlockContent = Utils.findRequiredViewAsType(source, R.id.txtvRightBlockContent, "field 'txtvRightBlockContent'", TextView.class);
    target.txtvBottomSheetDate = Utils.findRequiredViewAsType(source, R.id.txtvBottomSheetDate, "field 'txtvBottomSheetDate'", TextView.class);
    target.txtvBottomSheetGraphType = Utils.findRequiredViewAsType(source, R.id.txtvBottomSheetGraphType, "field 'txtvBottomSheetGraphType'", TextView.class);
    target.txtvNoData = Utils.findRequiredViewAsType(source, R.id.txtvNoData, "field 'txtvNoData'", TextView.class);
    // This view needs only a click handler, so no fragment field is assigned.
    view = Utils.findRequiredView(source, R.id.txtvViewDetails, "method 'onTxtViewDetailsClicked'");
    viewDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTxtViewDetailsClicked();
      }
    });
    // Loaded from resources rather than from a view, so it is ready when refreshGraph first
    // indexes it.
    target.graphDescriptions = source.getContext().getResources().getStringArray(R.array.graph_types);
  }

  @Override
  @CallSuper
  public void unbind() {
    GraphFragment target = this.target;
    // A second call to unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call fail at the check above.
    this.target = null;

    target.layoutBottomSheet = null;
    target.listView = null;
    target.bottomSheetArrow = null;
    target.txtvGraphblockTitle = null;
    target.txtvLeftBlockTitle = null;
    target.txtvLeftBlockContent = null;
    target.txtvRightBlockTitle = null;
    target.txtvRightBlockContent = null;
    target.txtvBottomSheetDate = null;
    target.txtvBottomSheetGraphType = null;
    target.txtvNoData = null;

    // Removing the listeners stops the views from keeping a reference to the fragment.
    bottomSheetView.setOnClickListener(null);
    bottomSheetView = null;
    ((AdapterView<?>) graphListView).setOnItemClickListener(null);
    graphListView = null;
    viewDetailsView.setOnClickListener(null);
    viewDetailsView = null;
  }
}
