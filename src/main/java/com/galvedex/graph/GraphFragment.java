/*
 * Main graph screen that draws one of six statistics charts, with summary values and a bottom
 * sheet list for choosing the chart. onCreateView binds the views with ButterKnife, links the
 * sheet arrow to the slide offset, fills the list and draws position 0. refreshGraph loads the
 * games into mGameList once, filtered when the graph filter is active. It maps the position to a
 * Statistic and fills both the chart frame and the text blocks. Saving the filter dialog replaces
 * mGameList and redraws the last chosen position, and the details link passes mGameList and
 * currentGraphType on to ExpandedGraphActivity.
 */
package com.galvedex.graph;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welbedex.game.GameList;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dorririx.RoundTwoDecimalsConverter;
import com.dorririx.SharedValues;
import com.renritor.R;
import com.galvedex.helpers.FilterViewController;
import com.privelin.calculation.CalculationService;
import com.privelin.factory.ServiceFactory;
import com.privelin.filter.FilterService;
import com.privelin.filter.IFilterService;
import com.privelin.graph.BarChartSettings;
import com.privelin.graph.ChartFactory;
import com.privelin.graph.LineChartSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The main fragment to show all the graphs
 * It holds all the logic and also the interactive graph view
 * call for this instance is newInstance
 */
public class GraphFragment extends BaseGraphFragment
{
    /**
     * ButterKnife.bind in onCreateView fills these view fields; they are null before that call and
     * after the binding is unbound.
     */
    @BindView(R.id.bottom_sheet)
    LinearLayout layoutBottomSheet;
    @BindView(R.id.graph_list)
    ListView listView;
    @BindView(R.id.imgvBottonSheetArrow)
    ImageView bottomSheetArrow;
    @BindView(R.id.txtvGraphBlockTitle)
    TextView txtvGraphblockTitle;
    @BindView(R.id.txtvLeftBlockTitle)
    TextView txtvLeftBlockTitle;
    @BindView(R.id.txtvLeftBlockContent)
    TextView txtvLeftBlockContent;
    @BindView(R.id.txtvRightBlockTitle)
    TextView txtvRightBlockTitle;
    @BindView(R.id.txtvRightBlockContent)
    TextView txtvRightBlockContent;
    @BindView(R.id.txtvBottomSheetDate)
    TextView txtvBottomSheetDate;
    @BindView(R.id.txtvBottomSheetGraphType)
    TextView txtvBottomSheetGraphType;
    @BindView(R.id.txtvNoData)
    TextView txtvNoData;
    /**
     * refreshGraph reads these titles by list position, so the array order has to follow the six
     * positions of the list and of the switch.
     */
    @BindArray(R.array.graph_types)
    String[] graphDescriptions;

    private View mMainView;
    /**
     * Games behind every chart; refreshGraph loads this only while it is null, and after that only
     * notifyRefreshFilter replaces it.
     */
    private GameList mGameList;
    /**
     * Position redrawn when a saved filter changes the games.
     */
    private int mLastKnownGraphPosition = 0;
    /**
     * Statistic of the chart on screen; it is sent to ExpandedGraphActivity as the "graphtype"
     * extra.
     */
    private ChartFactory.Statistic currentGraphType = ChartFactory.Statistic.Total;

    private BottomSheetBehavior sheetBehavior;

    /**
     * A new controller is created each time showFilterDialog runs, and that dialog's button
     * callbacks use it.
     */
    private FilterViewController mFilterViewController;

