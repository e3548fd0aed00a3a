/*
 * Formats and parses dates using the pattern stored under customPrefDisplayData (default
 * dd-MM-yyyy) and the 24-hour flag checkbox24Hours (default true). The constructor reads both once
 * and builds four SimpleDateFormat objects, so later preference changes reach only instances
 * created afterwards. The parse methods turn a Date into text, while getDateInMilis goes the other
 * way, turning date text into an epoch-millisecond string.
 */
package com.dorririx;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateParser {
    private String dateFormat;
    private String timeString12 = "hh:mm a";
    private String timeString24 = "HH:mm";
    private SimpleDateFormat shortdateformat;
    private SimpleDateFormat format;
    private SimpleDateFormat timeformat;
    private SimpleDateFormat dateformat;
    private Boolean is24Hours;

    public enum DateType {
        START_DATE,
        END_DATE,
        UNKNONWN
    }

    public DateParser(Context aContext) {

        SharedPreferences mDefaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(aContext);
        dateFormat = mDefaultSharedPreferences.getString("customPrefDisplayData", "dd-MM-yyyy");
        is24Hours = mDefaultSharedPreferences.getBoolean("checkbox24Hours", true);
        dateformat = new SimpleDateFormat(dateFormat);
        // Only a four-letter year is shortened, so dd-MM-yyyy becomes dd-MM-yy, while a pattern
        // without yyyy is used as it stands.
        shortdateformat = new SimpleDateFormat(dateFormat.replace("yyyy", "yy"));

        if (is24Hours) {
            // Date and time are joined by one space, giving dd-MM-yyyy HH:mm with the defaults.
            format = new SimpleDateFormat(this.dateFormat + " " + timeString24);
            timeformat = new SimpleDateFormat(this.timeString24);
        } else {
            format = new SimpleDateFormat(this.dateFormat + " " + timeString12);
            timeformat = new SimpleDateFormat(this.timeString12);
        }
    }

    public String parseDateTime(Date aDate) {
        return format.format(aDate);
    }

    public String parseDate(Date aDate) {

        return dateformat.format(aDate);
    }

    public String parseShortDate(Date aDate) {

        return shortdateformat.format(aDate);
    }

    public String parseTime(Date aDate) {
        return timeformat.format(aDate);
    }


    /**
     * The getters return the formatter objects themselves, so changes made on them, such as
     * setTimeZone, alter this parser's later output.
     */
    public SimpleDateFormat getFormat() {
        return this.format;
    }

    public SimpleDateFormat getDateFormat() {
        return this.dateformat;
    }

    public SimpleDateFormat getTimeFormat() {
        return this.timeformat;
    }


    /**
     * Parses aRawDate with the date-only pattern; with the default pattern the parsed time is
     * midnight in the default time zone. END_DATE moves it to 23:59:59 of that day, and UNKNONWN
     * keeps the parsed time. The result is the millisecond count as a decimal string, or an empty
     * string when parsing throws, for example on text that does not match the pattern.
     */
    public String getDateInMilis(String aRawDate, DateType aDateType) {

        SimpleDateFormat dateFormat = getDateFormat();
        Calendar localCalendar;

        try {
            localCalendar = dateToCalendar(dateFormat.parse(aRawDate));

            switch (aDateType) {
                case START_DATE:
                    localCalendar.set(Calendar.HOUR, 0);
                    localCalendar.set(Calendar.MINUTE, 0);
                    break;

                case END_DATE:
                    localCalendar.set(Calendar.HOUR_OF_DAY, 23);
                    localCalendar.set(Calendar.MINUTE, 59);
                    localCalendar.set(Calendar.SECOND, 59);
                    break;

                default:
                    break;
            }

            return Long.toString(localCalendar.getTimeInMillis());

        } catch (Exception ex) {
            return "";
        }
    }

    private static Calendar dateToCalendar(Date aDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(aDate);
        return calendar;
    }
}
