/*
 * Hosts the four statistics pages in a tabbed ViewPager and sends each of them the same game list,
 * either filtered or complete. onCreate builds the page fragments and their tab items once; the
 * instance is retained, so they survive configuration changes. onResume and the filter dialog's
 * save button both call notifyRefreshFilter, which hands the list to every page and recalculates
 * the visible one. Selecting another page recalculates that page. notifyRefreshFilter reads
 * mViewPager, so it depends on onViewCreated having run first, as the lifecycle ensures before
 * onResume.
 */
package com.galvedex.overview;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welbedex.game.GameList;
import com.google.android.material.tabs.TabLayout;
import com.dorririx.SharedValues;
import com.renritor.R;
import com.galvedex.helpers.FilterViewController;
import com.galvedex.helpers.TabPagerItem;
import com.galvedex.helpers.ViewPagerAdapter;
import com.privelin.factory.ServiceFactory;
import com.privelin.filter.FilterService;

import java.util.ArrayList;
import java.util.List;

public class StatisticsViewPagerFragment extends Fragment
{
	private ViewPager mViewPager;
	private List<TabPagerItem> mTabs = new ArrayList<TabPagerItem>();
	/**
	 * The order of this list is the tab order, and onPageSelected and notifyRefreshFilter index it
	 * with ViewPager positions.
	 */
	private List<StatisticsBaseFragment> lFragmentList = new ArrayList<StatisticsBaseFragment>();

	private MenuItem mFilterItem;
	private FilterViewController mFilterViewController;

