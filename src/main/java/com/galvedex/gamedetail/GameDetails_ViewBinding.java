/*
 * Fills and clears the annotated view fields of GameDetails. A constructor looks up each field's
 * view by id under a source view and assigns it straight into the target, and unbind drops the
 * target and resets every field bound here to null. The two steps pair up: bind once, unbind at
 * most once, and no view field may be used after unbind.
 */
package com.galvedex.gamedetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mikepenz.iconics.view.IconicsImageView;
import com.renritor.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class GameDetails_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private GameDetails target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set, as GameDetails does before ButterKnife.bind.
   */
  public GameDetails_ViewBinding(GameDetails target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any view containing these ids works as source; each lookup reads only from it.
   */
  public GameDetails_ViewBinding(GameDetails target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view isn't
    // of the given class; the quoted field name goes into that message.
    target.mTxtvGame = Utils.findRequiredViewAsType(source, R.id.sggame, "field 'mTxtvGame'", TextView.class);
    target.mTxtvBuyin = Utils.findRequiredViewAsType(source, R.id.sgbuyin, "field 'mTxtvBuyin'", TextView.class);
    target.mTxtvResult = Utils.findRequiredViewAsType(source, R.id.sgresult, "field 'mTxtvResult'", TextView.class);
    target.mTxtvProfit = Utils.findRequiredViewAsType(source, R.id.sgprofit, "field 'mTxtvProfit'", TextView.class);
    target.mTxtvStart = Utils.findRequiredViewAsType(source, R.id.sgstartdate, "field 'mTxtvStart'", TextView.class);
    target.mTxtvEnd = Utils.findRequiredViewAsType(source, R.id.sgenddate, "field 'mTxtvEnd'", TextView.class);
    target.mTxtvLocation = Utils.findRequiredViewAsType(source, R.id.sglocation, "field 'mTxtvLocation'", TextView.class);
    target.mTxtvParticipants = Utils.findRequiredViewAsType(source, R.id.sgtournamentparticipants, "field 'mTxtvParticipants'", TextView.class);
    target.mTxtvEndPosition = Utils.findRequiredViewAsType(source, R.id.sgtournamentendposition, "field 'mTxtvEndPosition'", TextView.class);
    target.mTxtvHoureLoan = Utils.findRequiredViewAsType(source, R.id.sghoureloan, "field 'mTxtvHoureLoan'", TextView.class);
    target.mTxtvDiff = Utils.findRequiredViewAsType(source, R.id.sgdiffaverage, "field 'mTxtvDiff'", TextView.class);
    target.mTxtvDiffLoc = Utils.findRequiredViewAsType(source, R.id.sgdiffaverageloc, "field 'mTxtvDiffLoc'", TextView.class);
    target.mTxtvAverageEndPosition = Utils.findRequiredViewAsType(source, R.id.sgaverageendposition, "field 'mTxtvAverageEndPosition'", TextView.class);
    target.mTxtvComment = Utils.findRequiredViewAsType(source, R.id.commenttext, "field 'mTxtvComment'", TextView.class);
    target.mTxtvPause = Utils.findRequiredViewAsType(source, R.id.txtvpause, "field 'mTxtvPause'", TextView.class);
    target.mTxtvBlinds = Utils.findRequiredViewAsType(source, R.id.txtvblinds, "field 'mTxtvBlinds'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imgGameType, "field 'mImageView'", ImageView.class);
    // These three fields are plain View, so the lookup needs no type check.
    target.mVBlinds = Utils.findRequiredView(source, R.id.vSingleGameBlinds, "field 'mVBlinds'");
    target.mVParticipants = Utils.findRequiredView(source, R.id.vSingleGameParticipants, "field 'mVParticipants'");
    target.mVEndPosition = Utils.findRequiredView(source, R.id.vSingleGameEndPosition, "field 'mVEndPosition'");
    target.mRlBlindsView = Utils.findRequiredViewAsType(source, R.id.rlSingleGameBlinds, "field 'mRlBlindsView'", RelativeLayout.class);
    target.mRlParticipantsView = Utils.findRequiredViewAsType(source, R.id.rlSingleGameParticipants, "field 'mRlParticipantsView'", RelativeLayout.class);
    target.mRlEndPositionView = Utils.findRequiredViewAsType(source, R.id.rlSingleGameEndPosition, "field 'mRlEndPositionView'", RelativeLayout.class);
    target.mCoordiantorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'mCoordiantorLayout'", CoordinatorLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.singlegame_progressbar, "field 'mProgressBar'", SmoothProgressBar.class);
    // mAvgEndPosition and mIcOnlineGame are looked up last; order doesn't matter since each lookup
    // is independent.
    target.mAvgEndPosition = Utils.findRequiredViewAsType(source, R.id.rlAvgEndPosition, "field 'mAvgEndPosition'", RelativeLayout.class);
    target.mIcOnlineGame = Utils.findRequiredViewAsType(source, R.id.icOnlineGame, "field 'mIcOnlineGame'", IconicsImageView.class);
  }

  /**
   * Must be called at most once per binding; a second call hits the null check and throws.
   */
  @Override
  public void unbind() {
    GameDetails target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first so the check above fails on any later call.
    this.target = null;

    // After these assignments any GameDetails method that touches a view field, such as setText,
    // would throw NullPointerException.
    target.mTxtvGame = null;
    target.mTxtvBuyin = null;
    target.mTxtvResult = null;
    target.mTxtvProfit = null;
    target.mTxtvStart = null;
    target.mTxtvEnd = null;
    target.mTxtvLocation = null;
    target.mTxtvParticipants = null;
    target.mTxtvEndPosition = null;
    target.mTxtvHoureLoan = null;
    target.mTxtvDiff = null;
    target.mTxtvDiffLoc = null;
    target.mTxtvAverageEndPosition = null;
    target.mTxtvComment = null;
    target.mTxtvPause = null;
    target.mTxtvBlinds = null;
    target.mImageView = null;
    target.mVBlinds = null;
    target.mVParticipants = null;
    target.mVEndPosition = null;
    target.mRlBlindsView = null;
    target.mRlParticipantsView = null;
    target.mRlEndPositionView = null;
    target.mCoordiantorLayout = null;
    target.mProgressBar = null;
    target.mAvgEndPosition = null;
    target.mIcOnlineGame = null;
  }
}
