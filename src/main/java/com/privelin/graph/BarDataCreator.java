/*
 * Turns a list of games into bar data for a horizontal bar chart, in three shapes: total profit
 * per month, total profit per weekday, and profit per hour played per weekday. Each method groups
 * games by their start date in an insertion-ordered map, then numbers the groups as bar x values
 * from zero. Each method also fills a map from x value to label that ChartCreator reads to label
 * the axis. The two weekday methods reverse the bar order so the first day in the resource array
 * is drawn at the highest x value. All three read string arrays, colors and the value formatter's
 * context from the inherited mContext.
 */
package com.privelin.graph;

import android.content.Context;

import androidx.core.content.res.ResourcesCompat;

import com.welbedex.game.Game;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.renritor.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BarDataCreator extends DataCreator {

    public BarDataCreator(Context aContext) {
        super(aContext);
    }

    /**
     * Profit is summed per calendar month and year, and bars follow the order in which each month
     * first appears in aGameList, not calendar order. An empty list gives a data set with no
     * entries and an empty label map.
     */
    public GameBarData generateMonthlyBarData(ArrayList<Game> aGameList) {

        ArrayList<BarEntry> entries = new ArrayList<>();
        HashMap<Integer, String> lDescriptorMapping = new HashMap<>();
        HashMap<String, Double> lMonthProfitMapping = new LinkedHashMap<>();

        // Indexed directly by Calendar.MONTH, which runs 0 to 11, so the array needs at least
        // twelve entries.
        String[] lMonthAbriv = mContext.getResources().getStringArray(R.array.monthabrev);

        // group by month
        for(Game aGame : aGameList) {
            // Calendar.getInstance uses the device's default time zone, so a game near midnight is
            // grouped by local time.
            Calendar lCalendar = Calendar.getInstance();
            lCalendar.setTime(aGame.getStartDate());
            // The key joins the month abbreviation, a space, an apostrophe and the last two digits
            // of the year, so the same month in two different years forms two separate bars.
            String lMonth = lMonthAbriv[lCalendar.get(Calendar.MONTH)] + " '" + Integer.toString(lCalendar.get(Calendar.YEAR)).substring(2,4);
            if(!lMonthProfitMapping.containsKey(lMonth)) {
                lMonthProfitMapping.put(lMonth, aGame.getProfit());
            } else {
                lMonthProfitMapping.put(lMonth, lMonthProfitMapping.get(lMonth) + aGame.getProfit());
            }
        }

        int index = 0;
        // A LinkedHashMap iterates in insertion order, so bar x values 0, 1, 2... match the order
        // of first appearance, and the same index keys the label map.
        for (Map.Entry<String, Double> entry : lMonthProfitMapping.entrySet()) {
            entries.add(new BarEntry(index, entry.getValue().floatValue()));

            lDescriptorMapping.put(index, entry.getKey());
            index++;
        }

        BarDataSet set = new BarDataSet(entries, "The year 2017");
        // The data set cycles through these two colors by bar index, so neighbouring bars
        // alternate between them.
        set.setColors(new int[] {
                ResourcesCompat.getColor(mContext.getResources(), R.color.primary_color_accent, null),
                ResourcesCompat.getColor(mContext.getResources(), R.color.secondary_color, null)
        });
        set.setDrawIcons(false);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);

        GameBarData data = new GameBarData(dataSets);
        data.setValueTextSize(12f);
        data.setValueTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.textDarkPrimary, null));

        data.setValueFormatter(new MoneyValueFormatter(mContext));
        data.setDescriptor(lDescriptorMapping);

        return data;
    }

    /**
     * groups games by day of week and then calculates the average earnings per hour for each day,
     * ie, how much the user makes per hour on average on a saturday.
     */
    public GameBarData generateAvgWeeklyBarData(ArrayList<Game> aGameList) {

        String[] lDaysAbriv = mContext.getResources().getStringArray(R.array.daysabrev);
        HashMap<String, Double> lDayProfitMapping = new LinkedHashMap<>();
        HashMap<String, Long> lDayDurationMapping = new LinkedHashMap<>();
        HashMap<Integer, String> lDescriptorMapping = new HashMap<>();
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        ArrayList<BarEntry> entries = new ArrayList<>();
        List<String> lDayOfWeek = new ArrayList<>();

        // Seeding every day with zero keeps all days in the chart and in array order, even days
        // with no games.
        for (String day : lDaysAbriv) {
            lDayProfitMapping.put(day, 0.0);
            lDayDurationMapping.put(day, 0L);
        }

        // group by day
        for(Game aGame : aGameList) {
            Calendar lCalendar = Calendar.getInstance();
            lCalendar.setTime(aGame.getStartDate());
            // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the resource array
            // needs seven entries, starting with Sunday.
            String lDay = lDaysAbriv[lCalendar.get(Calendar.DAY_OF_WEEK) - 1]; // -1 because array is 0-based
            // Duration is in milliseconds, taken from the game's start and end dates.
            long duration = aGame.getEndDate().getTime() - aGame.getStartDate().getTime(); // calculate game duration

            if(!lDayProfitMapping.containsKey(lDay)) {
                lDayProfitMapping.put(lDay, aGame.getProfit());
                lDayDurationMapping.put(lDay, duration);
            } else {
                lDayProfitMapping.put(lDay, lDayProfitMapping.get(lDay) + aGame.getProfit());
                lDayDurationMapping.put(lDay, lDayDurationMapping.get(lDay) + duration);
            }
        }

        int index = 0;
        for (Map.Entry<String, Double> entry : lDayProfitMapping.entrySet()) {

            // day of week
            String lDay = entry.getKey();

            // calc average
            double lDayProfit = entry.getValue();
            long lDayDuration = lDayDurationMapping.get(lDay);

            // Milliseconds are converted to hours. For example, a day with 45.0 profit over
            // 5,400,000 ms gives 1.5 hours and 30.0 per hour. The zero check keeps a day with no
            // play time from dividing by zero and giving Infinity or NaN.
            double lHours = lDayDuration / (1000.0 * 60 * 60);
            // days without any played time show zero
            double result = lHours > 0 ? round(lDayProfit / lHours, 2) : 0.0;

            entries.add(new BarEntry(index, (float)result));
            lDayOfWeek.add(lDay);

            // The label key 6 - index equals the x value reverseEntries gives this entry when
            // there are seven entries. The first day, at index 0, is labelled and drawn at x 6.
            lDescriptorMapping.put(6 - index, lDay);
            index++;
        }

        // Reversing renumbers x from zero, so the bar list and the label map both read from the
        // last day to the first.
        ArrayList<BarEntry> reversedEntries = this.reverseEntries(entries);
        Collections.reverse(lDayOfWeek);

        BarDataSet set = new BarDataSet(reversedEntries, "Avg dayly earnings");
        set.setColors(new int[] {
                ResourcesCompat.getColor(mContext.getResources(), R.color.primary_color_accent, null),
                ResourcesCompat.getColor(mContext.getResources(), R.color.secondary_color, null)
        });
        set.setDrawIcons(false);
        set.setDrawValues(true);
        set.setValueTextSize(12f);
        set.setValueTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.textDarkPrimary, null));
        set.setValueFormatter(new MoneyValueFormatter(mContext));

        dataSets.add(set);

        GameBarData data = new GameBarData(dataSets);
        data.setDescriptor(lDescriptorMapping);

        return data;
    }

    /**
     * Same grouping and reversal as generateAvgWeeklyBarData, but each bar is the plain sum of
     * profit for that weekday, with no division by time played.
     */
    public GameBarData generateWeeklyBarData(ArrayList<Game> aGameList) {

        String[] lDaysAbriv = mContext.getResources().getStringArray(R.array.daysabrev);
        HashMap<String, Double> lDayProfitMapping = new LinkedHashMap<>();
        HashMap<Integer, String> lDescriptorMapping = new HashMap<>();
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        ArrayList<BarEntry> entries = new ArrayList<>();
        List<String> lDayOfWeek = new ArrayList<>();

        // Seeding keeps all seven days present and in resource order, with zero profit where no
        // game started.
        for (String day : lDaysAbriv) {
            lDayProfitMapping.put(day, 0.0);
        }

        // group by day
        for(Game aGame : aGameList) {
            Calendar lCalendar = Calendar.getInstance();
            lCalendar.setTime(aGame.getStartDate());
            String lDay = lDaysAbriv[lCalendar.get(Calendar.DAY_OF_WEEK) - 1]; // -1 because array is 0-based

            if(!lDayProfitMapping.containsKey(lDay)) {
                lDayProfitMapping.put(lDay, aGame.getProfit());

            } else {
                lDayProfitMapping.put(lDay, lDayProfitMapping.get(lDay) + aGame.getProfit());
            }
        }

        int index = 0;
        for (Map.Entry<String, Double> entry : lDayProfitMapping.entrySet()) {

            // day of week
            String lDay = entry.getKey();
            double lDayEarning = entry.getValue();


            entries.add(new BarEntry(index, (float)lDayEarning));
            lDayOfWeek.add(lDay);

            lDescriptorMapping.put(6 - index, lDay);
            index++;
        }

        ArrayList<BarEntry> reversedEntries = this.reverseEntries(entries);
        Collections.reverse(lDayOfWeek);

        BarDataSet set = new BarDataSet(reversedEntries, "Dayly earnings");
        set.setColors(new int[] {
                ResourcesCompat.getColor(mContext.getResources(), R.color.primary_color_accent, null),
                ResourcesCompat.getColor(mContext.getResources(), R.color.secondary_color, null)
        });
        set.setDrawIcons(false);
        set.setDrawValues(true);
        set.setValueTextSize(12f);
        set.setValueTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.textDarkPrimary, null));

        dataSets.add(set);
        set.setValueFormatter(new MoneyValueFormatter(mContext));
        GameBarData data = new GameBarData(dataSets);

        data.setDescriptor(lDescriptorMapping);

        return data;
    }

    /**
     * Rounds half up through a long. For example, 7.456 with precision 2 gives factor 100, then
     * 745.6, then 746, and returns 7.46. A negative precision is rejected.
     */
    private static double round (double value, int precision) {
        if (precision < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, precision);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * Builds a new list with the same BarEntry objects in reverse, and sets each object's x in
     * place to its new position. An input of n entries gives the entry at i the x value n - 1 - i,
     * so the input list's entries are changed too.
     */
    private ArrayList<BarEntry> reverseEntries(ArrayList<BarEntry> aBarEntries) {

        ArrayList<BarEntry> lResult = new ArrayList<>();
        int count = 0;
        for(int i = aBarEntries.size() - 1; i >= 0; i--) {
            BarEntry item = aBarEntries.get(i);
            item.setX(count);
            lResult.add(item);
            count++;
        }

        return lResult;
    }
}
