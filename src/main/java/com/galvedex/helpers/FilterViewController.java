/*
 * Binds a filter panel's checkboxes, multi-select spinners, plain spinners and date fields to a
 * FilterService and turns the panel's state into a list of FilterItem objects. Initialize looks up
 * the views, fills the spinners from the service's location, blinds and game type lists and two
 * resource arrays, and wires the listeners. It then clears the panel and, when the SharedValues
 * flag for this filter type is set, refills the panel from the stored filter. Each checkbox
 * enables only its own controls, and Save builds items from the checked categories, then either
 * generates and stores a filter or calls RemoveFilter when nothing is chosen. RestoreFilter
 * rebuilds the service's filter from storage without touching the views, and every catch block
 * here calls RemoveFilter and then Clear.
 */
package com.galvedex.helpers;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welbedex.filter.BlindsFilterItem;
import com.welbedex.filter.CashgameTournamentFilterItem;
import com.welbedex.filter.EndDateFilterItem;
import com.welbedex.filter.FilterItem;
import com.welbedex.filter.GameTypeFilterItem;
import com.welbedex.filter.LocationFilterItem;
import com.welbedex.filter.OnlineOfflineFilterItem;
import com.welbedex.filter.StartDateFilterItem;
import com.dorririx.DateDialog;
import com.dorririx.DateParser;
import com.dorririx.SharedValues;
import com.dorririx.controls.MultiSpinner;
import com.renritor.R;
import com.privelin.filter.FilterService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class FilterViewController implements View.OnClickListener, MultiSpinner.MultiSpinnerListener {

    private Context mContext;
    private View mFilterView;
    /**
     * Created once in the constructor; list lookups, the date presets, and loading, saving and
     * removing the filter all go through this instance.
     */
    private FilterService mFilterService;
    private CheckBox mLocationCheckBox, mDateCheckBox, mGameTypeCheckBox, mBlindsCheckBox, mCashgameTournamentCheckBox, mIsOnlineCheckbox;
    private TextView mThisMonthTextView, mLastMonthTextView, mThisYearTextView, mLastYearTextView, mStartDateTextView, mEndDateTextView;
    private EditText mStartDateEditText, mEndDateEditText;
    private DateDialog mStartDateDialog, mEndDateDialog;
    /**
     * Passed to the matching MultiSpinner in initializeViews, so index x of that spinner's
     * selected array refers to the entry at index x of the same list.
     */
    private ArrayList<String> mLocationList, mBlindsList, mGameTypeList;
    /**
     * Only their positions are stored in a filter, so reordering these resource arrays changes
     * what a saved filter selects.
     */
    private String[] mCashGameTournamentList, mIsOnlineList;
    private MultiSpinner mLocationSpinner, mBlindsSpinner, mGameTypeSpinner;
    private Spinner mCashGameTournamentSpinner, mIsOnlineSpinner;
    private LinearLayout mLlCashgameTournament;
    /**
     * Chooses which SharedValues flag, Overview or Graph, decides whether RestoreFilterView
     * reloads the stored items into the panel.
     */
    private FilterService.FilterType mFilterType;

    /**
     * Only stores the view, context, service and type; no child views are looked up here, so Clear
     * and Save need Initialize to have run first.
     */
    public FilterViewController(View aFilterView, FilterService.FilterType aFilterType){
        mFilterView = aFilterView;
        mContext = mFilterView.getContext();
        mFilterService = new FilterService(mContext, aFilterType);
        mFilterType = aFilterType;
    }

    public void Initialize(){
        // Must run before setInitialViewBehaviour, because Clear and RestoreFilterView use the
        // fields that initializeViews assigns.
        initializeViews();
        setInitialViewBehaviour();
    }

    public void Initialize(boolean showGameType){
        Initialize();
        // With false, the row keeps whatever visibility the layout gives it; only true changes it
        // here.
        if(showGameType){
            mLlCashgameTournament.setVisibility(View.VISIBLE);
            mCashGameTournamentSpinner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * setChecked(false) fires a checkbox listener only when the box was checked, so the controls
     * are also disabled directly to cover boxes that were already unchecked.
     */
    public void Clear(){
        mLocationCheckBox.setChecked(false);
        mDateCheckBox.setChecked(false);
        mGameTypeCheckBox.setChecked(false);
        mBlindsCheckBox.setChecked(false);
        mCashgameTournamentCheckBox.setChecked(false);
        mIsOnlineCheckbox.setChecked(false);
        mLocationSpinner.setEnabled(false);
        mBlindsSpinner.setEnabled(false);
        mGameTypeSpinner.setEnabled(false);
        mCashGameTournamentSpinner.setEnabled(false);
        mIsOnlineSpinner.setEnabled(false);
        mThisYearTextView.setEnabled(false);
        mThisMonthTextView.setEnabled(false);
        mLastYearTextView.setEnabled(false);
        mLastMonthTextView.setEnabled(false);
        mStartDateTextView.setEnabled(false);
        mEndDateTextView.setEnabled(false);
        mStartDateEditText.setEnabled(false);
        mEndDateEditText.setEnabled(false);
    }

    public void Save(){
        try {
            // Items are added in a fixed category order: cashgame/tournament, locations, blinds,
            // game types, dates, online/offline.
            ArrayList<FilterItem> activeFilterItems = new ArrayList<>();
            if(mCashgameTournamentCheckBox.isChecked()){
                // The selected position is stored as text, e.g. the second entry becomes "1";
                // RestoreFilterView parses it back with Integer.parseInt to reselect that
                // position.
                activeFilterItems.add(new CashgameTournamentFilterItem(Integer.toString(mCashGameTournamentSpinner.getSelectedItemPosition())));
            }
            if(mLocationCheckBox.isChecked()){
                // One item per ticked entry: with locations [A, B, C] and selections [true, false,
                // true], two LocationFilterItems are added, for A and C.
                for(int x = 0; x < mLocationSpinner.getSelectedItems().length; x++){
                    if(mLocationSpinner.getSelectedItems()[x]){
                        activeFilterItems.add(new LocationFilterItem(mLocationList.get(x)));
                    }
                }
            }
            if(mBlindsCheckBox.isChecked()){
                for(int x = 0; x < mBlindsSpinner.getSelectedItems().length; x++){
                    if(mBlindsSpinner.getSelectedItems()[x]){
                        activeFilterItems.add(new BlindsFilterItem(mBlindsList.get(x)));
                    }
                }
            }
            if(mGameTypeCheckBox.isChecked()){
                for(int x = 0; x < mGameTypeSpinner.getSelectedItems().length; x++){
                    if(mGameTypeSpinner.getSelectedItems()[x]){
                        activeFilterItems.add(new GameTypeFilterItem(mGameTypeList.get(x)));
                    }
                }
            }
            if(mDateCheckBox.isChecked()){
                // Both fields must be non-empty; if either is empty, no date item is added and the
                // date box is unchecked, and its listener then disables the date controls.
                if(!mStartDateEditText.getText().toString().matches("") && !mEndDateEditText.getText().toString().matches("")){
                    activeFilterItems.add(new StartDateFilterItem(new DateParser(mContext).getDateInMilis(mStartDateEditText.getText().toString(), DateParser.DateType.START_DATE)));
                    // Each date is turned into milliseconds; RestoreFilterView reads these values
                    // back with Long.parseLong, so they must stay decimal millisecond strings.
                    activeFilterItems.add(new EndDateFilterItem(new DateParser(mContext).getDateInMilis(mEndDateEditText.getText().toString(), DateParser.DateType.END_DATE)));
                }
                else{
                    mDateCheckBox.setChecked(false);
                }
            }
            if(mIsOnlineCheckbox.isChecked()){
                activeFilterItems.add(new OnlineOfflineFilterItem(Integer.toString(mIsOnlineSpinner.getSelectedItemPosition())));
            }
            // A checked category with no entries ticked adds nothing, so the filter is also
            // removed when the boxes are checked but every spinner selection is empty.
            if(activeFilterItems.size() == 0)
            {
                mFilterService.RemoveFilter(mContext);
            }
            else {
                // The filter is generated from the items before those same items are saved through
                // the service.
                mFilterService.GenerateFilter(activeFilterItems);
                mFilterService.SaveFilterInMemory(mContext, activeFilterItems);
            }
        }
        catch (Exception ex){
            // Any exception while reading the views or building items discards the filter and
            // resets the panel, so no partly built filter is kept.
            mFilterService.RemoveFilter(mContext);
            Clear();
        }
    }

    /**
     * Regenerates the service's filter from the stored items without reading or changing any view;
     * on failure the filter is removed and Clear runs, which needs Initialize to have run.
     */
    public void RestoreFilter(){
        try {
            ArrayList<FilterItem> activeFilterItems = mFilterService.LoadFilter();
            mFilterService.GenerateFilter(activeFilterItems);
        }
        catch(Exception ex){
            mFilterService.RemoveFilter(mContext);
            Clear();
        }
    }

    /**
     * Does nothing unless the active flag for this controller's filter type is set, so a Graph
     * controller ignores the Overview flag and the other way round.
     */
    private void RestoreFilterView(){
        try {
            if((mFilterType == FilterService.FilterType.Overview && SharedValues.getInstance(mContext).GetIsOverviewFilterActive())
            || (mFilterType == FilterService.FilterType.Graph && SharedValues.getInstance(mContext).GetIsGraphFilterActive()))
            {
                ArrayList<FilterItem> activeFilterItems = mFilterService.LoadFilter();
                // Clearing first unchecks everything; each box is then checked only for the item
                // types found, and checking fires its listener, which re-enables that category's
                // controls.
                Clear();

                for(FilterItem filterItem : activeFilterItems){
                    if(filterItem instanceof LocationFilterItem){
                        mLocationCheckBox.setChecked(true);
                        // setSelectedItem is called once for each stored location item, so a
                        // filter with three locations makes three calls here.
                        mLocationSpinner.setSelectedItem(filterItem.GetSqlValue());
                    }
                    else if(filterItem instanceof BlindsFilterItem){
                        mBlindsCheckBox.setChecked(true);
                        mBlindsSpinner.setSelectedItem(filterItem.GetSqlValue());
                    }
                    else if(filterItem instanceof GameTypeFilterItem){
                        mGameTypeCheckBox.setChecked(true);
                        mGameTypeSpinner.setSelectedItem(filterItem.GetSqlValue());
                    }
                    else if(filterItem instanceof StartDateFilterItem){
                        mDateCheckBox.setChecked(true);
                        // The stored value is a millisecond count, which is turned into a Date and
                        // formatted back into the text the date field shows.
                        mStartDateEditText.setText(new DateParser(mContext).parseDate(new Date(Long.parseLong(filterItem.GetSqlValue()))));
                    }
                    else if(filterItem instanceof EndDateFilterItem){
                        mDateCheckBox.setChecked(true);
                        mEndDateEditText.setText(new DateParser(mContext).parseDate(new Date(Long.parseLong(filterItem.GetSqlValue()))));
                    }
                    else if(filterItem instanceof CashgameTournamentFilterItem){
                        mCashgameTournamentCheckBox.setChecked(true);
                        // Reuses the position saved by Save; a stored value beyond the spinner's
                        // entries depends on Spinner.setSelection for its outcome.
                        mCashGameTournamentSpinner.setSelection(Integer.parseInt(filterItem.GetSqlValue()));
                    }
                    else if(filterItem instanceof OnlineOfflineFilterItem) {
                        mIsOnlineCheckbox.setChecked(true);
                        mIsOnlineSpinner.setSelection(Integer.parseInt(filterItem.GetSqlValue()));
                    }
                }
            }

        }
        catch (Exception ex){
            mFilterService.RemoveFilter(mContext);
            Clear();
        }
    }

    /**
     * Returns the instance that Save and RestoreFilter fill, so callers see the filter generated
     * there.
     */
    public FilterService GetFilterService(){
        return mFilterService;
    }

    /**
     * Views are assigned first, then the lists and adapters are filled, and listeners are attached
     * last, after every field they touch is set.
     */
    private void initializeViews() {
        mLocationCheckBox = mFilterView.findViewById(R.id.cbFilterLocation);
        mDateCheckBox = mFilterView.findViewById(R.id.cbFilterDate);
        mGameTypeCheckBox = mFilterView.findViewById(R.id.cbFilterGameType);
        mBlindsCheckBox = mFilterView.findViewById(R.id.cbFilterBlinds);
        mCashgameTournamentCheckBox = mFilterView.findViewById(R.id.cbFilterCashgameTournament);
        mIsOnlineCheckbox = mFilterView.findViewById(R.id.cbFilterIsOnline);
        mThisMonthTextView = mFilterView.findViewById(R.id.txtvFilterThisMonth);
        mLastMonthTextView = mFilterView.findViewById(R.id.txtvFilterLastMonth);
        mThisYearTextView = mFilterView.findViewById(R.id.txtvFilterThisYear);
        mLastYearTextView = mFilterView.findViewById(R.id.txtvFilterLastYear);
        mStartDateTextView = mFilterView.findViewById(R.id.txtvFilterStartDate);
        mEndDateTextView = mFilterView.findViewById(R.id.txtvFilterEndDate);
        mStartDateEditText = mFilterView.findViewById(R.id.etFilterStartDate);
        mEndDateEditText = mFilterView.findViewById(R.id.etFilterEndDate);
        mStartDateDialog = new DateDialog(mContext);
        mEndDateDialog = new DateDialog(mContext);
        mLocationSpinner = mFilterView.findViewById(R.id.spFilterLocation);
        mBlindsSpinner = mFilterView.findViewById(R.id.spFilterBlinds);
        mGameTypeSpinner = mFilterView.findViewById(R.id.spFilterGameType);
        mCashGameTournamentSpinner = mFilterView.findViewById(R.id.spFilterCashGameTournament);
        mIsOnlineSpinner = mFilterView.findViewById(R.id.spFilterIsOnline);
        mLlCashgameTournament = mFilterView.findViewById(R.id.llCashGameTournament);
        mLocationList = mFilterService.GetLocationList();
        mBlindsList = mFilterService.GetBlindsList();
        mGameTypeList = mFilterService.GetGameTypeList();
        mCashGameTournamentList = mContext.getResources().getStringArray(R.array.graph_spinner_type);
        mIsOnlineList = mContext.getResources().getStringArray(R.array.is_online_array);
        ArrayAdapter<String> cashGameTournamentAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, mCashGameTournamentList);
        ArrayAdapter<String> isOnlineAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, mIsOnlineList);
        // The controller is passed as the MultiSpinner listener; the same list object is kept in a
        // field so Save can index it.
        mLocationSpinner.setItems(mLocationList, "Nothing selected", this);
        mBlindsSpinner.setItems(mBlindsList, "Nothing selected", this);
        mGameTypeSpinner.setItems(mGameTypeList, "Nothing selected", this);
        mCashGameTournamentSpinner.setAdapter(cashGameTournamentAdapter);
        mIsOnlineSpinner.setAdapter(isOnlineAdapter);
        setTextViewBehaviour();
        setCheckBoxBehaviour();
    }

    /**
     * Clear comes first so that a panel with no stored filter, or with the flag off, starts with
     * all categories unchecked and disabled.
     */
    private void setInitialViewBehaviour(){
        Clear();
        RestoreFilterView();
    }

    /**
     * Selections are not tracked here; Save reads them directly from each MultiSpinner's
     * getSelectedItems array.
     */
    @Override
    public void onItemsSelected(boolean[] selected) {

    }

    /**
     * Enables the location spinner only while its checkbox is checked; it runs from the checkbox
     * listener set in setCheckBoxBehaviour.
     */
    private void toggleLocationVisibility(boolean isChecked){
        if(isChecked)
            mLocationSpinner.setEnabled(true);
        else
            mLocationSpinner.setEnabled(false);
    }

    private void toggleBlindsVisibility(boolean isChecked){
        if(isChecked)
            mBlindsSpinner.setEnabled(true);
        else
            mBlindsSpinner.setEnabled(false);
    }

    private void toggleCashGameTournamentVisibility(boolean isChecked){
        if(isChecked)
            mCashGameTournamentSpinner.setEnabled(true);
        else
            mCashGameTournamentSpinner.setEnabled(false);
    }

    private void toggleIsOnlineVisibility(boolean isChecked){
        if(isChecked)
            mIsOnlineSpinner.setEnabled(true);
        else
            mIsOnlineSpinner.setEnabled(false);
    }

    /**
     * The four presets, both labels and both date fields are enabled or disabled together, so a
     * preset cannot be clicked while the date box is unchecked.
     */
    private void toggleDatesVisibility(boolean isChecked){
        if(isChecked) {
            mThisYearTextView.setEnabled(true);
            mThisMonthTextView.setEnabled(true);
            mLastYearTextView.setEnabled(true);
            mLastMonthTextView.setEnabled(true);
            mStartDateTextView.setEnabled(true);
            mEndDateTextView.setEnabled(true);
            mStartDateEditText.setEnabled(true);
            mEndDateEditText.setEnabled(true);
        }
        else{
            mThisYearTextView.setEnabled(false);
            mThisMonthTextView.setEnabled(false);
            mLastYearTextView.setEnabled(false);
            mLastMonthTextView.setEnabled(false);
            mStartDateTextView.setEnabled(false);
            mEndDateTextView.setEnabled(false);
            mStartDateEditText.setEnabled(false);
            mEndDateEditText.setEnabled(false);
        }
    }

    private void toggleGameTypeVisibility(boolean isChecked){
        if(isChecked)
            mGameTypeSpinner.setEnabled(true);
        else
            mGameTypeSpinner.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // Routes clicks from the six views registered in setTextViewBehaviour; any other id falls
        // through to default and does nothing.
        switch (v.getId()) {
            case R.id.etFilterEndDate:
                // The dialog opens at the year, month and day held in its own calendar, with the
                // end date field passed as the field to fill.
                mEndDateDialog.prepareDateDialog(mEndDateEditText,mEndDateDialog.calendar.get(Calendar.YEAR), mEndDateDialog.calendar.get(Calendar.MONTH), mEndDateDialog.calendar.get(Calendar.DAY_OF_MONTH));
                break;
            case R.id.etFilterStartDate:
                mStartDateDialog.prepareDateDialog(mStartDateEditText,mStartDateDialog.calendar.get(Calendar.YEAR), mStartDateDialog.calendar.get(Calendar.MONTH), mStartDateDialog.calendar.get(Calendar.DAY_OF_MONTH));
                break;
            case R.id.txtvFilterLastMonth:
                setToLastMonth();
                break;
            case R.id.txtvFilterLastYear:
                setToLastYear();
                break;
            case R.id.txtvFilterThisMonth:
                setToThisMonth();
                break;
            case R.id.txtvFilterThisYear:
               setToThisYear();
                break;
            default:

                break;
        }
    }

    /**
     * Each preset fills both date fields with strings from FilterService; nothing is saved until
     * Save runs.
     */
    private void setToLastMonth(){
        mStartDateEditText.setText(mFilterService.GetStartDayOfLastMonth());
        mEndDateEditText.setText((mFilterService.GetEndDayOfLastMonth()));
    }

    private void setToThisMonth(){
        mStartDateEditText.setText(mFilterService.GetStartDayOfThisMonth());
        mEndDateEditText.setText((mFilterService.GetEndDayOfThisMonth()));
    }

    private void setToLastYear(){
        mStartDateEditText.setText(mFilterService.GetStartDayOfLastYear());
        mEndDateEditText.setText((mFilterService.GetEndDayOfLastYear()));
    }

    private void setToThisYear(){
        mStartDateEditText.setText(mFilterService.GetStartDayOfThisYear());
        mEndDateEditText.setText((mFilterService.GetEndDayOfThisYear()));
    }

    /**
     * The controller itself is the click listener for the four presets and the two date fields.
     */
    private void setTextViewBehaviour(){
        mThisYearTextView.setOnClickListener(this);
        mLastYearTextView.setOnClickListener(this);
        mThisMonthTextView.setOnClickListener(this);
        mLastMonthTextView.setOnClickListener(this);
        mStartDateEditText.setOnClickListener(this);
        mEndDateEditText.setOnClickListener(this);
    }

    /**
     * Each checkbox is bound to its own toggle method, so checking or unchecking a box, including
     * through setChecked in Clear, Save or RestoreFilterView, updates only that category's
     * controls.
     */
    private void setCheckBoxBehaviour(){
        mLocationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                toggleLocationVisibility(isChecked);
            }
        });
        mBlindsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                toggleBlindsVisibility(isChecked);
            }
        });
        mGameTypeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                toggleGameTypeVisibility(isChecked);
            }
        });
        mDateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                toggleDatesVisibility(isChecked);
            }
        });
        mCashgameTournamentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                toggleCashGameTournamentVisibility(isChecked);
            }
        });
        mIsOnlineCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                toggleIsOnlineVisibility(isChecked);
            }
        });
    }
}
