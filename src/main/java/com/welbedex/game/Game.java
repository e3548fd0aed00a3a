/*
 * Holds one game's record (buy-in, result, start and end dates, location, comment, pause data and
 * sync and display flags) and derives figures from it. Profit is recomputed as result minus buy-in
 * on each call, and compareTo orders games by that profit. Elapsed time takes two steps:
 * setElapsedTime measures from the start date to now or to a given pause, minus the pauses'
 * durations, and stores hours, minutes and seconds, which getElapsedTime then formats.
 * getMoneyanHour works separately from the stored start date, end date and pause total.
 */
package com.welbedex.game;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Game implements Serializable, Comparable<Game> {

    /**
     * Klasse für Tournaments und für CashGames. Hat sämtliche allgemeine Infos
     * zu Tournaments & Cashgames.
     */
    protected static final long serialVersionUID = 1L;
    protected int id;
    /**
     * Starts at 1, so games from the no-argument or short constructor count as displayed; only the
     * full constructor or the setter changes it.
     */
    protected int isDisplayed = 1;
    protected int gameid;
    protected Calendar endtime;
    protected String name;
    protected Double buyin;
    protected Double result;
    /**
     * Written only by setProfit and compareTo; getProfit ignores it and recomputes.
     */
    protected Double profit;
    protected Date startdate;
    protected Date enddate;
    protected String location;
    protected String elapsedtime;
    protected Long pause;
    protected String comment;
    protected int isSynced;
    protected boolean isOnline;
    /**
     * hours, minutes and seconds stay null until setElapsedTime runs, and getElapsedTime unboxes
     * them, so it must be called after.
     */
    protected Integer hours;
    protected Integer minutes;
    protected Integer seconds;
    /**
     * Both argument constructors create it; after the no-argument constructor it stays null until
     * getPauseList or setPauseList runs.
     */
    protected ArrayList<Pause> pauseList;
    protected int ispause;


    // ------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------
    public Game() {
    }

    // Create new Game
    public Game(int id, int gameid, String name,
                      Double buyin, Double result,
                      Date startdate, Date enddate, String location,
                      String comment, Long pause, int isSynced, int isDisplayed) {

        this.id = id;
        this.gameid = gameid;
        this.name = name;
        this.buyin = buyin;
        this.result = result;
        this.startdate = startdate;
        this.enddate = enddate;
        this.location = location;
        this.comment = comment;
        this.pause = pause;
        this.isSynced = isSynced;
        this.isDisplayed = isDisplayed;
        pauseList = new ArrayList<Pause>();

    }

    // Create new Game
    public Game(int id, String name,
                      Double buyin,
                      Date startdate, String location,
                      String comment, Long pause, int ispause) {

        // Short form: gameid, isSynced and result stay unset, so getResult returns 0 and
        // isDisplayed keeps its default of 1.
        this.id = id;
        this.name = name;
        this.buyin = buyin;
        this.startdate = startdate;
        this.location = location;
        this.comment = comment;
        this.pause = pause;
        this.ispause = ispause;
        pauseList = new ArrayList<Pause>();

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGameid() {
        return gameid;
    }

    public void setGameid(int gameid) {
        this.gameid = gameid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getBuyin() {
        return buyin != null ? buyin : 0;
    }

    public void setBuyin(Double buyin) {
        this.buyin = buyin;
    }

    public double getResult() {
        return result != null ? result : 0;
    }

    public void setResult(Double result) {
        this.result = result;
    }


    public Date getStartDate() {
        return startdate;
    }

    public void setStartDate(Date startdate) {
        this.startdate = startdate;
    }

    public Date getEndDate() {
        return enddate;
    }

    public void setEndDate(Date enddate) {
        this.enddate = enddate;
    }

    public String getLocation() {
        return location != null ? location : "";
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public double getProfit() {
        // Reads the raw fields, not getResult and getBuyin, so both must be non-null here; a
        // result of 100 and a buy-in of 40 give 60.
        return result - buyin;
    }

    public void setProfit(Double profit) {
        this.profit = profit;
    }

    // CashGame
    public String getBlinds() {
        return "";
    }

    // Tournament
    public int getEndPosition() {
        return 0;
    }

    public int getParticipants() {
        return 0;
    }

    public void setComment(String aComment) {
        comment = aComment;
    }

    public String getComment() {
        return comment;
    }


    public void setPause(Long aPause) {
        pause = aPause;
    }

    public Long getPause() {
        // Writes 0 back into the field, so a later getMoneyanHour, which reads the field directly,
        // sees 0 rather than null.
        if (pause == null)
            pause = 0L;
        return pause;
    }

   public int getIsPaused() {
        return ispause;
    }

    public void setIsPaused(int isPausedValue) {
        ispause = isPausedValue;
    }

    public int getIsSynced() {
        return isSynced;
    }

    public void setIsSynced(int isSynced) {
        this.isSynced = isSynced;
    }

    public int getIsDisplayed() {
        return isDisplayed;
    }

    public void setIsDisplayed(int isDisplayed) {
        this.isDisplayed = isDisplayed;
    }

    public void setIsOnline(boolean anIsOnline) {
        isOnline = anIsOnline;
    }

    public boolean getIsOnline() {
        return isOnline;
    }

    public void setPauseList(ArrayList<Pause> pauselist) {
        pauseList = pauselist;
    }

    public ArrayList<Pause> getPauseList() {
        if (pauseList == null) {
            pauseList = new ArrayList<Pause>();
        }
        return pauseList;
    }

    public void addToPauselist(Pause p) {
        // Uses the field directly, so after the no-argument constructor call getPauseList or
        // setPauseList first.
        pauseList.add(p);
    }

    public void setElapsedTime(ArrayList<Pause> aPauseList) {


        // Measures from the start date to now; startdate and aPauseList must be non-null.
        endtime = Calendar.getInstance();
        final long start = startdate.getTime();
        final long end = endtime.getTimeInMillis();
        long elapsedtimeMilliseconds = end - start;
        long seconds;
        long minutes;
        long hours;

        long pausetimeMilliseconds = 0;
        if (!aPauseList.isEmpty()) {
            for (Pause pause : aPauseList) {
                // Each pause's getElapsedTime is added as milliseconds, and the sum is subtracted
                // from the span.
                pausetimeMilliseconds = pausetimeMilliseconds
                        + pause.getElapsedTime();
            }
            elapsedtimeMilliseconds = elapsedtimeMilliseconds
                    - pausetimeMilliseconds;
        }
        // Example: 3,725,000 ms is 3725 s, so seconds is 5, minutes is 62 % 60 = 2 and hours is 1.
        seconds = (int) (elapsedtimeMilliseconds / 1000) % 60;
        this.seconds = (int) seconds;
        minutes = (elapsedtimeMilliseconds / (60 * 1000)) % 60;
        this.minutes = (int) minutes;
        // Hours are not wrapped, so a 26-hour span stores 26.
        hours = (elapsedtimeMilliseconds / (60 * 60 * 1000));
        this.hours = (int) hours;
    }

    /**
     * Same split, but it ends at the start of p. Every pause in aPauseList is subtracted, whether
     * or not it lies before p.
     */
    public void setElapsedTime(ArrayList<Pause> aPauseList, Pause p) { //
        // Show
        // Elapsed
        // Time
        // before
        // this
        // Pause

        endtime = Calendar.getInstance();
        final long start = startdate.getTime();
        final long end = p.getStartTime().getTime();
        long elapsedtimeMilliseconds = end - start;
        long seconds;
        long minutes;
        long hours;

        long pausetimeMilliseconds = 0;
        if (!aPauseList.isEmpty()) {
            for (Pause pause : aPauseList) {
                pausetimeMilliseconds = pausetimeMilliseconds
                        + pause.getElapsedTime();
            }
            elapsedtimeMilliseconds = elapsedtimeMilliseconds
                    - pausetimeMilliseconds;
        }
        seconds = (int) (elapsedtimeMilliseconds / 1000) % 60;
        this.seconds = (int) seconds;
        minutes = (elapsedtimeMilliseconds / (60 * 1000)) % 60;
        this.minutes = (int) minutes;
        hours = (elapsedtimeMilliseconds / (60 * 60 * 1000));
        this.hours = (int) hours;
    }

    public String getElapsedTime() { //
        // Sekunden mit
        // oder ohne
        // Kommastellen
        DecimalFormat df2 = new DecimalFormat("#00.###");
        df2.setDecimalSeparatorAlwaysShown(false);
        // Leading zero units are dropped: 0 h, 0 min, 5 s gives "05", and 0 h, 2 min, 5 s gives
        // "02:05".
        if (hours == 0) {
            if (minutes == 0) {
                elapsedtime = df2.format(seconds);
            } else {
                elapsedtime = df2.format(minutes) + ":"
                        + df2.format(seconds);
            }
        } else {
            // Hours use toString without padding, so 1 h, 2 min, 5 s gives "1:02:05".
            elapsedtime = hours.toString() + ":" + df2.format(minutes)
                    + ":" + df2.format(seconds);
        }
        return elapsedtime;
    }


    public Double getMoneyanHour() {

        Calendar startTime = Calendar.getInstance();
        Calendar endTime = Calendar.getInstance();
        startTime.setTime(startdate);
        endTime.setTime(enddate);
        // Span from start to end date minus the pause total; startdate, enddate and the pause
        // field must all be non-null.
        long total = (endTime.getTimeInMillis() - startTime
                .getTimeInMillis() - pause);
        // Integer division drops partial minutes: 2 h minus a 30-minute pause is 5,400,000 ms, or
        // 90 minutes, and a profit of 45 gives 0.5 per minute, returned as 30.0 per hour.
        total = total / (1000 * 60); // minutes
        // When the total is under one minute it becomes 0, and the double division yields
        // Infinity, or NaN for zero profit, instead of throwing.
        Double moneywon = getProfit() / total;
        return moneywon * 60;
    }


    @Override
    public int compareTo(Game aGame) {
        // Stores this game's profit in the field as a side effect; ordering is ascending by
        // profit.
        profit = result - buyin;
        return profit.compareTo(aGame.getProfit());
    }

}
