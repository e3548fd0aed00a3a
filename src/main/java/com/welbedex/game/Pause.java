package com.welbedex.game;

import java.io.Serializable;
import java.util.Date;

/**
 * A pause of a game. Serializable because Game (an Intent extra) holds a list of them.
 */
public class Pause implements Serializable {

    private int id;
    private Date startTime;
    private Date endTime;

    public Pause(){}

    public Pause(Date startTime, Date endTime){
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public Pause(int id, Date startTime){
        this.id = id;
        this.startTime = startTime;
    }

    public Pause(int id, Date startTime, Date endTime){
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
    }
    public int getId() {
        return id;
    }
    public Date getStartTime() {
        return startTime;
    }
    public void setStartTime(Date aStartTime) {
        startTime = aStartTime;
    }
    public Date getEndTime() {
        return endTime;
    }
    public void setEndTime(Date aEndTime) {
        endTime = aEndTime;
    }

    /**
     * Length in milliseconds. An open pause (no end time) runs until now; no start time gives 0.
     */
    public long getElapsedTime() {
        if (startTime == null)
            return 0;
        long end = endTime != null ? endTime.getTime() : System.currentTimeMillis();
        return end - startTime.getTime();
    }

}
