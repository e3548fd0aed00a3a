/*
 * Shows a screen of extra statistics for a list of games that a statistics fragment hands over
 * through the game service. onCreate reads that list, binds the text views in setViews, and only
 * then fills them in setTexts. Each value is computed by CalculationService and formatted before
 * it is written to its view. Each calculation is guarded on its own, so one failure does not stop
 * the others.
 */
package com.galvedex.overview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.welbedex.game.Game;
import com.dorririx.RoundTwoDecimalsConverter;
import com.renritor.R;
import com.privelin.calculation.CalculationService;
import com.privelin.factory.ServiceFactory;

import java.util.ArrayList;

public class MoreStatistics extends AppCompatActivity {
    private TextView mTxtvPercentualWinLoss;
    private TextView mTxtvBestDay;
    private TextView mTxtvBestMonth;
    private TextView mTxtvBestDayEarned;
    private TextView mTxtvBestMonthEarned;
    private TextView mTxtvBestYear;
    private TextView mTxtvBestYearEarned;
    private TextView mTxtvAvgBuyin;
    private TextView mTxtvAvgCashOut;
    private TextView mTxtvTotalBuyin;
    private TextView mTxtvTotalCashout;
    private TextView mTxtvROI;
    private TextView mTxtvAvgProfitWhenWinning;
    private TextView mTxtvAvgLossWhenLoosing;
    private TextView mTxtvBestDayHour;
    private TextView mTxtvBestDayHourEarned;
    private TextView mTxtvBestMonthHour;
    private TextView mTxtvBestMonthHourEarned;
    private TextView mTxtvBestYearHour;
    private TextView mTxtvBestYearHourEarned;
    private TextView mTxtvStandardDeviationHour;
    private TextView mTxtvStartDate;
    private TextView mTxtvEndDate;
    /**
     * The games all statistics are computed from; it is read once in onCreate, and every
     * calculation in setTexts runs over this same list.
     */
    private ArrayList<Game> gameList;
    /**
     * Set to this activity in onCreate before setTexts runs, and passed to the calculations that
     * format dates and amounts.
     */
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.overview_more);

        // getSupportActionBar is used without a null check, so the activity's theme must provide
        // an action bar.
        ActionBar mActionbar = getSupportActionBar();
        mActionbar.setDisplayHomeAsUpEnabled(true);
        mActionbar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.primary_color)));

        context = this;
        // Reads back the list that StatisticsBaseFragment.onClick stored with
        // SetMoreStatisticsList just before it started this activity, so the two calls must stay
        // paired.
        gameList = ServiceFactory.getInstance().getGameService(this).GetMoreStatisticsList();

        // setViews must run first because setTexts writes into the fields it binds; a still-null
        // field would throw inside each try and leave that statistic blank.
        setViews();
        setTexts();
    }

    /**
     * Every menu item, the action bar's up arrow included, finishes the activity and returns to
     * the screen that opened it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        finish();

        return super.onOptionsItemSelected(item);
    }


    /**
     * Binds every text view of overview_more; several field names differ from their ids, e.g.
     * mTxtvBestDayHour takes txtvBestAvgDayHour and mTxtvBestYearHourEarned takes
     * txtvBestYearEarnedHour.
     */
    private void setViews() {
        mTxtvBestDay = findViewById(R.id.txtvBestDay);
        mTxtvBestMonth = findViewById(R.id.txtvBestMonth);
        mTxtvBestDayEarned = findViewById(R.id.txtvBestDayEarned);
        mTxtvBestMonthEarned = findViewById(R.id.txtvBestMonthEarned);
        mTxtvPercentualWinLoss = findViewById(R.id.txtvPercentualWinLoss);
        mTxtvBestYear = findViewById(R.id.txtvBestYear);
        mTxtvBestYearEarned = findViewById(R.id.txtvBestYearEarned);
        mTxtvAvgBuyin = findViewById(R.id.txtvAvgBuyin);
        mTxtvAvgCashOut = findViewById(R.id.txtvAvgCashOut);
        mTxtvTotalBuyin = findViewById(R.id.txtvTotalBuyin);
        mTxtvTotalCashout = findViewById(R.id.txtvTotalCashOut);
        mTxtvROI = findViewById(R.id.txtvROI);
        mTxtvAvgProfitWhenWinning = findViewById(R.id.txtvAvgProfitWhenWinning);
        mTxtvAvgLossWhenLoosing = findViewById(R.id.txtvAvgLossWhenLoosing);
        mTxtvBestDayHour = findViewById(R.id.txtvBestAvgDayHour);
        mTxtvBestDayHourEarned = findViewById(R.id.txtvBestAvgDayEarned);
        mTxtvBestMonthHour = findViewById(R.id.txtvBestAvgMonthHour);
        mTxtvBestMonthHourEarned = findViewById(R.id.txtvBestAvgMonthEarned);
        mTxtvBestYearHour = findViewById(R.id.txtvBestAvgYearHour);
        mTxtvBestYearHourEarned = findViewById(R.id.txtvBestYearEarnedHour);
        mTxtvStandardDeviationHour = findViewById(R.id.txtvStandardDeviationHour);
        mTxtvStartDate = findViewById(R.id.txtvStatisticsStartDate);
        mTxtvEndDate = findViewById(R.id.txtvStatisticsEndDate);
    }

    /**
     * Each statistic has its own try block, so an exception in one calculation leaves only that
     * statistic's views showing the layout text while the rest are still filled.
     */
    private void setTexts() {

        try {
            mTxtvStartDate.setText(getString(R.string.first_date) + " " + CalculationService.GetFirstDate(gameList, context));
        } catch (Exception e) {

        }

        try {
            mTxtvEndDate.setText(getString(R.string.last_date) + " " + CalculationService.GetLastDate(gameList, context));
        } catch (Exception e) {

        }

        try {
            mTxtvPercentualWinLoss.setText(CalculationService.getWinLossPercentage(gameList));
        } catch (Exception e) {

        }

        try {
            // Element 0 goes to the label view and element 1 to the earned view; if the array held
            // only one element, the label would be set and the index exception would leave the
            // earned view unchanged.
            String[] bestDay = CalculationService.getBestDayOfWeek(gameList, context);
            mTxtvBestDay.setText(bestDay[0]);
            mTxtvBestDayEarned.setText(bestDay[1]);
        } catch (Exception e) {

        }

        try {
            String[] bestMonth = CalculationService.getBestMonthOfYear(gameList, context);
            mTxtvBestMonth.setText(bestMonth[0]);
            mTxtvBestMonthEarned.setText(bestMonth[1]);
        } catch (Exception e) {

        }

        try {
            String[] bestYear = CalculationService.getBestYear(gameList, context);
            mTxtvBestYear.setText(bestYear[0]);
            mTxtvBestYearEarned.setText(bestYear[1]);
        } catch (Exception e) {

        }

        try {
            mTxtvAvgBuyin.setText(CalculationService.getAverageBuyin(gameList, context));
        } catch (Exception e) {

        }

        try {
            mTxtvAvgCashOut.setText(CalculationService.getAverageCashOut(gameList, context));
        } catch (Exception e) {

        }

        try {
            // The totals come back as numbers and are formatted here with RoundTwoDecimals,
            // whereas the averages above are passed the context and their results are shown as
            // returned.
            mTxtvTotalBuyin.setText(RoundTwoDecimalsConverter.RoundTwoDecimals((CalculationService.getTotalBuyin(gameList)), context));
        } catch (Exception e) {

        }

        try {
            mTxtvTotalCashout.setText(RoundTwoDecimalsConverter.RoundTwoDecimals((CalculationService.getTotalCashOut(gameList)), context));
        } catch (Exception e) {

        }

        try {
            mTxtvAvgProfitWhenWinning.setText(CalculationService.getAvgProfitWhenWinning(gameList, context));
        } catch (Exception e) {

        }

        try {
            mTxtvAvgLossWhenLoosing.setText(CalculationService.getAvgProfitWhenLoosing(gameList, context));
        } catch (Exception e) {

        }

        try {
            String[] bestMonthPerHour = CalculationService.getBestMonthOfYearPerHour(gameList, context);
            mTxtvBestMonthHour.setText(bestMonthPerHour[0]);
            mTxtvBestMonthHourEarned.setText(bestMonthPerHour[1]);
        } catch (Exception e) {

        }

        try {
            String[] bestDayPerHour = CalculationService.getBestDayOfWeekPerHour(gameList, context);
            mTxtvBestDayHour.setText(bestDayPerHour[0]);
            mTxtvBestDayHourEarned.setText(bestDayPerHour[1]);
        } catch (Exception e) {

        }

        try {
            String[] bestYearPerHour = CalculationService.getBestYearPerHour(gameList, context);
            mTxtvBestYearHour.setText(bestYearPerHour[0]);
            mTxtvBestYearHourEarned.setText(bestYearPerHour[1]);
        } catch (Exception e) {

        }

        try {
            mTxtvStandardDeviationHour.setText(RoundTwoDecimalsConverter.RoundTwoDecimals((CalculationService.getStandardDeviationHour(gameList)), context));
        } catch (Exception e) {
            // This is the only statistic with a fallback: when its calculation fails it shows "-"
            // instead of leaving the layout text.
            mTxtvStandardDeviationHour.setText("-");
        }
        try {

            mTxtvROI.setText(CalculationService.getROI(gameList));
        } catch (Exception e) {

        }

    }
}
