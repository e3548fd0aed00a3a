/*
 * Handles the signed-in account: password digests, login through the web service, license and
 * trial checks, and wiping local data. Account state is read from the SharedValues singleton on
 * every call rather than cached here. ForceCheckLicense calls the web service and then reports the
 * paid flags as they stand afterwards. Login compares the previously stored email with the new
 * one. When the two differ, it clears all local tables and stored values and logs in again.
 */
package com.privelin.account;

import android.content.Context;

import com.alvanix.rest.WebServiceHandler;
import com.alvanix.sqlite.BlindsHandler;
import com.alvanix.sqlite.GameHandler;
import com.alvanix.sqlite.GameTypeHandler;
import com.alvanix.sqlite.LocationHandler;
import com.alvanix.sqlite.NoteHandler;
import com.alvanix.sqlite.PauseDBHandler;
import com.welbedex.user.RegisteredUser;
import com.dorririx.Obfuscator;
import com.dorririx.SharedValues;
import com.privelin.factory.ServiceFactory;

import org.jasypt.digest.StandardStringDigester;
import org.jasypt.salt.FixedStringSaltGenerator;

import timber.log.Timber;

public class AccountService implements IAccountService{
    private Context mContext;
    private WebServiceHandler mWebServiceHandler;

    public AccountService(Context aContext){
        mContext = aContext;
        mWebServiceHandler = new WebServiceHandler(mContext);
    }

    /**
     * Uses 1000 iterations and a fixed salt, so the same password always yields the same digest,
     * which lets digests be compared directly.
     */
    public String GenerateDigest(String aPlainTextPassword) {
        StandardStringDigester textDigester = new StandardStringDigester();
        textDigester.setIterations(1000);

        FixedStringSaltGenerator saltGenerator = new FixedStringSaltGenerator();
        saltGenerator.setSalt("SALT_PLACEHOLDER");
        textDigester.setSaltGenerator(saltGenerator);
        return textDigester.digest(aPlainTextPassword);
    }

    /**
     * Builds a new object from SharedValues on each call, so it reflects the current stored flags.
     */
    public RegisteredUser GetRegisteredUser(){

        RegisteredUser registeredUser = new RegisteredUser();
        registeredUser.setEmailAddress(SharedValues.getInstance(mContext).GetEmail());
        registeredUser.setIsInAppPaidUser(SharedValues.getInstance(mContext).GetIsInAppPaidUser());
        registeredUser.setIsPremiumPaidUser(SharedValues.getInstance(mContext).GetIsPremiumPaidUser());

        return registeredUser;
    }

    public boolean IsTrialExpired(){
        // The trial is expired only for a user who is not paid and has at least 10 games: 9 games
        // gives false, 10 gives true.
        return ((!GetRegisteredUser().getIsPaidUser()) && ServiceFactory.getInstance().getGameService(mContext).GetGameCount() >= 10);
    }

    /**
     * Checks stored flags only, with no network call; either the premium or the in-app flag is
     * enough.
     */
    public boolean CheckLicense(){

        if(SharedValues.getInstance(mContext).GetIsPremiumPaidUser()){
            return true;
        }else if(SharedValues.getInstance(mContext).GetIsInAppPaidUser()){
            return true;
        }

        return false;
    }

    public boolean ForceCheckLicense(){
        String email = SharedValues.getInstance(mContext).GetEmail();
        String password = SharedValues.getInstance(mContext).GetPassword();

        // A missing email or password is only logged; the web service call below still runs.
        if(email == null || email.length() == 0){
            Timber.e( "Error checking license. No email available");
        }

        if(password == null || password.length() == 0){
            Timber.e( "Error checking license. No password available");
        }

        // This result is what the method returns; the license outcome logged below is not
        // returned.
        boolean success = mWebServiceHandler.CheckLicense(email, password, mContext);


        if(SharedValues.getInstance(mContext).GetIsPremiumPaidUser()){
            Timber.i( Obfuscator.Obfuscate(email) + " is a premium paid user");
        }else{
            Timber.i( Obfuscator.Obfuscate(email) + " is not a premium paid user");
        }

        if(CheckLicense()){
            Timber.i( Obfuscator.Obfuscate(email) + " license is OK");
        }else{
            Timber.i( Obfuscator.Obfuscate(email) + " license is NOK");
        }

        return success;
    }

    public boolean Login(String anEmail, String aEncryptedPassword) throws Exception {

        boolean success;
        String oldEmail;

        // Captured before the login call so it holds the previously stored account's email.
        oldEmail = SharedValues.getInstance(mContext).GetEmail();
        WebServiceHandler webServiceHandler = new WebServiceHandler(mContext);
        success = webServiceHandler.Login(anEmail, aEncryptedPassword, mContext);

        if(success){
            // A null or empty old email counts as a first login, so nothing is cleared.
            if(oldEmail != null && !oldEmail.isEmpty() && !oldEmail.equals(anEmail)){
                //New email so everything must go...

                Timber.w( "Warning. Emails do not match for email " + Obfuscator.Obfuscate(anEmail));

                ClearAccount();
                // The result of this second login is discarded; the method returns the first
                // call's success.
                Login(anEmail,aEncryptedPassword);
            }
        }

        return success;
    }

    public boolean IsPremiumPaidUser(){
        return SharedValues.getInstance(mContext).GetIsPremiumPaidUser();
    }

    /**
     * Wipes the stored values, every local table and the game service's state for the current
     * account.
     */
    public void ClearAccount(){
        SharedValues.getInstance(mContext).ClearAll();

        GameHandler gameHandler = new GameHandler(mContext);
        gameHandler.deleteAllGames();

        BlindsHandler blindsHandler = new BlindsHandler(mContext);
        blindsHandler.deleteAllBlinds();

        GameTypeHandler gameTypeHandler = new GameTypeHandler(mContext);
        gameTypeHandler.deleteAllGameTypes();

        LocationHandler locationHandler = new LocationHandler(mContext);
        locationHandler.deleteAllLocations();

        PauseDBHandler pauseHandler = new PauseDBHandler(mContext);
        pauseHandler.deleteAllPauses();

        NoteHandler noteHandler = new NoteHandler(mContext);
        noteHandler.deleteAllNotes();

        ServiceFactory.getInstance().getGameService(mContext).Clear();

        // Set after ClearAll so the first-use flag is false once clearing has finished.
        SharedValues.getInstance(mContext).SetIsFirstUse(false);
    }
}
