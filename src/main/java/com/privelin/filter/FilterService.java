/*
 * Filters the stored games by a list of filter items and keeps the result in memory. A filter list
 * is either given to GenerateFilter directly or read back from SharedValues as JSON by LoadFilter.
 * getSQLWhereStatement and getSQLValues then turn it into a WHERE text and its values for the game
 * handler, whose result replaces mGameList. SaveFilterInMemory and RemoveFilter write and clear
 * that JSON and its active flag under the overview or graph entries, chosen by the type fixed in
 * the constructor. The other helpers cache option lists from the database handlers and format the
 * first and last days of months and years.
 */
package com.privelin.filter;

import android.content.Context;

import com.alvanix.sqlite.BlindsHandler;
import com.alvanix.sqlite.GameHandler;
import com.alvanix.sqlite.GameTypeHandler;
import com.alvanix.sqlite.LocationHandler;
import com.welbedex.filter.BlindsFilterItem;
import com.welbedex.filter.CashgameTournamentFilterItem;
import com.welbedex.filter.EndDateFilterItem;
import com.welbedex.filter.FilterItem;
import com.welbedex.filter.GameTypeFilterItem;
import com.welbedex.filter.LocationFilterItem;
import com.welbedex.filter.OnlineOfflineFilterItem;
import com.welbedex.filter.StartDateFilterItem;
import com.welbedex.game.GameList;
import com.google.gson.Gson;
import com.google.gson.internal.StringMap;
import com.dorririx.DateParser;
import com.dorririx.SharedValues;
import com.privelin.factory.ServiceFactory;

import java.util.ArrayList;
import java.util.Calendar;

public class FilterService implements IFilterService {

    //All available values for filter items
    private ArrayList<String> mBlindsList;
    private ArrayList<String> mLocationList;
    private ArrayList<String> mGameTypeList;

    private GameTypeHandler mGameTypeHandler;
    private LocationHandler mLocationHandler;
    private BlindsHandler mBlindsHandler;
    private GameHandler mDatabaseHandler;

    private DateParser mDateParser;

    private GameList mGameList;

    private FilterType mCurrentFilterType;

    private Context mContext;

    /**
     * Chooses which SharedValues entries an instance reads and writes; it is fixed in the
     * constructor.
     */
    public enum FilterType{

        Overview,
        Graph
    }

    /**
     * Only builds the handlers and the date parser; no saved filter is loaded here.
     */
    public FilterService(Context aContext, FilterType aFilterType){

        mGameTypeHandler = new GameTypeHandler(aContext);
        mLocationHandler = new LocationHandler(aContext);
        mBlindsHandler = new BlindsHandler(aContext);
        mDatabaseHandler = new GameHandler(aContext);
        mDateParser = new DateParser(aContext);

        // GetGameList returns this fresh list until GenerateFilter, LoadAndRestoreFilter or
        // RemoveFilter replaces it.
        mGameList = new GameList();

        mCurrentFilterType = aFilterType;

        // Kept for LoadFilter and for the game service lookup in RemoveFilter.
        mContext = aContext;
    }

    //Generate a filter with the loaded filter item list
    public void GenerateFilter(ArrayList<FilterItem> aFilterList){

        // The WHERE text and the values come from the same list in the same order, so the values
        // line up with the queries as they appear in the text.
        String lSqlWhereStatement = getSQLWhereStatement(aFilterList);
        String[] lSqlValues = getSQLValues(aFilterList);

        // The previous result is replaced outright; an earlier filter is not combined with this
        // one.
        mGameList =  mDatabaseHandler.GetFilteredGames(lSqlWhereStatement, lSqlValues);
    }

    public void RemoveFilter(Context aContext){

        if(mCurrentFilterType == FilterType.Overview){

            // An empty string is stored, which Gson parses to null, so restoreFilter later turns
            // it into an empty filter list.
            SharedValues.getInstance(aContext).SetOverviewFilter("");
            SharedValues.getInstance(aContext).SetIsOverviewFilterActive(false);
        }
        else if(mCurrentFilterType == FilterType.Graph){

            SharedValues.getInstance(aContext).SetGraphFilter("");
            SharedValues.getInstance(aContext).SetIsGraphFilterActive(false);
        }

        // After clearing, the list becomes the full list from the shared game service, fetched
        // with mContext rather than aContext.
        mGameList = ServiceFactory.getInstance().getGameService(mContext).GetGameList();
    }

    public GameList GetGameList(){

        return mGameList;
    }

    public void LoadAndRestoreFilter(){

        ArrayList<FilterItem> lFilterItemList = LoadFilter();

        // An empty restored list gives the WHERE text 1 = 1, so every game matches.
        GenerateFilter(lFilterItemList);
    }

