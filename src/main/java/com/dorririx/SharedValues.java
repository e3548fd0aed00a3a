/*
 * Keeps per-user app state in a private preferences file named userdata and reads user settings
 * from the app's default preferences. One shared instance, created on the first getInstance call,
 * serves all callers. Each Get method reads one key with a fixed default. Each Set method writes
 * one key through a typed helper and returns the instance, so calls can be chained. Only userdata
 * is written here; the default preferences are only read.
 */
package com.dorririx;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedValues {

    /**
     * Backing store for every Set method and for most Get methods; ClearAll empties only this
     * file.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Read only by the four Preferred getters; nothing in this class writes to it.
     */
    private SharedPreferences mDefaultSharedPreferences;
    private static SharedValues instance = null;

    protected SharedValues(Context aContext) {
        mDefaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
        mSharedPreferences = aContext.getSharedPreferences(getFileName(), Context.MODE_PRIVATE);

    }

    /**
     * The Context passed on the first call is the one used, and later calls return the same
     * instance whatever Context they pass.
     */
    public static SharedValues getInstance(Context aContext) {
        if (instance == null) {
            instance = new SharedValues(aContext);
        }
        return instance;
    }

    /**
     * Removes every key in userdata, so afterwards each getter returns its default, for example
     * true from GetIsFirstUse and 0 from GetUserId. Values in the default preferences are kept.
     */
    public void ClearAll() {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Returns 0 when no user id has been stored or after ClearAll.
     */
    public int GetUserId() {
        return mSharedPreferences.getInt("userid", 0);
    }

    public SharedValues SetUserId(int aUserId) {
        setIntegerValue("userid", aUserId);
        return this;
    }

    /**
     * An empty string, the default, makes RoundTwoDecimalsConverter print amounts without a
     * symbol.
     */
    public String GetCurrencySymbol() {
        return mSharedPreferences.getString("valutasymbol", "");
    }

    public SharedValues SetCurrencySymbol(String aCurrencySymbol) {
        setStringValue("valutasymbol", aCurrencySymbol);
        return this;
    }

    public SharedValues SetValutaId(String aValutaId) {
        setStringValue("valutaid", aValutaId);
        return this;
    }

    /**
     * Unlike the other userdata string getters, this one defaults to null rather than an empty
     * string, so callers must check for null.
     */
    public String GetValutaId() {
        return mSharedPreferences.getString("valutaid", null);
    }

    public String GetEmail() {
        return mSharedPreferences.getString("email", "");
    }

    public SharedValues SetEmail(String aEmail) {
        setStringValue("email", aEmail);
        return this;
    }

    public String GetPassword() {
        return mSharedPreferences.getString("password", "");
    }

    public SharedValues SetPassword(String aPassword) {
        setStringValue("password", aPassword);
        return this;
    }

    /**
     * Stored under the key IsInformationMessageDisplayed, which differs from the method name; both
     * the getter and the setter use that key.
     */
    public boolean GetIsIntroductionMessageDisplayed() {
        return mSharedPreferences.getBoolean("IsInformationMessageDisplayed", false);
    }

    public SharedValues SetIsIntroductionMessageDisplayed(boolean aIsIntroductionMessageDisplayed) {
        setBooleanValue("IsInformationMessageDisplayed", aIsIntroductionMessageDisplayed);
        return this;
    }

    public boolean GetIsInAppPaidUser() {
        return mSharedPreferences.getBoolean("IsInAppPaidUser", false);
    }

    public SharedValues SetIsInAppPaidUser(boolean anIsPaidUser) {
        setBooleanValue("IsInAppPaidUser", anIsPaidUser);
        return this;
    }

    public boolean GetIsPremiumPaidUser() {
        return mSharedPreferences.getBoolean("IsPremiumPaidUser", false);
    }

    public SharedValues SetIsPremiumPaidUser(boolean anIsPaidUser) {
        setBooleanValue("IsPremiumPaidUser", anIsPaidUser);
        return this;
    }


    public boolean GetIsLocked() {
        return mSharedPreferences.getBoolean("islocked", false);
    }

    public SharedValues SetIsLocked(boolean aValue) {
        setBooleanValue("islocked", aValue);
        return this;
    }

    public int GetLockCode() {
        return mSharedPreferences.getInt("lockcode", 0);
    }

    public SharedValues SetLockCode(int aLockCode) {
        setIntegerValue("lockcode", aLockCode);
        return this;
    }

    public SharedValues SetTimeStamp(long aTimeStamp) {
        setLongValue("timestamp", aTimeStamp);
        return this;
    }

    /**
     * Boxes the primitive long written by SetTimeStamp, and returns 0 when none is stored.
     */
    public Long GetTimeStamp() {
        return mSharedPreferences.getLong("timestamp", 0);
    }

    public Long GetNoteTimeStamp() {
        return mSharedPreferences.getLong("notetimestamp", 0);
    }

    public SharedValues SetOverviewFilter(String aFilter) {
        setStringValue("overviewfilter", aFilter);
        return this;
    }

    public String GetOverviewFilter() {
        return mSharedPreferences.getString("overviewfilter", "");
    }

    /**
     * The flag and the filter text are kept under separate keys, so setting the filter text does
     * not switch it on.
     */
    public SharedValues SetIsOverviewFilterActive(boolean anIsOverviewFilterActive) {
        setBooleanValue("isoverviewfilteractive", anIsOverviewFilterActive);
        return this;
    }

    public boolean GetIsNightModeActive() {
        return mSharedPreferences.getBoolean("isnightmodeactive", false);
    }

    public boolean GetIsOverviewFilterActive() {
        return mSharedPreferences.getBoolean("isoverviewfilteractive", false);
    }

    public boolean GetAreDefaultValuesAdded() {
        return mSharedPreferences.getBoolean("defaultgamevalues", false);
    }

    public SharedValues SetAreDefaultValuesAdded(boolean anAreDefaultValuesAdded) {
        setBooleanValue("defaultgamevalues", anAreDefaultValuesAdded);
        return this;
    }

    /**
     * The Preferred getters read the default preferences rather than userdata, and the three
     * string ones return null when no value is set.
     */
    public String GetPreferredLocation() {
        return mDefaultSharedPreferences.getString("customPrefFavLocation", null);
    }

    public String GetPreferredBlinds() {
        return mDefaultSharedPreferences.getString("customPrefFavBlinds", null);
    }

    public String GetPreferredGameType() {
        return mDefaultSharedPreferences.getString("customPrefFavGametype", null);
    }

    public boolean GetPreferredIsOnline() {
        return mDefaultSharedPreferences.getBoolean("cbPreferPlayOnline", false);
    }

    public boolean GetHideIntroView() {
        return mSharedPreferences.getBoolean("hideintroview", false);
    }

    public SharedValues SetHideIntroView(boolean aValue) {
        setBooleanValue("hideintroview", aValue);
        return this;
    }

    public SharedValues SetGraphFilter(String aFilter) {
        setStringValue("graphfilter", aFilter);
        return this;
    }

    public String GetGraphFilter() {
        return mSharedPreferences.getString("graphfilter", "");
    }

    public boolean GetIsGraphFilterActive() {
        return mSharedPreferences.getBoolean("isgraphfilteractive", false);
    }

    public SharedValues SetIsGraphFilterActive(boolean anIsGraphFilterActive) {
        setBooleanValue("isgraphfilteractive", anIsGraphFilterActive);
        return this;
    }

    public SharedValues SetIsNightModeActive(boolean anIsNightModeActive) {
        setBooleanValue("isnightmodeactive", anIsNightModeActive);
        return this;
    }

    /**
     * Reads the key usefingerprint in userdata, defaulting to false.
     */
    public boolean GetUseBiometricAuthentication() {
        return mSharedPreferences.getBoolean("usefingerprint", false);
    }

    public boolean GetIsAutoLogin() {
        return mSharedPreferences.getBoolean("isautologin", false);
    }

    public SharedValues SetIsAutoLogin(boolean anIsAutoLogin) {
        setBooleanValue("isautologin", anIsAutoLogin);
        return this;
    }

    public SharedValues SetShowShowcaseView(boolean aValue) {
        setBooleanValue("showcaseview", aValue);
        return this;
    }

    public boolean GetShowShowcaseView() {
        return mSharedPreferences.getBoolean("showcaseview", false);
    }

    public SharedValues SetIsFirstUse(boolean aValue) {
        setBooleanValue("isfirstuse", aValue);
        return this;
    }

    /**
     * The only boolean getter whose default is true, so an empty userdata file counts as first
     * use.
     */
    public boolean GetIsFirstUse() {
        return mSharedPreferences.getBoolean("isfirstuse", true);
    }



    /**
     * Each helper opens its own editor and commits with apply, which updates the in-memory values
     * at once and writes to disk in the background, so a following Get already sees the new value.
     */
    private void setStringValue(String aKey, String aValue) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(aKey, aValue);
        editor.apply();
    }

    private void setBooleanValue(String aKey, boolean aValue) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(aKey, aValue);
        editor.apply();
    }

    private void setIntegerValue(String aKey, int aValue) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(aKey, aValue);
        editor.apply();
    }

    private void setLongValue(String aKey, long aValue) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(aKey, aValue);
        editor.apply();
    }

    /**
     * Name of the private preferences file; changing it points every getter at a different,
     * initially empty file.
     */
    private String getFileName() {
        return "userdata";
    }
}
