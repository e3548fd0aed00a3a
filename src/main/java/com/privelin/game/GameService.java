package com.privelin.game;

import android.content.Context;

import com.alvanix.rest.WebServiceHandler;
import com.alvanix.sqlite.BlindsHandler;
import com.alvanix.sqlite.GameHandler;
import com.alvanix.sqlite.GameTypeHandler;
import com.alvanix.sqlite.LocationHandler;
import com.alvanix.sqlite.PauseDBHandler;
import com.welbedex.game.Game;
import com.welbedex.game.GameList;
import com.welbedex.game.Location;
import com.welbedex.game.Pause;
import com.dorririx.SharedValues;

import java.util.ArrayList;

/**
 * Caches the game, game type, location and blinds lists in memory after the first load. Clear()
 * drops them so the next getter reloads from the database.
 */
public class GameService implements IGameService {

	private WebServiceHandler mWebServiceHandler;
	private GameHandler mGameHandler;
	private PauseDBHandler mPauseDBHandler;
	private BlindsHandler mBlindsHandler;
	private GameTypeHandler mGameTypeHandler;
	private LocationHandler mLocationHandler;
	private Context mContext;
	private GameList mGameList;
	private GameList mMoreStatisticsList;
	private ArrayList<String> mLocationList;
	private ArrayList<String> mGameTypeList;
	private ArrayList<String> mBlindsList;
	
	public GameService(Context aContext){
		this.mContext = aContext;
		this.mGameHandler = new GameHandler(aContext);
		this.mBlindsHandler = new BlindsHandler(aContext);
		this.mLocationHandler = new LocationHandler(aContext);
		this.mGameTypeHandler = new GameTypeHandler(aContext);
		this.mPauseDBHandler = new PauseDBHandler(aContext);
		this.mWebServiceHandler = new WebServiceHandler(aContext);
	}
	
	@Override
	public Game GetGame(int aGameId)
	{
		Game lGame = this.mGameHandler.GetGame(aGameId);
		// The pauses stored by addPause, which NewGame's edit mode sums again when saving.
		lGame.setPauseList(this.mPauseDBHandler.getPause(aGameId));
		return lGame;
	}
	
	/**
	 * Adds a new game
	 * @param aGame
	 */
	@Override
	public void CreateGame(Game aGame){
		// Upload the game to the webservice, then store it locally.
		this.mWebServiceHandler.AddGame(aGame);
		this.mGameHandler.AddGame(aGame);
		
		addPause(aGame);
		refreshGameList();
	}
	
	/**
	 * Each pause is stored against aGame.getId(). A null pause list stores nothing.
	 */
	private void addPause(Game aGame){
		if(aGame.getPauseList() != null){
			for(int i=0;i<aGame.getPauseList().size();i++){
				Pause pausetime = aGame.getPauseList().get(i);
				this.mPauseDBHandler.AddPause(pausetime, 0, aGame.getId(), 0);
			}
		}
		refreshGameList();
	}
	
	@Override
	public void UpdateGame(Game aGame)
	{
		// If the game id is 0, add the game instead of updating it.
		if(aGame.getGameid()==0){
			this.mWebServiceHandler.AddGame(aGame);
		}
		else
		{
			this.mWebServiceHandler.UpdateGame(aGame);
		}
		// The local row is updated whichever web call was made.
		this.mGameHandler.UpdateGame(aGame);
		// The game's pause rows are replaced by its current list.
		this.mPauseDBHandler.DeletePause(aGame);
		addPause(aGame);
	}
	/**
	 * Deletes a game off the list of games
	 * @param aGame
	 */
	@Override
	public void DeleteGame(Game aGame)
	{
		// The local row is removed only when the web service reports a successful delete;
		// otherwise it is kept and updated. Pauses are deleted in both cases.
		if(this.mWebServiceHandler.DeleteGame(aGame))
		{
			this.mGameHandler.DeleteGame(aGame);
		}
		else
		{
			this.mGameHandler.UpdateGame(aGame);
		}
		
		this.mPauseDBHandler.DeletePause(aGame);

		refreshGameList();
	}
	
	@Override
	public void AddGameType(String gametype){
		// Only game types are trimmed; locations and blinds are stored as given. A null argument
		// fails here.
		gametype = gametype.trim();
		// Add it to the DB.
		mGameTypeHandler.addGametype(gametype);
		// Refresh the list from DB.
		mGameTypeList = mGameTypeHandler.getAllArrayListGameTypes();
	}
	
	@Override
	public ArrayList<String> GetGameTypeList(){
		if(mGameTypeList==null){
			this.mGameTypeList = mGameTypeHandler.getAllArrayListGameTypes();
		}
		// Returns the cached list itself, so all callers share the same instance.
		return this.mGameTypeList;
	}

	@Override
	public void AddLocation(String aLocation){
		// Add it to the DB.
		mLocationHandler.addLocation(new Location(aLocation));
		// Refresh the list from DB.
		mLocationList = mLocationHandler.getAllStringLocations();
	}
	
	@Override
	public ArrayList<String> GetLocationList(){
		if(mLocationList==null){
			this.mLocationList = mLocationHandler.getAllStringLocations();
		}
		return this.mLocationList;
	}
	
	@Override
	public void AddBlinds(String blinds){
		mBlindsHandler.addBlinds(blinds);
		mBlindsList = mBlindsHandler.getAllArrayListBlinds();
	}
	
	@Override
	public ArrayList<String> GetBlindsList(){
		if(this.mBlindsList==null){
			this.mBlindsList = mBlindsHandler.getAllArrayListBlinds();
		}
		return this.mBlindsList;
	}
	
	@Override
	public GameList GetGameList(){
		if(this.mGameList == null){
			this.mGameList = this.mGameHandler.GetGameList();
		}
		
		return this.mGameList;
	}
	
	private void refreshGameList()
	{
		 this.mGameList = this.mGameHandler.GetGameList();
	}
	
	@Override
	public int GetGameCount(){
		// Loads the game list first if it is not cached yet.
		return this.GetGameList().size();
	}

	@Override
	public void SetMoreStatisticsList(GameList aGameList) {
		// This is a plain holder that stays null until set, and Clear() does not reset it.
		this.mMoreStatisticsList = aGameList;
	}

	@Override
	public GameList GetMoreStatisticsList() {
		return this.mMoreStatisticsList;
	}
	
	/**
	 * Handles the initialization the first time the application is used after install..
	 */
	@Override
	public void InitializeFirstTimeUsage(){
		if(!SharedValues.getInstance(mContext).GetAreDefaultValuesAdded()){
			// Defaults are added only when no game types exist, but the flag is set either way, so
			// this check runs only until the flag is stored.
			if(this.mGameTypeHandler.getAllGametypes().isEmpty())
			{
				// Add the default game types.
				this.mGameTypeHandler.addStartupValues();
			}
			SharedValues.getInstance(this.mContext).SetAreDefaultValuesAdded(true);
		}
		
	}
	
	@Override
	public void Clear()
	{
		this.mGameList = null;
		this.mGameTypeList = null;
		this.mBlindsList = null;
		this.mLocationList = null;
	}
}
