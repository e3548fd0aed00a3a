/*
 * Contract for games in progress: reading them with their pauses, adding, updating, finishing or
 * deleting them, switching pause state, and subscribing listeners to change notices, which the
 * implementation here sends only on deletion.
 */
package com.privelin.activegame;

import com.welbedex.game.Game;
import com.welbedex.game.Pause;
import com.galvedex.activegame.IActiveGameListener;

import java.util.ArrayList;

public interface IActiveGameService
{
    ArrayList<Game> GetActiveGameList();
    int GetActiveGameCount();
    Pause GetActivePause(Game aGame);
    void EndActiveGame(Game aGame);
    void AddActiveGame(Game aGame);
    void FinishActiveGame(Game aGame);
    void UpdateActiveGame(Game aGame);
    void DeleteActiveGame(Game aGame);
    void TogglePauseGame(Game aGame);
    void PauseGame(Game aGame);
    void ResumeGame(Game aGame);
    void RefreshActiveGamePauses(ArrayList<Game> anActiveGameList);

    // observables
    void Subscribe(IActiveGameListener aListener);
    void Unsubscribe(IActiveGameListener aListener);
}