    private String getSQLWhereStatement(ArrayList<FilterItem> aFilterList){

        StringBuilder lWhereStatement = new StringBuilder();
        // Holds the last item written, so the next item can tell whether it continues the same OR
        // group.
        FilterItem lPreviousFilterItem = null;

        for(int i=0; i<aFilterList.size(); i++){

            FilterItem lFilterItem = aFilterList.get(i);

            if(lFilterItem != null){

                if(i != 0){
                    // An item of the same class as the one before joins the open bracket with OR,
                    // so consecutive items of one kind are alternatives.
                    if(lPreviousFilterItem != null && lFilterItem.getClass() == lPreviousFilterItem.getClass()) {

                        lWhereStatement.append(" OR ");
                        lWhereStatement.append(lFilterItem.GetSqlQuery());
                    }
                    else{

                        // A different class closes the group and opens a new one joined by AND.
                        // For items GameType a, GameType b, Location c the result is (a OR b) AND
                        // (c). Only neighbours are grouped, so GameType, Location, GameType gives
                        // three AND groups.
                        lWhereStatement.append(") AND ");
                        lWhereStatement.append("(" + lFilterItem.GetSqlQuery());
                    }

                }
                else{
                    lWhereStatement.append("(" + lFilterItem.GetSqlQuery());
                }

                lPreviousFilterItem = lFilterItem;
            }
        }

        //Close the last bracket; without any item every game matches
        lWhereStatement.append(lPreviousFilterItem != null ? ")" : "1 = 1");

        return lWhereStatement.toString();
    }

    private String[] getSQLValues(ArrayList<FilterItem> aFilterList){

        // One value per list entry, in list order; an empty list gives an empty array to match the
        // 1 = 1 text.
        String[] lSqlValues = new String[aFilterList.size()];

        for(int i=0; i<aFilterList.size(); i++){

            lSqlValues[i] = aFilterList.get(i).GetSqlValue();
        }

        return lSqlValues;
    }

    public ArrayList<String> GetBlindsList(){

        if(mBlindsList == null){

            // Loaded on the first call and cached, so later changes in the handler's data are not
            // seen by this instance.
            mBlindsList = mBlindsHandler.getAllArrayListBlinds();
        }

        return mBlindsList;
    }

    public ArrayList<String> GetLocationList(){

        if(mLocationList == null){

            // Cached after the first load, like the blinds list.
            mLocationList = mLocationHandler.getAllStringLocations();
        }

        return mLocationList;
    }

    public ArrayList<String> GetGameTypeList(){

        if(mGameTypeList == null){

            // Cached after the first load, like the blinds list.
            mGameTypeList = mGameTypeHandler.getAllArrayListGameTypes();
        }

        return mGameTypeList;
    }

    /**
     * Only stores the filter and marks it active; mGameList stays unchanged until GenerateFilter
     * or LoadAndRestoreFilter runs.
     */
    public void SaveFilterInMemory(Context aContext, ArrayList<FilterItem> aFilterList){

        //Parse the filter list to json string
        String lFilterListParsed = parseFilterToJson(aFilterList);

        if(mCurrentFilterType == FilterType.Overview){

            SharedValues.getInstance(aContext).SetOverviewFilter(lFilterListParsed);
            SharedValues.getInstance(aContext).SetIsOverviewFilterActive(true);
        }
        else if(mCurrentFilterType == FilterType.Graph){

            SharedValues.getInstance(aContext).SetGraphFilter(lFilterListParsed);
            SharedValues.getInstance(aContext).SetIsGraphFilterActive(true);
        }
    }

    public ArrayList<FilterItem> LoadFilter(){

        String lFilterListJson = null;

        if(mCurrentFilterType == FilterType.Overview){

            lFilterListJson = SharedValues.getInstance(mContext).GetOverviewFilter();
        }
        else if(mCurrentFilterType == FilterType.Graph){

            lFilterListJson = SharedValues.getInstance(mContext).GetGraphFilter();
        }

        //get the filter list
        return restoreFilter(lFilterListJson);
    }

    private String parseFilterToJson(ArrayList<FilterItem> aFilterList){

        Gson lGson = new Gson();

        // Gson writes each item's fields, and restoreFilter later reads the mClassName and mValue
        // entries of each item from this JSON.
        return lGson.toJson(aFilterList);
    }