	/**
	 * Only page selection matters, and it recalculates the page that becomes current with its
	 * already delivered list.
	 */
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener()
	{

		@Override
		public void onPageScrollStateChanged(int state)
		{
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
		}

		@Override
		public void onPageSelected(int position)
		{
			// Recalculates the statistics of the selected page.
			lFragmentList.get(position).RefreshCalculations();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setRetainInstance(true);

		// Built once because the retained instance skips onCreate on re-creation, so the tabs are
		// not added twice.
		lFragmentList.add(StatisticsAllFragment.newInstance(getString(R.string.overall)));
		lFragmentList.add(StatisticsTournamentFragment.newInstance(getString(R.string.tournament)));
		lFragmentList.add(StatisticsCashgameFragment.newInstance(getString(R.string.cashgame)));
		lFragmentList.add(StatisticsOnlineFragment.newInstance("Online"));
		createTabPagerItem();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Check if filter is active.
		if (SharedValues.getInstance(getActivity()).GetIsOverviewFilterActive())
		{
			// A stored filter that fails to load turns the filter flag off, and all games are
			// shown, so the icon and data agree.
			try
			{
				FilterService fs = new FilterService(getContext(), FilterService.FilterType.Overview);
				fs.LoadAndRestoreFilter();

				notifyRefreshFilter(fs);
			}
			catch (Exception e)
			{
				// Something went wrong ...
				SharedValues.getInstance(getActivity()).SetIsOverviewFilterActive(false);
				notifyRefreshFilter(null);
			}
		}
		else
		{
			notifyRefreshFilter(null);
		}

	}

	/**
	 * Creates one tab item per fragment, in list order, with each fragment's own title.
	 */
	private void createTabPagerItem()
	{
		for (StatisticsBaseFragment fragment : lFragmentList)
		{
			mTabs.add(new TabPagerItem(fragment.GetTitle(), fragment));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_statistics_view_pager, container, false);

		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		// Set up the ViewPager with the sections adapter.
		mViewPager = view.findViewById(R.id.viewPager);
		// The limit equals the number of tabs (four), so every page's view stays alive while the
		// user switches tabs.
		mViewPager.setOffscreenPageLimit(mTabs.size());
		// The pages are nested in this fragment, so they are managed by the child fragment
		// manager.
		mViewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), mTabs));
		mViewPager.addOnPageChangeListener(onPageChangeListener);

		TabLayout tabLayout = view.findViewById(R.id.tabLayout);
		// Normal and selected tab text both use white.
		tabLayout.setTabTextColors(ContextCompat.getColor(getActivity(), R.color.white), ContextCompat.getColor(getActivity(), R.color.white));
		// setElevation exists only from API 21 (Lollipop), so older devices skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			tabLayout.setElevation(10.0f);
		}
		tabLayout.setupWithViewPager(mViewPager);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// The options-menu callbacks below are only invoked after this call.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_filter_lock, menu);

		// Referencing menu items.
		mFilterItem = menu.findItem(R.id.menu_filter);

		mFilterItem.setVisible(true);

		// Check if filter is active and set icon.
		setFilterIcon();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Other menu items are ignored, but the method still returns true for them.
		if (item.getItemId() == R.id.menu_filter)
		{
			// Show picker dialog.
			showFilterDialog();
		}

		return true;
	}

	private void showFilterDialog()
	{
		// autoDismiss(false) keeps the dialog open on every button, so Clear can reset the fields
		// without closing it. Cancel and Save close the dialog themselves.
		MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity()).title(R.string.filter).autoDismiss(false)
				.customView(R.layout.filterdialog, true)
				.positiveText(R.string.save)
				.negativeText(R.string.cancelbutton_location)
				.neutralText("Clear");

		MaterialDialog dialog = builder.build();
		View view = dialog.getCustomView();

		// Kept in a field so the button callbacks can reach the controller bound to this dialog's
		// view.
		mFilterViewController = new FilterViewController(view, FilterService.FilterType.Overview);
		mFilterViewController.Initialize();

		builder.onNeutral(new MaterialDialog.SingleButtonCallback() 
		{
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which)
			{
				mFilterViewController.Clear();
			}
		});
		
		builder.onNegative(new MaterialDialog.SingleButtonCallback() 
		{
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which)
			{
				dialog.dismiss();
			}
		});
		
		builder.onPositive(new MaterialDialog.SingleButtonCallback() 
		{
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which)
			{
				// Saves the filter, pushes its games to every page, and then updates the icon from
				// the shared filter flag.
				mFilterViewController.Save();
				notifyRefreshFilter(mFilterViewController.GetFilterService());
				setFilterIcon();

				dialog.dismiss();
			}
		});

		dialog.show();

	}

	/**
	 * The menu item can be null before onCreateOptionsMenu has run, and the icon shows the
	 * overview filter flag from SharedValues.
	 */
	private void setFilterIcon()
	{
		if (mFilterItem != null)
		{
			if (SharedValues.getInstance(getActivity()).GetIsOverviewFilterActive())
			{
				mFilterItem.setIcon(R.drawable.filter_active);
			}
			else
			{
				mFilterItem.setIcon(R.drawable.icon_filter_main);
			}
		}
	}

	/**
	 * Passes the filtered games to every statistics fragment.
	 * 
	 * @param aFilterService null to start with all data.
	 */
	private void notifyRefreshFilter(FilterService aFilterService)
	{
		// Needs mViewPager to be set, because the current page is looked up at the end.
		GameList lTempGameList;

		if (aFilterService != null)
		{
			lTempGameList = aFilterService.GetGameList();
		}
		else
		{
			// Start with all data.
			lTempGameList = ServiceFactory.getInstance().getGameService(getContext()).GetGameList();
		}

		// for each fragment.
		for (StatisticsBaseFragment lFragment : lFragmentList)
		{
			// Every page gets the same list and narrows it itself. For example, the tournament
			// page keeps only Tournament games.
			lFragment.RefreshContent(lTempGameList);
		}

		// If mViewPager.getCurrentItem() is visible then we can refresh it.
		if (lFragmentList.get(mViewPager.getCurrentItem()).getView() != null)
		{
			lFragmentList.get(mViewPager.getCurrentItem()).RefreshCalculations();
		}
	}
}
