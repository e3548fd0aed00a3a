/*
 * Rejects a game whose start time plus pause does not fall before its end, or whose end position
 * exceeds its participant count.
 */
package com.privelin.game;

import com.welbedex.game.Game;

public class GameValidator {
	public void ValidateGame(Game aGame){
		long start_time = aGame.getStartDate().getTime() + aGame.getPause();
		if(start_time >= aGame.getEndDate().getTime()){
			throw new IllegalArgumentException("Not a valid start and endtime");
		}
		if(aGame.getParticipants() < aGame.getEndPosition()){
			throw new IllegalArgumentException("Not a valid value for end position");
		}
	}
}