    public static Fragment newInstance()
    {
        return new GraphFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        mMainView = inflater.inflate(R.layout.fragment_graph_view, container, false);
        ButterKnife.bind(this, mMainView);

        // BottomSheetBehavior.from needs the sheet's layout params to carry a BottomSheetBehavior,
        // otherwise it throws.
        sheetBehavior = BottomSheetBehavior.from(layoutBottomSheet);
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback()
        {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState)
            {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset)
            {
                // slideOffset runs from 0 when collapsed to 1 when expanded, so the arrow turns
                // from 0 to 180 degrees; halfway, 0.5 gives 90.
                bottomSheetArrow.setRotation(slideOffset * 180f);
            }
        });

        // The list is filled before the first chart so the sheet is ready when it first opens.
        initBottomSheetList();
        // Position 0 maps to the Total statistic.
        refreshGraph(0);

        return mMainView;
    }

    /**
     * Picks the data source from the graph filter flag: the filter service's games when the flag
     * is set, otherwise every game from the game service.
     */
    private GameList getRefreshedData()
    {
        GameList gameList = null;
        if (SharedValues.getInstance(getContext()).GetIsGraphFilterActive())
        {
            IFilterService filterService = ServiceFactory.getInstance().getGraphFilterService(getContext());
            // The stored filter is restored first so that GetGameList returns the games that match
            // it.
            filterService.LoadAndRestoreFilter();
            gameList = filterService.GetGameList();
        } else
        {
            gameList = ServiceFactory.getInstance().getGameService(getContext()).GetGameList();
        }

        return gameList;
    }

    /**
     * When the position is known from the clicked item in the bottom sheet
     * a new view gets created with the new content of the view
     *
     * @param aPosition : clicked position in the bottom sheet list
     */
    private void refreshGraph(int aPosition)
    {
        // when the local variable is not filled yet
        if (mGameList == null)
            mGameList = getRefreshedData();

        // when there is data, a graph needs to be created.
        if (mGameList != null && mGameList.size() > 0)
        {
            // Hides the no-data text that an earlier refresh with an empty list may have shown.
            txtvNoData.setVisibility(View.GONE);
            // Default for any position the switch does not cover; each case below overrides it.
            currentGraphType = ChartFactory.Statistic.Total;
            View chartView = null;

            // based on position in the graph type, a graph is generated with certain charts settings.
            switch (aPosition)
            {
                // Positions 0 to 5 follow the order of initBottomSheetList. Positions 0 to 2 use
                // line settings, 3 uses the monthly bar settings, and 4 and 5 use plain bar
                // settings.
                case 0:
                    currentGraphType = ChartFactory.Statistic.Total;
                    chartView = ChartFactory.GetChartView(getActivity(), currentGraphType, mGameList, getLineChartSettings());
                    break;
                case 1:
                    currentGraphType = ChartFactory.Statistic.GameEarnings;
                    chartView = ChartFactory.GetChartView(getActivity(), currentGraphType, mGameList, getLineChartSettings());
                    break;
                case 2:
                    currentGraphType = ChartFactory.Statistic.EarningsAnHour;
                    chartView = ChartFactory.GetChartView(getActivity(), currentGraphType, mGameList, getLineChartSettings());
                    break;
                case 3:
                    currentGraphType = ChartFactory.Statistic.Montly;
                    chartView = ChartFactory.GetChartView(getActivity(), currentGraphType, mGameList, getMonthlyEarningsSettings());
                    break;
                case 4:
                    currentGraphType = ChartFactory.Statistic.Dayly;
                    chartView = ChartFactory.GetChartView(getActivity(), currentGraphType, mGameList, getBarChartSettings());
                    break;
                case 5:
                    currentGraphType = ChartFactory.Statistic.AvgDayly;
                    chartView = ChartFactory.GetChartView(getActivity(), currentGraphType, mGameList, getBarChartSettings());
                    break;
            }

            // Shows the span of the games as "<first date> - <last date>".
            txtvBottomSheetDate.setText(CalculationService.GetFirstDate(mGameList, getContext()) + " - " + CalculationService.GetLastDate(mGameList, getContext()));
            // The text blocks use the same Statistic as the chart, so the titles and values match
            // it.
            setTextValues(mGameList, currentGraphType);

            FrameLayout frameLayout = mMainView.findViewById(R.id.graphLayout);
            // The old chart is removed so that only the new one stays in the frame.
            frameLayout.removeAllViews();
            frameLayout.addView(chartView);
        } else
        {
            // Without games only the no-data text is shown, so an earlier chart is removed.
            txtvNoData.setVisibility(View.VISIBLE);
            ((FrameLayout) mMainView.findViewById(R.id.graphLayout)).removeAllViews();
        }

        // This runs in both branches, so the titles follow the chosen position even when there is
        // no data to draw.
        txtvGraphblockTitle.setText(graphDescriptions[aPosition]);
        txtvBottomSheetGraphType.setText(graphDescriptions[aPosition]);
    }

    /**
     * No interaction flags are set, so the inline chart keeps the settings class defaults, unlike
     * the fully interactive ExpandedGraphActivity.
     */
    private LineChartSettings getLineChartSettings()
    {
        return new LineChartSettings();
    }

    /**
     * Only zoom, touch and drag are turned on for the inline Montly chart.
     */
    private BarChartSettings getMonthlyEarningsSettings()
    {
        return (BarChartSettings) new BarChartSettings()
                .IsZoomEnabled(true)
                .IsTouchEnabled(true)
                .IsDragEnabled(true);
    }

    private BarChartSettings getBarChartSettings()
    {
        return new BarChartSettings();
    }

    /**
     * Based on the chart type different texts will be added to the bottom
     *
     * @param aGameList : games the values are calculated from
     * @param aChartType : type of the shown chart
     */
    private void setTextValues(GameList aGameList, ChartFactory.Statistic aChartType)
    {
        // Each case sets both titles and both values. For Montly, Dayly and AvgDayly, element 0 of
        // the returned array goes in the left block and element 1 in the right, and the
        // calculation runs once for each element.
        switch (aChartType)
        {
            case Total:
                txtvLeftBlockTitle.setText(R.string.total_earned);
                txtvRightBlockTitle.setText(R.string.games_played);
                txtvLeftBlockContent.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(CalculationService.getTotalProfit(aGameList), getContext()));
                // The right block shows the number of games as plain text.
                txtvRightBlockContent.setText(aGameList.size() + "");
                break;
            case GameEarnings:
                txtvLeftBlockTitle.setText(R.string.average_earned);
                txtvRightBlockTitle.setText(R.string.best_game);
                txtvLeftBlockContent.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(CalculationService.getAverage(aGameList), getContext()));
                txtvRightBlockContent.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(CalculationService.getBestGame(aGameList), getContext()));
                break;
            case EarningsAnHour:
                txtvLeftBlockTitle.setText(R.string.average_hourloan);
                txtvRightBlockTitle.setText(R.string.average_gametime);
                txtvLeftBlockContent.setText(RoundTwoDecimalsConverter.RoundTwoDecimals(CalculationService.getTotalHourLoan(aGameList), getContext()));
                // The average game time is shown with a " min" suffix.
                txtvRightBlockContent.setText(CalculationService.getAverageGameTime(aGameList) + " min");
                break;
            case Montly:
                txtvLeftBlockTitle.setText(R.string.best_month);
                txtvLeftBlockContent.setText(CalculationService.getBestMonthOfYear(aGameList, getContext())[0]);
                txtvRightBlockTitle.setText(R.string.best_month_earned);
                txtvRightBlockContent.setText(CalculationService.getBestMonthOfYear(aGameList, getContext())[1]);
                break;
            case Dayly:
                txtvLeftBlockTitle.setText(R.string.best_day);
                txtvLeftBlockContent.setText(CalculationService.getBestDayOfWeek(aGameList, getContext())[0]);
                txtvRightBlockTitle.setText(R.string.best_day_earned);
                txtvRightBlockContent.setText(CalculationService.getBestDayOfWeek(aGameList, getContext())[1]);
                break;
            case AvgDayly:
                txtvLeftBlockTitle.setText(R.string.best_day_hours);
                txtvLeftBlockContent.setText(CalculationService.getBestDayOfWeekPerHour(aGameList, getContext())[0]);
                txtvRightBlockTitle.setText(R.string.best_day_hours_earned);
                txtvRightBlockContent.setText(CalculationService.getBestDayOfWeekPerHour(aGameList, getContext())[1]);
                break;
        }
    }

    /**
     * When the user clicks on the details link, this will start the expanded graph activity
     */
    @OnClick(R.id.txtvViewDetails)
    public void onTxtViewDetailsClicked()
    {
        // This must run before startActivity, because ExpandedGraphActivity reads its games from
        // the graph service in onCreate.
        ServiceFactory.getInstance().getGraphService(getContext()).SetCurrentGraphGameList(mGameList);

        Intent intent = new Intent(getActivity(), ExpandedGraphActivity.class);
        // The key "graphtype" must match the one ExpandedGraphActivity reads; the enum travels as
        // a Serializable.
        intent.putExtra("graphtype", currentGraphType);
        startActivity(intent);
    }

    /**
     * When an item in the bottom sheet is clicked a new graph needs to be created
     * this method is called
     * @param aPosition : clicked position in the bottom sheet list
     */
    @OnItemClick(R.id.graph_list)
    public void onItemClick(int aPosition)
    {
        // Remembered so that a later filter save redraws this same chart.
        mLastKnownGraphPosition = aPosition;
        refreshGraph(aPosition);
        // The sheet collapses after a pick so the new chart is in view.
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Toggles the bottom sheet between expanded and collapsed when the user clicks it
     */
    @OnClick(R.id.bottom_sheet)
    public void onBottomSheetClick()
    {
        // Every state other than expanded, including collapsed, dragging and settling, leads to
        // expanding.
        if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        else
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Stays null until onCreateOptionsMenu runs, which is why setFilterItem checks it.
     */
    private MenuItem mFilterItem;


    /**
     * Filter button added for filtering the graph's
     * Filter is applied on all the graph's
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Without this flag onCreateOptionsMenu is not called for this fragment, and the filter
        // item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_with_filter, menu);
        // The reference is kept so setFilterItem can switch the icon after a save.
        mFilterItem = menu.findItem(R.id.menu_filter);
        mFilterItem.setVisible(true);
        setFilterItem();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the filter item opens a dialog, yet the method returns true for any item without
        // calling super.
        switch (item.getItemId())
        {
            case R.id.menu_filter:
            {
                showFilterDialog();
            }
        }

        return true;
    }


    private void showFilterDialog()
    {
        // Because autoDismiss is false, every button callback closes the dialog itself, so Clear
        // empties the fields but leaves the dialog open.
        MaterialDialog.Builder materialDialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.filter)
                .autoDismiss(false)
                .customView(R.layout.filterdialog, true)
                .positiveText(R.string.save)
                .negativeText(R.string.cancelbutton_location)
                .neutralText("Clear");

        final MaterialDialog dialog = materialDialog.build();
        // The custom view comes from the built dialog so the controller can work on the inflated
        // filter fields.
        View customView = dialog.getCustomView();

        // The controller works on the Graph filter type.
        mFilterViewController = new FilterViewController(customView, FilterService.FilterType.Graph);
        mFilterViewController.Initialize(true);

        materialDialog.onNeutral(new MaterialDialog.SingleButtonCallback()
        {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
            {
                mFilterViewController.Clear();
            }
        });

        materialDialog.onNegative(new MaterialDialog.SingleButtonCallback()
        {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
            {
                dialog.dismiss();
            }
        });

        materialDialog.onPositive(new MaterialDialog.SingleButtonCallback()
        {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
            {
                // Save persists the filter first. Its filtered games then replace mGameList and
                // redraw the last position, and the icon is refreshed from the new flag.
                mFilterViewController.Save();

                notifyRefreshFilter(mFilterViewController.GetFilterService().GetGameList());

                setFilterItem();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void setFilterItem()
    {
        if (mFilterItem != null)
        {
            // Shows the filter_active icon while the graph filter flag is set, and the main filter
            // icon otherwise.
            boolean active = SharedValues.getInstance(getActivity()).GetIsGraphFilterActive();
            if (active)
                mFilterItem.setIcon(R.drawable.filter_active);
            else
                mFilterItem.setIcon(R.drawable.icon_filter_main);
        }
    }


    private void notifyRefreshFilter(GameList aGamelist)
    {
        // mGameList is now non-null, so refreshGraph draws from this list instead of reloading.
        mGameList = aGamelist;
        refreshGraph(mLastKnownGraphPosition);
    }

    private void initBottomSheetList()
    {
        // The order of these entries sets the positions used by refreshGraph's switch and by the
        // graph_types array.
        List<String> values = new ArrayList<>();
        values.add("Total Earnings");
        values.add("Earnings per game");
        values.add("Earnings an hour");
        values.add("Monthly Earnings");
        values.add("Daily Earnings");
        values.add("Average Daily Earnings");

        // simple_list_item_1 shows each entry as a single text row.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, values);
        listView.setAdapter(arrayAdapter);
    }
}
