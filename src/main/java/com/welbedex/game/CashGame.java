/*
 * A Game that also stores a blinds string; both constructors pass every other argument straight to
 * the matching Game constructor and keep only blinds here.
 */
package com.welbedex.game;

import java.util.Date;

public class CashGame extends Game {

	private String blinds;

	public CashGame (int id,  int gameid, String name, Double buyin, Double result,
			 Date startdate, Date enddate, String location, String blinds,  String comment,
			 Long pause, int isSynced, int isDisplayed){
		super(id, gameid, name, buyin, result, startdate, enddate, location, comment, pause, isSynced, isDisplayed);
		this.blinds = blinds;
	}

	public CashGame (int id, String name, Double buyin,
			 Date startdate, String location, String blinds,  String comment,
			 Long pause, int ispause){
		super(id, name, buyin, startdate, location, comment, pause, ispause);
		this.blinds = blinds;
	}

    public CashGame(){
    }

	//Blinds
	@Override
	public String getBlinds() {
		// A null blinds value reads as an empty string, matching the default in Game.
		return blinds != null ? blinds : "";
	}

    public void setBlinds(String blinds) {
        this.blinds = blinds;
    }

}
