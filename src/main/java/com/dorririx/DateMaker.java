/*
 * Turns a Calendar into labels and epoch-millisecond bounds for its month and for its
 * Monday-to-Sunday week. The month methods only read the given calendar and build fresh ones. The
 * week methods move the given calendar itself, so calls made after them see the moved date, with
 * Monday as first day of week.
 */
package com.dorririx;

import java.util.Calendar;

public class DateMaker {

    private Calendar cal;
    private String[] monthsArray;
    private String monthString;

    public DateMaker(Calendar aCal, String[] aMonthsArray) {
        this.cal = aCal;
        this.monthsArray = aMonthsArray;
    }

    /**
     * monthsArray is indexed by the zero-based month, so it needs twelve names starting with
     * January; for example, month 2 gives monthsArray[2], a space and the year.
     */
    public String getMonth() {
        int month = cal.get(Calendar.MONTH);
        monthString = monthsArray[month];
        return monthString + " " + cal.get(Calendar.YEAR);
    }

    public String getWeek() {
        return "Week: " + cal.get(Calendar.WEEK_OF_YEAR);
    }

    public Long getFirstDate() {

        Calendar localCalendar = Calendar.getInstance();
        localCalendar.clear();
        localCalendar.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), 1, 0, 0);
        return localCalendar.getTime().getTime();
    }

    public Long getLastDate() {

        Calendar localCalendar = Calendar.getInstance();
        // getActualMaximum gives the month's real length, for example 29 for February in a leap
        // year.
        localCalendar.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.getActualMaximum(Calendar.DATE), 23, 59);
        return localCalendar.getTime().getTime();
    }

    public Long getFirstWeekDate() {

        // Weeks run Monday to Sunday whatever the locale.
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        // Moves cal itself to the Monday of its week. Because Monday is the first day, a Sunday
        // goes back six days, not forward one.
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime().getTime();
    }

    public Long getLastWeekDate() {

        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        return cal.getTime().getTime();
    }

}
