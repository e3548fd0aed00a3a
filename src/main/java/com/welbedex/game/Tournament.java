/*
 * A Game that also records the number of participants and the finishing position, passing all
 * other constructor arguments to the matching Game constructor. Its getters override the versions
 * in Game, which always return 0, so callers holding a Game reference get the stored values.
 */
package com.welbedex.game;

import java.util.Date;

public class Tournament extends Game {

    private int participants;

    private int endposition;

    public Tournament(int id, int gameid, String name,
                            Double buyin, Double result,
                            Date startdate, Date enddate, String location,
                            int participants, int endposition,
                            String comment, Long pause, int isSynced, int isDisplayed) {
        super(id, gameid, name, buyin, result, startdate, enddate, location, comment, pause, isSynced, isDisplayed);
        this.participants = participants;
        this.endposition = endposition;
    }

    public Tournament(int id, String name,
                            Double buyin,
                            Date startdate, String location,
                            int participants, int endposition,
                            String comment, Long pause, int ispause) {
        // Short form: result and end date stay null, so getResult returns 0 until a result is set.
        super(id, name, buyin, startdate, location, comment, pause, ispause);
        this.participants = participants;
        this.endposition = endposition;
    }


    /**
     * Leaves participants and endposition at 0 and, like the no-argument Game constructor, leaves
     * pauseList null.
     */
    public Tournament(){
    }

    //Endposition
    @Override
    public int getEndPosition() {
        return endposition;
    }
    public void setEndposition(int endposition) {
        this.endposition = endposition;
    }

    //Participants
    @Override
    public int getParticipants() {
        return participants;
    }
    public void setParticipants(int participants) {
        this.participants = participants;
    }

}