    private ArrayList<FilterItem> restoreFilter(String aFilterList) {

        ArrayList<FilterItem> lFilterList = new ArrayList<FilterItem>();
        Gson lGson = new Gson();

        //get every filter item of the json string
        Object lParsedObject = lGson.fromJson(aFilterList, Object.class);

        // Gson parses a JSON array into a list of maps. Null, empty or non-array JSON fails this
        // check and gives an empty filter list.
        if (lParsedObject instanceof ArrayList) {
            ArrayList<StringMap> lFilterItemList = (ArrayList<StringMap>) lParsedObject;

            for (StringMap map : lFilterItemList) {

                // The class name picks the item type and the value goes to that type's
                // constructor. Both are read through toString, so a number stored there comes back
                // in Gson's double form, such as 5.0.
                FilterItem lFilterItem = generateFilterItem(map.get("mClassName").toString(), map.get("mValue").toString());
                if (lFilterItem != null)
                    lFilterList.add(lFilterItem);
            }
        }

        return lFilterList;
    }

    private FilterItem generateFilterItem(String aClassName, String aValue){

        // An exact, case-sensitive match on the stored name.
        switch(aClassName){

            case "GameTypeFilterItem":

                return new GameTypeFilterItem(aValue);

            case "OnlineOfflineFilterItem":

                return new OnlineOfflineFilterItem(aValue);

            case "CashgameTournamentFilterItem":

                return new CashgameTournamentFilterItem(aValue);

            case "StartDateFilterItem":

                return new StartDateFilterItem(aValue);

            case "BlindsFilterItem":

                return new BlindsFilterItem(aValue);

            case "LocationFilterItem":

                return new LocationFilterItem(aValue);

            case "EndDateFilterItem":

                return new EndDateFilterItem(aValue);

            // An unknown class name gives a null item, which restoreFilter leaves out.
            default:
                return null;
        }
    }

    public String GetStartDayOfThisMonth(){

        Calendar lCalendar = Calendar.getInstance();

        // Only the day changes; the year, month and time of day stay current, so any day in May
        // gives the first of May.
        lCalendar.set(Calendar.DAY_OF_MONTH, 1);

        return mDateParser.parseDate(lCalendar.getTime());
    }

    public String GetEndDayOfThisMonth(){

        Calendar lCalendar = Calendar.getInstance();

        // getActualMaximum follows the month's length, so February gives 29 in a leap year and 28
        // otherwise.
        lCalendar.set(Calendar.DAY_OF_MONTH, lCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));

        return mDateParser.parseDate(lCalendar.getTime());
    }

    public String GetStartDayOfLastMonth(){

        Calendar lCalendar = Calendar.getInstance();

        // The month is moved back before the day is set. On the 31st of March, add first clamps
        // the date to the last day of February, then the day becomes 1.
        lCalendar.add(Calendar.MONTH, -1);
        lCalendar.set(Calendar.DAY_OF_MONTH, 1);

        return mDateParser.parseDate(lCalendar.getTime());
    }

    public String GetEndDayOfLastMonth(){

        Calendar lCalendar = Calendar.getInstance();

        // The maximum is read after stepping back, so it is the previous month's length: from the
        // 31st of March this gives the 28th or 29th of February.
        lCalendar.add(Calendar.MONTH, -1);
        lCalendar.set(Calendar.DAY_OF_MONTH, lCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));

        return mDateParser.parseDate(lCalendar.getTime());
    }

    public String GetStartDayOfThisYear(){

        Calendar lCalendar = Calendar.getInstance();
        // The month and day are set while the year and the time of day stay current.
        lCalendar.set(Calendar.MONTH, Calendar.JANUARY);
        lCalendar.set (Calendar.DAY_OF_MONTH, 1);

        return mDateParser.parseDate(lCalendar.getTime());
    }

    public String GetEndDayOfThisYear(){

        //last day of year

        Calendar lCalendar = Calendar.getInstance();
        // The month is set first so that the day maximum below is taken from the last month of the
        // year, not the current one.
        lCalendar.set(Calendar.MONTH, lCalendar.getActualMaximum(Calendar.MONTH));
        lCalendar.set (Calendar.DAY_OF_MONTH, lCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));

        return mDateParser.parseDate(lCalendar.getTime());
    }

    public String GetStartDayOfLastYear(){

        Calendar lCalendar = Calendar.getInstance();
        // The year is moved back first; then the month and day are set as in
        // GetStartDayOfThisYear.
        lCalendar.add(Calendar.YEAR, -1);
        lCalendar.set(Calendar.MONTH, Calendar.JANUARY);
        lCalendar.set (Calendar.DAY_OF_MONTH, 1);

        return mDateParser.parseDate(lCalendar.getTime());
    }

    public String GetEndDayOfLastYear(){

        Calendar lCalendar = Calendar.getInstance();
        // The same steps as GetEndDayOfThisYear, but the year step comes first so both maximums
        // are read in last year.
        lCalendar.add(Calendar.YEAR, -1);
        lCalendar.set(Calendar.MONTH, lCalendar.getActualMaximum(Calendar.MONTH));
        lCalendar.set (Calendar.DAY_OF_MONTH, lCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));

        return mDateParser.parseDate(lCalendar.getTime());
    }
}
