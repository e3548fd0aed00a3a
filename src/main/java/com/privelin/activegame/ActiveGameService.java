/*
 * Keeps the games in progress in a local database and tracks their pauses, putting two database
 * handlers behind IActiveGameService. Games are read with their stored pauses attached. Pausing
 * writes the game's paused flag as 1 and opens a pause starting now; resuming writes 0 and closes
 * that pause. Ending closes any open pause and hands the game to the NewGame screen, while
 * finishing stores it through the game service and then deletes the active record. Subscribed
 * listeners hear only of deletions.
 */
package com.privelin.activegame;

import android.content.Context;
import android.content.Intent;

import com.alvanix.sqlite.ActiveGameDBHandler;
import com.alvanix.sqlite.PauseDBHandler;
import com.welbedex.game.Game;
import com.welbedex.game.GameList;
import com.welbedex.game.Pause;
import com.galvedex.activegame.IActiveGameListener;
import com.galvedex.newgame.NewGame;
import com.privelin.factory.ServiceFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActiveGameService implements IActiveGameService
{
    private Context mContext;
    private PauseDBHandler mPauseHandler;
    private ActiveGameDBHandler mActiveGameHandler;
    /**
     * Null until first needed; always reached through GetObservableList, which creates it.
     */
    private List<IActiveGameListener> mObservableList;

    /**
     * Both handlers are built from this context, which is also kept so EndActiveGame can launch a
     * screen.
     */
    public ActiveGameService(Context aContext)
    {
        mContext = aContext;
        mPauseHandler = new PauseDBHandler(mContext);
        mActiveGameHandler = new ActiveGameDBHandler(mContext);
    }

    @Override
    public ArrayList<Game> GetActiveGameList()
    {
        GameList activeGames = mActiveGameHandler.GetActiveGames();
        // Pauses are stored apart from games, so each game's pause list is filled before the list
        // is returned.
        this.setPauses(activeGames);
        return activeGames;
    }

    @Override
    public int GetActiveGameCount()
    {
        // Loads the whole list, pause lists included, only to count it.
        return GetActiveGameList().size();
    }

    @Override
    public Pause GetActivePause(Game aGame)
    {
        return mPauseHandler.getPausedPause(aGame.getId());
    }

    @Override
    public void EndActiveGame(Game aGame)
    {
        // A paused game still has an open pause; it gets the current time as its end and is added
        // to the in-memory list, so the next screen sees every pause.
        if(aGame.getIsPaused() == 1)
        {
            Pause mCurrentPause = mPauseHandler.getPausedPause(aGame.getId());
            mCurrentPause.setEndTime(new Date());
            mPauseHandler.updatePause(mCurrentPause, aGame.getId(), 1, 0);
            aGame.getPauseList().add(mCurrentPause);
        }

        Intent mNextActivityIntent = new Intent(mContext, NewGame.class);
        mNextActivityIntent.putExtra("game", aGame);
        mNextActivityIntent.putExtra("gameid", 2);
        mContext.startActivity(mNextActivityIntent);
    }

    @Override
    public void AddActiveGame(Game aGame)
    {
        mActiveGameHandler.AddActiveGame(aGame);
    }

    @Override
    public void FinishActiveGame(Game aGame)
    {
        // The id is saved and put back after CreateGame, which stores the game's pauses under the
        // new game, so the deletion below removes the active game and its pauses.
        int mId = aGame.getId();
        ServiceFactory.getInstance().getGameService(mContext).CreateGame(aGame);
        aGame.setId(mId);

        // Deletion runs last and is what notifies subscribers.
        this.DeleteActiveGame(aGame);
    }

    @Override
    public void UpdateActiveGame(Game aGame)
    {
        mActiveGameHandler.UpdateActiveGame(aGame);
    }

    @Override
    public void DeleteActiveGame(Game aGame)
    {
        mActiveGameHandler.DeleteActiveGame(aGame);
        mPauseHandler.DeleteActivePause(aGame);
        // Only deletion notifies listeners; adding, updating, pausing and resuming do not.
        this.OnActiveGamesChanged();
    }

    @Override
    public void TogglePauseGame(Game aGame)
    {
        // Any value other than 0 counts as paused and leads to a resume.
        if(aGame.getIsPaused() == 0)
            this.PauseGame(aGame);
        else
            this.ResumeGame(aGame);
    }

    @Override
    public void PauseGame(Game aGame)
    {
        aGame.setIsPaused(1);
        mActiveGameHandler.UpdateActiveGame(aGame);

        Date mPauseStart = new Date();

        Pause mCurrentPause = new Pause();
        mCurrentPause.setStartTime(mPauseStart);

        mPauseHandler.addPausedPause(mCurrentPause, 1, aGame.getId(), 1);
    }

    @Override
    public void ResumeGame(Game aGame)
    {
        aGame.setIsPaused(0);
        mActiveGameHandler.UpdateActiveGame(aGame);

        Date mPauseEnd = new Date();

        // Expects an open pause for this game; it is read from storage, not from the game's pause
        // list.
        Pause mCurrentPause = mPauseHandler.getPausedPause(aGame.getId());
        mCurrentPause.setEndTime(mPauseEnd);

        mPauseHandler.updatePause(mCurrentPause, aGame.getId(), 1, 0);
    }

    @Override
    public void RefreshActiveGamePauses(ArrayList<Game> anActiveGameList)
    {
        for(int i = 0; i < anActiveGameList.size(); i++)
        {
            // Each game's pause list is replaced in place with the pauses stored under its id.
            anActiveGameList.get(i).setPauseList(mPauseHandler.getActivePause(anActiveGameList.get(i).getId()));
        }
    }

    private void setPauses(ArrayList<Game> anActiveGameList)
    {
        for(int i = 0; i < anActiveGameList.size(); i++)
        {
            anActiveGameList.get(i).setPauseList(mPauseHandler.getActivePause(anActiveGameList.get(i).getId()));
        }
    }

    //#region observable
    @Override
    public void Subscribe(IActiveGameListener aListener)
    {
        // The same listener can be added twice and is then notified twice; Unsubscribe removes one
        // entry.
        this.GetObservableList().add(aListener);
    }

    @Override
    public void Unsubscribe(IActiveGameListener aListener)
    {
        this.GetObservableList().remove(aListener);
    }

    private List<IActiveGameListener> GetObservableList()
    {
        if(mObservableList == null)
            mObservableList = new ArrayList<>();
        return mObservableList;
    }

    private void OnActiveGamesChanged()
    {
        // The list is iterated directly, so subscribing or unsubscribing from inside a callback
        // throws ConcurrentModificationException.
        for(IActiveGameListener observer : this.GetObservableList())
        {
            observer.OnActiveGameChanged();
        }
    }
    //#endregion
}
