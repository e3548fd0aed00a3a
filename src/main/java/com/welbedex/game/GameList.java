/*
 * A list of games with helpers that filter it by type, by online flag or by the presence of notes.
 * The tournament and cash-game views are built once on first request and then cached, while the
 * other helpers build a fresh GameList on every call. None of the helpers change the list itself.
 */
package com.welbedex.game;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GameList extends ArrayList<Game> implements Serializable{

    private ArrayList<Tournament> mTournamentList;
    private ArrayList<CashGame> mCashGameList;

    public ArrayList<Tournament> GetTournamentList(){
        // Cached after the first call, so games later added to or removed from this list are not
        // reflected in the returned list.
        if (mTournamentList == null) {
            mTournamentList = new ArrayList<Tournament>();
            for (Game aGame : this) {
                if (aGame instanceof Tournament) {
                    mTournamentList.add((Tournament) aGame);
                }
            }
        }
        return mTournamentList;
    }

    public ArrayList<CashGame> GetCashGameList(){
        if (mCashGameList == null) {
            mCashGameList = new ArrayList<CashGame>();
            for (Game aGame : this) {
                if (aGame instanceof CashGame) {
                    mCashGameList.add((CashGame) aGame);
                }
            }
        }
        return mCashGameList;
    }

    public GameList GetGameList(Class aClazz){
        GameList aList = new GameList();
        for (Game aGame : this) {
            // isInstance also accepts subclasses, so passing Game.class copies every non-null
            // entry.
            if(aClazz.isInstance(aGame)){
                aList.add(aGame);
            }
        }
        return aList;
    }

    public GameList GetOnlineGameList(){
        GameList aList = new GameList();
        for (Game aGame : this) {
            if (aGame != null && aGame.getIsOnline()){
                aList.add(aGame);
            }
        }
        return aList;
    }

    public GameList GetGamesWithNotes(){
        GameList aGameListWithNotes = new GameList();
        for (Game aGame : this) {
            if (aGame.getComment()!= null && aGame.getComment().length() > 0){
                try {
                    // A comment of " - " trims to "-" and is left out, while a whitespace-only
                    // comment passes the length check, trims to "" and is kept.
                    if (!aGame.getComment().trim().equals("-")){
                        aGameListWithNotes.add(aGame);
                    }
                } catch (Exception e){
                    // do nothing
                }
            }
        }
        // If any game has a null start date the comparator throws, the exception is swallowed, and
        // the list is returned without a guaranteed order.
        try {
            // sort games
            Collections.sort(aGameListWithNotes, new Comparator<Game>() {
                public int compare(Game o1, Game o2) {
                    Long x1 = o1.getStartDate().getTime();
                    Long x2 = o2.getStartDate().getTime();
                    // Comparing x2 to x1 puts the newest start date first.
                    return x2.compareTo(x1);
                }
            });
        } catch (Exception e){
            // do nothing
        }
        return aGameListWithNotes;
    }
}
