/*
 * Fills in a Game object that the caller supplies, one field per call. Each setter reads a widget
 * or a plain value, writes it into the game and returns the builder so calls can be chained.
 * Widget parse failures are rethrown as a plain Exception with a readable message. The String
 * variants for game type, location and blinds look the value up in the game service's lists and
 * add it when it is missing. Build runs the validator last and returns the same game instance.
 */
package com.privelin.game;

import android.content.Context;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.welbedex.game.CashGame;
import com.welbedex.game.Game;
import com.welbedex.game.Pause;
import com.welbedex.game.Tournament;
import com.dorririx.DateParser;
import com.privelin.factory.ServiceFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GameBuilder {

    private Context mContext;
    private SimpleDateFormat mDateTimeFormatter;
    private GameValidator mGameValidator;
    private Game mGame;
    
    public GameBuilder(Context aContext, Game aGame, GameValidator aGameValidator)
    {
    	// This pattern parses the date-button and time-button texts, joined by one space, in both
    	// SetStartDateTime and SetEndDateTime.
    	mDateTimeFormatter = new DateParser(aContext).getFormat();
    	mGame = aGame;
    	mContext = aContext;
    	mGameValidator = aGameValidator;
    }
    
    /**
     * Uses a fresh GameValidator, so Build checks the game's times and end position.
     */
    public GameBuilder(Context aContext, Game aGame)
    {
    	this(aContext, aGame, new GameValidator());
    }
    
    public GameBuilder SetGameType(Spinner aSpinner, ArrayList<String> aGameTypeList) throws Exception{
    	try{
    		// The selected position indexes the caller's list, so the list must be in the
    		// spinner's item order. A position outside the list, such as -1 when nothing is
    		// selected, throws and is reported as "Invalid gametype". A null entry is stored as
    		// "".
    		String gametype =  aGameTypeList.get(aSpinner.getSelectedItemPosition());
    		gametype = gametype == null ? "" : gametype.trim();
    		mGame.setName(gametype);
    	}catch(Exception e){
    		throw new Exception("Invalid gametype");
    	}
    	return this;
    }
    
    public GameBuilder SetGameType(String aGameType) throws Exception{
    	try{
    		ArrayList<String> gametypes = ServiceFactory.getInstance().getGameService(mContext).GetGameTypeList();
    		boolean exists = false;
    		for(String gametype : gametypes){
    			// A stored type matches only when its upper-case form equals the argument exactly,
    			// and the stored spelling then replaces the argument. For example, "OMAHA" matches
    			// a stored "Omaha", and the game gets "Omaha".
    			if(gametype.toUpperCase().equals(aGameType)){
    				exists = true;
    				aGameType = gametype;
    				break;
    			}
    		}
    		// In the shown GameService, AddGameType trims the value before saving it and reloads
    		// the cached type list, so later lookups see it. The game itself still receives the
    		// untrimmed argument.
    		if(!exists){
    			// If it doesn't exists, save the new gametype.
    			ServiceFactory.getInstance().getGameService(mContext).AddGameType(aGameType);
    		}
    		mGame.setName(aGameType);
    		return this;
    	}catch(Exception e){
    		throw new Exception("Invalid gametype");
    	}
    }
    
    public GameBuilder SetBuyin(EditText anEditTextBox) throws Exception{
    	try{
    		// Text is trimmed before parsing, so " 25.5 " gives 25.5. Empty or non-numeric text
    		// throws NumberFormatException, which is rethrown with the buy-in message.
    		mGame.setBuyin(Double.parseDouble(anEditTextBox.getText().toString().trim()));
    	}catch(Exception e){
    		throw new Exception("Buyin input isn't a valid number");
    	}
    	return this;
    }
    
    public GameBuilder SetBuyin(double aBuyin) throws Exception{
    	try{
    		mGame.setBuyin(aBuyin);
    	}catch(Exception e){
    		throw new Exception("Buyin input isn't a valid number");
    	}
    	return this;
    }
    
    public GameBuilder SetResult(EditText anEditTextBox) throws Exception{
    	try{
    		// Same parsing as SetBuyin, so " -40 " stores -40.0.
    		mGame.setResult(Double.parseDouble(anEditTextBox.getText().toString().trim()));
    	}catch(Exception e){
    		throw new Exception("Result input isn't a valid number");
    	}
		return this;
    }
    
    public GameBuilder SetResult(double aResult) throws Exception{
    	try{
    		mGame.setResult(aResult);
    	}catch(Exception e){
    		throw new Exception("Result input isn't a valid number");
    	}
		return this;
    }
    
    public GameBuilder SetComment(EditText anEditTextBox) throws Exception{
    	try{
    	// Null or empty text stores "-". Any other text, including only spaces, is stored
    	// untrimmed.
    	if(anEditTextBox.getText() == null || anEditTextBox.getText().toString().isEmpty())
    	{
    		mGame.setComment("-");
    	}
    	else{
    		mGame.setComment(anEditTextBox.getText().toString());
    	}
    	}catch(Exception e){
    		throw new Exception("Comment or note isn't valid");
    	}
    	return this;
    }
    
    public GameBuilder SetComment(String aComment) throws Exception{
    	try{
    	// Null or empty input leaves the game's current comment unchanged, whereas the EditText
    	// variant writes "-".
    	if(aComment != null && !aComment.isEmpty())
    	{
    		mGame.setComment(aComment);
    	}
    	}catch(Exception e){
    		throw new Exception("Comment or note isn't valid");
    	}
    	return this;
    }
    
    public GameBuilder SetStartDateTime(Button aStartDate, Button aStartTime) throws Exception{
    	try{
    	// The combined "date time" text must fit the DateParser pattern. A ParseException, or a
    	// null button, becomes the start-time message.
    	mGame.setStartDate(mDateTimeFormatter.parse(aStartDate.getText().toString() + " " + aStartTime.getText().toString()));
    	}catch (Exception e){
    		throw new Exception(" Start Date/Time input is incorrect.");
    	}
    	return this;
    }
    
    public GameBuilder SetStartDateTime(Date datetime) throws Exception{
    	try{
    		mGame.setStartDate(datetime);
    	}catch (Exception e){
    		throw new Exception(" Start Date/Time input is incorrect.");
    	}
    	return this;
    }
    
    public GameBuilder SetEndDateTime(Button anEndDate, Button anEndTime) throws Exception{
    	try{
    	// The text is parsed the same way as the start date and time.
    	mGame.setEndDate(mDateTimeFormatter.parse(anEndDate.getText().toString() + " " + anEndTime.getText().toString()));
    	}catch (Exception e){
    		throw new Exception(" End Date/Time input is incorrect.");
    	}
    	return this;
    }
    
    public GameBuilder SetEndDateTime(Date datetime) throws Exception{
    	try{
    		mGame.setEndDate(datetime);
    	}catch (Exception e){
    		throw new Exception(" Start Date/Time input is incorrect.");
    	}
    	return this;
    }
    
    public GameBuilder SetLocation(Spinner aSpinner, ArrayList<String> aLocationList) throws Exception{
    	try{
    		// Selection and null handling are the same as in the spinner variant of SetGameType.
    		String location =  aLocationList.get(aSpinner.getSelectedItemPosition());
    		location = location == null ? "" : location.trim();
    		mGame.setLocation(location);
    	}catch(Exception e){
    		throw new Exception("Invalid Location");
    	}
    	return this;
    }
    public GameBuilder SetLocation(String aLocation) throws Exception{
    	try{
    		ArrayList<String> locations = ServiceFactory.getInstance().getGameService(mContext).GetLocationList();
    		boolean exists = false;
    		for(String location : locations){
    			// Matching is the same as in SetGameType(String). An unmatched value is saved
    			// through AddLocation, and the game keeps the argument as given.
    			if(location.toUpperCase().equals(aLocation)){
    				exists = true;
    				aLocation = location;
    				break;
    			}
    		}
    		if(!exists){
    			// If it doesn't exists, save the new location.
    			ServiceFactory.getInstance().getGameService(mContext).AddLocation(aLocation);
    		}
    		mGame.setLocation(aLocation);
    		return this;
    	}catch(Exception e){
    		throw new Exception("Invalid gametype");
    	}
    }
    
    public GameBuilder SetParticipants(EditText anEditText) throws Exception{
    	// For any game that is not a Tournament, the text is ignored and the builder is returned
    	// unchanged.
    	if(mGame instanceof Tournament){
    		Tournament t = (Tournament)mGame;
	    	try{
	    		// parseInt does not trim, so " 12" or "" throws and is reported as invalid
	    		// participants.
	    		t.setParticipants(Integer.parseInt(anEditText.getText().toString()));
	    	} catch (Exception e){
	    		throw new Exception("Invalid field 'Participants'");
	    	}
    	}
    	return this;
    }
    
    public GameBuilder SetEndPosition(EditText anEditText) throws Exception{
    	if(mGame instanceof Tournament){
    		Tournament t = (Tournament)mGame;
	    	try{
	    		// The parse rules are the same as for participants. Build later rejects an end
	    		// position greater than the participant count.
	    		t.setEndposition(Integer.parseInt(anEditText.getText().toString()));
	    	} catch (Exception e){
	    		throw new Exception("Invalid field 'End Position'");
	    	}
    	}
    	return this;
    }
    
    public GameBuilder SetIsOnline(CheckBox aCheckBox){
    	// No try block is used here, so any exception from the checkbox reaches the caller
    	// unwrapped.
    	mGame.setIsOnline(aCheckBox.isChecked());
    	return this;
    }
    
    public GameBuilder SetBlinds(Spinner aSpinner, ArrayList<String> aBlindsList) throws Exception{
    	// Blinds are stored only on a CashGame. Other game types skip the spinner read entirely.
    	if(mGame instanceof CashGame){
			CashGame cg = (CashGame)mGame;
			try{
	    		String blinds =  aBlindsList.get(aSpinner.getSelectedItemPosition());
	    		blinds = blinds == null ? "" : blinds.trim();
	    		cg.setBlinds(blinds);
	    	}catch(Exception e){
	    		throw new Exception("Invalid Blinds");
	    	}
		}
    	return this;
    }
    public GameBuilder SetBlinds(String aBlinds) throws Exception{
    	if(mGame instanceof CashGame){
			CashGame cg = (CashGame)mGame;
			try{
	    		ArrayList<String> TempBlinds = ServiceFactory.getInstance().getGameService(mContext).GetBlindsList();
	    		boolean exists = false;
	    		for(String blind : TempBlinds){
	    			// The upper-case match is the same as for game types. An unmatched value goes
	    			// to AddBlinds, which reloads the service's cached blinds list.
	    			if(blind.toUpperCase().equals(aBlinds)){
	    				exists = true;
	    				aBlinds = blind;
	    				break;
	    			}
	    		}
	    		if(!exists){
	    			// If it doesn't exists, save the new blind.
	    			ServiceFactory.getInstance().getGameService(mContext).AddBlinds(aBlinds);
	    		}
	    		cg.setBlinds(aBlinds);
	    		return this;
	    	}catch(Exception e){
	    		throw new Exception("Invalid gametype");
	    	}
		}
		return this;
    }
    
    /**
     * Stores the list, which the game service saves as the game's pause rows, and the sum of
     * getElapsedTime() over all pauses; null or empty gives 0. For example, pauses of 300000 and
     * 120000 store 420000.
     */
    public GameBuilder SetPause(ArrayList<Pause> aPauseList) throws Exception{
    	try{
    		mGame.setPauseList(aPauseList);
			if(aPauseList == null || aPauseList.isEmpty())
			{
	    		mGame.setPause(0L);
			}
			else{
				long totalPause = 0;
				for(int i=0;i<aPauseList.size();i++){
					totalPause += aPauseList.get(i).getElapsedTime();
				}
				mGame.setPause(totalPause);
			}
    	}catch(Exception e){
    		throw new Exception("Invalid Pause value");
    	}
    	return this;
	}
    
    public GameBuilder SetPause(long aPause) throws Exception{
    	try{
			// A zero or negative value is stored as 0, so -5000 becomes 0.
			if(aPause>0)
			{
	    		mGame.setPause(aPause);
			}
			else{
				mGame.setPause(0L);
			}
    	}catch(Exception e){
    		throw new Exception("Invalid Pause value");
    	}
    	return this;
	}

    /**
     * Validation runs only here, after all the setters have already changed the game. The
     * validator's IllegalArgumentException is not wrapped, so callers must catch it separately
     * from the setters' Exception.
     */
    public Game Build(){
    	mGameValidator.ValidateGame(mGame);
        return mGame;
    }
}
