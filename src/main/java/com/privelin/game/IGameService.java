package com.privelin.game;

import com.welbedex.game.Game;
import com.welbedex.game.GameList;

import java.util.ArrayList;

public interface IGameService {

	public abstract Game GetGame(int aGameId);
	
	/**
	 * Adds a new game
	 * @param aGame
	 */
	public abstract void CreateGame(Game aGame);

	/**
	 * A game with getGameid() of 0 is added to the web service instead of updated.
	 */
	public abstract void UpdateGame(Game aGame);

	/**
	 * Deletes a game off the list of games
	 * @param aGame
	 */
	public abstract void DeleteGame(Game aGame);

	public abstract void AddGameType(String gametype);

	/**
	 * The list getters may return cached lists, and Clear() discards those caches.
	 */
	public abstract ArrayList<String> GetGameTypeList();
	
	public abstract void AddLocation(String aLocation);

	public abstract ArrayList<String> GetLocationList();
	
	public abstract void AddBlinds(String blinds);
	
	public abstract ArrayList<String> GetBlindsList();

	public abstract GameList GetGameList();
	public abstract int GetGameCount();

	public abstract void SetMoreStatisticsList(GameList aGameList);

	public abstract GameList GetMoreStatisticsList();

	/**
	 * Handles the initialization the first time the application is used after install..
	 */
	public abstract void InitializeFirstTimeUsage();

	public abstract void Clear();

}
