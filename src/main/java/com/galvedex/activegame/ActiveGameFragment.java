/*
 * Lists active games, rebuilding the list and adapter from the service on every resume. While
 * resumed, a self-reposting runnable redraws the list once a second so elapsed times advance;
 * onPause removes it. Service change notifications only re-evaluate the "no active game"
 * indicator, which is shown when the list view is missing or empty or the service reports zero
 * games.
 */
package com.galvedex.activegame;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.welbedex.game.Game;
import com.renritor.R;
import com.privelin.activegame.IActiveGameService;
import com.privelin.factory.ServiceFactory;

import java.util.ArrayList;

public class ActiveGameFragment extends Fragment implements IActiveGameListener {

	private ArrayList<Game> mActiveGamelist;
	/**
	 * Still null when onCreateView first runs; the real adapter is set in onResume.
	 */
	private ActiveGameAdapter mAdapter;
	private AbsListView mListView;
	private LinearLayout mHasActiveGameIndicator;
	
	private IActiveGameService mActiveGameService;

	public static ActiveGameFragment newInstance() {
		return new ActiveGameFragment();
	}

	public ActiveGameFragment() {
	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActiveGameService = ServiceFactory.getInstance().getActiveGameService(getContext());
		// This subscribes once per creation, until onDestroy, so changes reported by the service
		// refresh the placeholder.
		mActiveGameService.Subscribe(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mActiveGameService.Unsubscribe(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View lView = inflater.inflate(R.layout.fragment_activegame, container,
				false);
		mListView = lView.findViewById(android.R.id.list);
		mListView.setAdapter(mAdapter);
		
		mHasActiveGameIndicator = lView.findViewById(R.id.no_active_game);

		return lView;
	}
	
    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh list and adapter on each resume pick up games changed elsewhere.
        mActiveGamelist = mActiveGameService.GetActiveGameList();
        mAdapter = new ActiveGameAdapter(getActivity(), mActiveGamelist);
        mListView.setAdapter(mAdapter);
        setNoActiveGamesIcon();
        // Starts the once-a-second redraw; onPause removes it so it never ticks while paused.
        mHandler.post(mRunnable);
    }
    
	public interface OnFragmentInteractionListener {
		public void onFragmentInteraction(String id);
	}
	
	private void setNoActiveGamesIcon() {
		// Posting to the main looper runs the check on the UI thread whichever thread reports the
		// change.
		new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				boolean lIsDataAvailable = (mListView != null && mListView.getCount() != 0
						&& mActiveGameService.GetActiveGameCount() != 0);
				
				if(!lIsDataAvailable) {
					mHasActiveGameIndicator.setVisibility(View.VISIBLE);
				} else {
					mHasActiveGameIndicator.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	private final Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// Redraws only when there are games, but always reposts itself 1000 ms later until
			// removed.
			if (mActiveGamelist.size() != 0) {
				mAdapter.notifyDataSetChanged();
			}
			mHandler.postDelayed(this, 1000);
		}
	};

	/**
	 * Created at field initialization, so it binds to the looper of the thread that builds the
	 * fragment.
	 */
	private Handler mHandler = new Handler();

	@Override
	public void OnActiveGameChanged() {
		setNoActiveGamesIcon();
	}
}
