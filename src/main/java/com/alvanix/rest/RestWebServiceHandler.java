/*
 * Sends form-encoded POST requests to server scripts under a configurable base endpoint to log in,
 * create accounts, read the paid flag, reset or change passwords, and add, update, delete and
 * synchronise games and notes for the stored user. Each public method builds a FormBody, turns it
 * into a request through createPostRequest and runs it synchronously on the shared OkHttpClient,
 * throwing when the HTTP status is outside 200–299. Most of them then read the reply as plain text
 * and treat any body containing "false" as failure. User id, password, sync timestamps and the
 * paid flag are read from and written to SharedValues, while the add and note methods also write
 * timestamps into the "userdata" SharedPreferences file. Synchronise loads the local blinds,
 * location and game-type lists into fields before it processes downloaded games, and
 * checkBlindsLocationsGametypes relies on those fields being filled first.
 */
package com.alvanix.rest;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alvanix.converter.GameConverter;
import com.alvanix.dto.GameDTO;
import com.alvanix.sqlite.BlindsHandler;
import com.alvanix.sqlite.GameHandler;
import com.alvanix.sqlite.GameTypeHandler;
import com.alvanix.sqlite.LocationHandler;
import com.alvanix.sqlite.NoteHandler;
import com.welbedex.currency.CurrencyList;
import com.welbedex.currency.CurrencyRate;
import com.welbedex.game.Game;
import com.welbedex.game.Location;
import com.welbedex.note.Note;
import com.dorririx.ApplicationSettings;
import com.dorririx.Connection;
import com.dorririx.Obfuscator;
import com.dorririx.SharedValues;
import com.dorririx.exceptions.UnauthorizedException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * One instance keeps one HTTP client and one base endpoint for its whole lifetime. The handler and
 * list fields stay null until Synchronise or SynchroniseNotes assigns them, so they carry state
 * from one call to the next.
 */
public class RestWebServiceHandler {

    /**
     * Assigned in Synchronise and used by checkBlindsLocationsGametypes to insert blinds values
     * that are not stored locally yet.
     */
    private BlindsHandler blindsHandler;

    private LocationHandler locationHandler;

    private String result = "false";
    private InputStream is = null;

    /**
     * In-memory copies of the locally stored blinds, location and game-type values. They are
     * filled at the start of Synchronise, and checkBlindsLocationsGametypes appends to them, so a
     * value that repeats across downloaded games is inserted only once per sync.
     */
    private ArrayList<String> blindsList;
    private ArrayList<String> locationList;
    private ArrayList<String> gametypeList;

    private GameHandler handler;
    private GameTypeHandler gametypeHandler;
    private NoteHandler noteHandler;
    private SharedPreferences sharedPreferences;
    /**
     * Every request from this instance goes through this single client. Each call uses execute(),
     * which blocks the calling thread until the reply arrives, and Android refuses network calls
     * on the main thread.
     */
    private final OkHttpClient client = new OkHttpClient();

    /**
     * Name of the SharedPreferences file that modifyTimeStamp and modifyNoteTimeStamp write to.
     */
    private static String filename = "userdata";

    /**
     * Base address that createPostRequest puts in front of each script name, such as addgame.php.
     */
    private String mWebserviceEndPoint;

    /**
     * Reads the base endpoint from the application settings singleton when the object is built, so
     * a later change to that setting does not reach instances that already exist.
     */
    public RestWebServiceHandler() {
        mWebserviceEndPoint = ApplicationSettings.getInstance().GetWebserviceEndPoint();
    }

    /**
     * Uses the given base endpoint as is. Because the script name is joined to it by plain
     * concatenation, the base must end with a slash for the script path to come out right.
     */
    public RestWebServiceHandler(String anEndPoint) {
        mWebserviceEndPoint = anEndPoint;
    }

    /**
     * Builds the POST request that every network method uses. It joins the base endpoint and the
     * script name, then adds the content-type and X-Api-Key headers, so every service call carries
     * the same headers.
     */
    private Request createPostRequest(String anEndPoint, RequestBody aBody) {

        return new Request.Builder()
                .url(mWebserviceEndPoint + anEndPoint)
                .addHeader("Content-Type", "application/json; Charset=UTF-8")
                .addHeader("X-Api-Key", "YOUR_API_KEY")
                .post(aBody)
                .build();
    }

    /**
     * Reads the user id from SharedValues, then converts the game to its transfer form and
     * delegates to addGame.
     */
    public int AddGame(Context context, Game game) throws Exception {
        Integer userId = SharedValues.getInstance(context).GetUserId();
        return addGame(context, userId, GameConverter.ConvertFrom(game));
    }

    /**
     * Same as the other overload, except that the caller supplies the user id instead of it being
     * read from SharedValues.
     */
    public int AddGame(Context context, Integer user_id, Game aGame) throws Exception {
        return addGame(context, user_id, GameConverter.ConvertFrom(aGame));
    }

    /**
     * Uploads one game and returns the id the server assigns to it, or 0 when no request is sent
     * or the reply cannot be turned into an id. This path does not consult Connection, so a
     * network failure shows up as an exception from execute.
     */
    private int addGame(Context context, Integer userId, GameDTO game) throws Exception {
        int gameidresult = 0;
        // A user id of 0 means no user is stored, so the method returns 0 without sending
        // anything.
        if (userId != 0) {
            // The client time is captured before the call and is saved locally only after the
            // server has accepted the game.
            Long timestamp = Calendar.getInstance().getTimeInMillis();

            // Dates are sent as epoch milliseconds, which Synchronise turns back into Date objects
            // with new Date(long).
            RequestBody body = new FormBody.Builder()
                    .add("user_id", userId.toString())
                    .add("timestamp", timestamp.toString())
                    .add("name", game.getName())
                    .add("buyin", Double.toString(game.getBuyin()))
                    .add("result", Double.toString(game.getResult()))
                    .add("startDate", Long.toString(game.getStartDate().getTime()))
                    .add("endDate", Long.toString(game.getEndDate().getTime()))
                    .add("location", game.getLocation())
                    .add("isTournament", Integer.toString(game.getIsTournament()))
                    .add("participants", Integer.toString(game.getParticipants()))
                    .add("endposition", Integer.toString(game.getEndPosition()))
                    .add("comment", game.getComment())
                    .add("blinds", game.getBlinds())
                    .add("pause", game.getPause().toString())
                    .add("isOnline", Integer.toString(game.getIsOnline()))
                    .build();

            Request request = createPostRequest("addgame.php", body);

            Response response = client.newCall(request).execute();

            if (!response.isSuccessful()) {
                Timber.e("Add game webservice call unsuccesful: " + response);
                throw new IOException("Unexpected code " + response);
            }
            // Reads the whole reply into a string. An OkHttp response body can be consumed only
            // once.
            String responseBody = response.body().string();
            // This is a substring test, so any reply that contains "false" anywhere counts as a
            // failed add and is thrown as an exception.
            if (responseBody.contains("false")) {
                throw new Exception("Add failed");
            }
            else {
                try
                {
                    // Drops every character except digits and dots before parsing. For example, a
                    // reply of {"id":42} becomes "42" and gives 42. A reply such as "12.5" keeps
                    // its dot, so parseInt throws, and a reply with no digits becomes "", which
                    // also throws; both cases end in the catch and give 0.
                    int parsedId = Integer.parseInt(responseBody.replaceAll("[^0-9.]", ""));
                    // The timestamp is written only after the id parses, so a failed parse leaves
                    // the stored game timestamp unchanged.
                    modifyTimeStamp(context, timestamp);
                    gameidresult = parsedId;
                }
                catch (Exception ex)
                {
                    gameidresult = 0;
                }
            }
        }

        return gameidresult;
    }

    /**
     * Checks the credentials with checkuser.php. On success it stores the user id, currency,
     * email, password, paid flag and auto-login in SharedValues and returns true. A reply
     * containing "false" or one that cannot be parsed gives false, and an HTTP error throws.
     */
    public boolean Login(String email, String password, Context context) throws Exception {

        boolean result = false;

        RequestBody body = new FormBody.Builder()
                .add("email", email)
                .add("password", password)
                .build();

        Request request = createPostRequest("checkuser.php", body);

        Response response = client.newCall(request).execute();

        if (!response.isSuccessful()) {
            Timber.e("Login webservice call unsuccesful for email " + Obfuscator.Obfuscate(email) + ": " + response);

            // A 401 status becomes an UnauthorizedException, so callers can tell rejected access
            // apart from other HTTP errors, which become a plain Exception.
            if ( response.code() == 401 )
                throw new UnauthorizedException(response.message());
            else
                throw new Exception("Unexpected result " + response);

        }

        String responseBody = response.body().string();

        if (responseBody.contains("false")) {
            Timber.w("Warning. Wrong login info for user with email " + Obfuscator.Obfuscate(email));
            return false;
        }

        try {
            JSONObject jsonobject = new JSONObject(responseBody);

            // getString throws JSONException when a key is missing. All fields are read and the
            // user id is parsed before anything is saved, so a malformed reply stores nothing and
            // the method returns false.
            String lUserId = jsonobject.getString("user_id");
            String lValutaId = jsonobject.getString("valuta");
            // The currency id from the server is mapped to a display symbol through CurrencyList,
            // and both the id and the symbol are stored.
            String lCurrencySymbol = new CurrencyList().GetSymbol(lValutaId);
            String lPaid = jsonobject.getString("paid");

            // A non-numeric user_id throws NumberFormatException here. The general catch handles
            // it, so nothing is saved and the method returns false.
            Integer iuser_id = Integer.parseInt(lUserId);

            // save info
            SharedValues.getInstance(context).SetUserId(iuser_id)
                    .SetCurrencySymbol(lCurrencySymbol)
                    .SetValutaId(lValutaId)
                    .SetEmail(email)
                    .SetPassword(password)
                    .SetIsPremiumPaidUser("1".equals(lPaid))
                    .SetIsAutoLogin(true);

            // Only reached after the SharedValues chain has run, so a true result always means the
            // login data was stored.
            result = true;

        } catch (JSONException jsonException) {
            Timber.e("JsonException while parsing login info: " + jsonException.getMessage());
        } catch (Exception exception) {
            Timber.e("Exception while parsing login info: " + exception.getMessage());
        }

        return result;
    }

    /**
     * Calls the same checkuser.php script as Login but uses only the "paid" field. It stores and
     * returns whether that field is exactly "1"; every other value, including "0" or a missing
     * key, gives false.
     */
    public boolean CheckLicense(String email, String password, Context context) throws Exception {

        boolean result = false;

        RequestBody body = new FormBody.Builder()
                .add("email", email)
                .add("password", password)
                .build();

        Request request = createPostRequest("checkuser.php", body);

        Response response = client.newCall(request).execute();

        if (!response.isSuccessful()) {
            Timber.e("CheckLicense webservice call unsuccesful: " + response);
            throw new IOException("Unexpected code " + response);
        }

        String responseBody = response.body().string();

        // A reply containing "false" returns before the paid flag is touched, so the stored flag
        // keeps its previous value.
        if (responseBody.contains("false")) {
            Timber.i("Check license body contains 'false'");
            return false;
        }

        try {
            JSONObject jsonobject = new JSONObject(responseBody);

            // If "paid" is missing, the catch returns false and the stored paid flag is not
            // overwritten.
            String paid = jsonobject.getString("paid");

            // save info
            SharedValues.getInstance(context).SetIsPremiumPaidUser("1".equals(paid));

            Timber.i("Check license json 'paid' is " + "1".equals(paid));

            // Uses the same equality test as the stored flag, so the return value and the saved
            // value always agree.
            result = "1".equals(paid);

        } catch (JSONException jsonException) {
            result = false;
            Timber.e("Check license json exception. Message: " + jsonException.getMessage());
            jsonException.printStackTrace();
        } catch (Exception exception) {
            result = false;
            Timber.e("Check license exception. Message: " + exception.getMessage());
            exception.printStackTrace();
        }

        return result;
    }

    /**
     * Creates a trial account and returns one of the four local codes below. A non-2xx reply
     * throws IOException instead of returning a code.
     */
    public int CreateUser(String email, String password, Long timestamp,
                          String valuta_id, Context context) throws Exception {

        // Result codes: 0 means created, 1 means the reply contained "false", 2 means the reply
        // reported an existing email, and 3 means no connection was available.
        final int CREATE_OK = 0;
        final int EMAILADRESS_EXCISTS_ERROR = 1;
        final int EMAILADRESS_ALREADY_USED_ERROR = 2;
        final int CONNECTIONERROR = 3;

        int result = CREATE_OK;

        Request request = null;

        // The email is lowercased before sending, so addresses that differ only in case are sent
        // as the same value. The password is sent as given.
        RequestBody body = new FormBody.Builder()
                .add("email", email.toLowerCase())
                .add("password", password)
                .add("timestamp", timestamp.toString())
                .add("valuta", valuta_id)
                .build();

        request = createPostRequest("createtrialuser.php", body);

        // The request is built first but sent only when Connection reports a connection. Otherwise
        // code 3 is returned without any network call.
        if (Connection.getConnection(context)) {

            Response response = client.newCall(request).execute();

            if (!response.isSuccessful()) {
                Timber.e("CreateUser webservice call unsuccesful: " + response);
                throw new IOException("Unexpected code " + response);
            }

            String rb = response.body().string();

            // "false" is tested first. A reply that contains both "false" and the existing-email
            // text therefore gives code 1, not 2.
            if (rb.contains("false")) {
                result = EMAILADRESS_EXCISTS_ERROR;
            } else if (rb.contains("Emailadress already excists")) {
                result = EMAILADRESS_ALREADY_USED_ERROR;
            } else {
                Timber.i("CreateUser finished for user with email " + Obfuscator.Obfuscate(email));
            }

        } else {
            result = CONNECTIONERROR;
        }

        return result;
    }

    /**
     * Posts the email and both password values to resetpassword.php. Offline it returns false
     * without sending anything, and a non-2xx reply throws.
     */
    public boolean ResetPassword(String anEmail, String aPassword, String anEncryptedPassword,
                                 Context aContext) throws Exception {

        RequestBody body = new FormBody.Builder()
                .add("email", anEmail)
                .add("pass", aPassword)
                .add("encpass", anEncryptedPassword)
                .build();

        Request request = createPostRequest("resetpassword.php", body);

        boolean result = false;

        if (Connection.getConnection(aContext)) {

            Response response = client.newCall(request).execute();

            if (!response.isSuccessful()) {
                Timber.e("ResetPassword webservice call unsuccesful: " + response);
                throw new IOException("Unexpected code " + response);
            }

            Timber.i("ResetPassword request finished for user with email " + Obfuscator.Obfuscate(anEmail));

            // Getting result
            String rb = response.body().string();

            // True only when the reply contains "true" and does not contain "false". A reply with
            // neither word also gives false.
            if (!rb.contains("false"))
                if (rb.contains("true"))
                    result = true;

        }

        return result;
    }

    /**
     * Sends the old and new password values with the email and user id. When the reply contains
     * "true", the new value is stored as the saved password so later sync calls send it.
     */
    public boolean ModifyPassword(String email, String userid, String oldpass,
                                  String newpass, Context context) throws Exception {
        RequestBody body = new FormBody.Builder()
                .add("email", email)
                .add("encoldpass", oldpass)
                .add("encnewpass", newpass)
                .add("userid", userid)
                .build();

        Request request = createPostRequest("modifypassword.php", body);

        boolean result = false;

        if (Connection.getConnection(context)) {

            Response response = client.newCall(request).execute();

            if (!response.isSuccessful()) {
                Timber.e("ModifyPassword webservice call unsuccesful: " + response);
                throw new IOException("Unexpected code " + response);
            }

            String rb = response.body().string();

            Timber.i("ModifyPassword finished with result = " + rb + " for user with email " + Obfuscator.Obfuscate(email));

            // "false" wins over "true" when both appear, and a reply with neither leaves the
            // result false and the stored password untouched.
            if (rb.contains("false"))
                result = false;
            else if (rb.contains("true")) {
                SharedValues.getInstance(context).SetPassword(newpass);
                result = true;
            }
        }

        return result;
    }

    /**
     * Converts the game to its transfer form and delegates to deleteGame.
     */
    public boolean DeleteGame(Context context, Game game) throws Exception {
        return deleteGame(context, GameConverter.ConvertFrom(game));
    }

    /**
     * Asks the server to remove a game by its id for the stored user. It returns true only when
     * the call is made and the reply does not contain "false".
     */
    private boolean deleteGame(Context context, GameDTO game) throws Exception {
        boolean result = false;

        Integer user_id = SharedValues.getInstance(context).GetUserId();
        Long timestamp = Calendar.getInstance().getTimeInMillis();

        RequestBody body = new FormBody.Builder()
                .add("game_id", Integer.toString(game.getGameId()))
                .add("user_id", user_id.toString())
                .add("timestamp", timestamp.toString())
                .build();
        Request request = createPostRequest("removegame.php", body);

        if (Connection.getConnection(context)) {
            // No request is sent when there is no connection or when the stored user id is 0; both
            // cases give false.
            if (user_id != 0) {
                Response response = client.newCall(request).execute();

                if (!response.isSuccessful()) {
                    Timber.e("DeleteGame webservice call unsuccesful: " + response);
                    throw new IOException("Unexpected code " + response);
                }

                String rb = response.body().string();
                if (rb.contains("false")) {
                    result = false;
                } else {
                    // Storing the client time of this change through SharedValues moves the game
                    // sync timestamp forward after a successful delete.
                    SharedValues.getInstance(context).SetTimeStamp(timestamp);
                    result = true;
                }
            }
        }

        return result;
    }

    public boolean UpdateGame(Context context, Game game) throws Exception {
        return updateGame(context, GameConverter.ConvertFrom(game));
    }

    /**
     * Sends every field of the game along with its id to updategame.php. Like deleteGame, it does
     * nothing and returns false when offline or when the user id is 0.
     */
    private boolean updateGame(Context context, GameDTO game) throws Exception {
        boolean result = false;

        // getGameId is boxed so that toString can be called on it in the form body below.
        Integer game_id = game.getGameId();
        Integer user_id = SharedValues.getInstance(context).GetUserId();
        Long timestamp = Calendar.getInstance().getTimeInMillis();

        RequestBody body = new FormBody.Builder()
                .add("user_id", user_id.toString())
                .add("timestamp", timestamp.toString())
                .add("game_id", game_id.toString())
                .add("name", game.getName())
                .add("buyin", Double.toString(game.getBuyin()))
                .add("result", Double.toString(game.getResult()))
                .add("startDate", Long.toString(game.getStartDate().getTime()))
                .add("endDate", Long.toString(game.getEndDate().getTime()))
                .add("location", game.getLocation())
                .add("isTournament", Integer.toString(game.getIsTournament()))
                .add("participants", Integer.toString(game.getParticipants()))
                .add("endposition", Integer.toString(game.getEndPosition()))
                .add("comment", game.getComment())
                .add("blinds", game.getBlinds())
                .add("pause", game.getPause().toString())
                .add("isOnline", Integer.toString(game.getIsOnline()))
                .build();

        Request request = createPostRequest("updategame.php", body);

        if (Connection.getConnection(context)) {
            if (user_id != 0) {

                Response response = client.newCall(request).execute();

                if (!response.isSuccessful()) {
                    Timber.e("UpdateGame webservice call unsuccesful: " + response);
                    throw new IOException("Unexpected code " + response);
                }

                String rb = response.body().string();
                if (rb.contains("false")) {
                    result = false;
                } else {
                    // The new game sync timestamp is stored only after the server has accepted the
                    // update.
                    SharedValues.getInstance(context).SetTimeStamp(timestamp);
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Downloads the games changed since the stored timestamp and applies them to the local
     * database. It returns "no sync needed", "sync succesfull" or "login error", and it throws on
     * HTTP or JSON errors.
     */
    public String Synchronise(Context context) throws Exception {
        Integer user_id = SharedValues.getInstance(context).GetUserId();
        String password = SharedValues.getInstance(context).GetPassword();
        Long timestamp = SharedValues.getInstance(context).GetTimeStamp();

        // The handlers and the three value lists are loaded before any network check, so they are
        // assigned even when the method then returns "login error".
        handler = new GameHandler(context);

        blindsHandler = new BlindsHandler(context);
        blindsList = blindsHandler.getAllArrayListBlinds();

        gametypeHandler = new GameTypeHandler(context);
        gametypeList = gametypeHandler.getAllArrayListGameTypes();

        locationHandler = new LocationHandler(context);
        locationList = locationHandler.getAllStringLocations();

        String retvalue = "";

        if (Connection.getConnection(context)) {

            // Both a stored user id and a stored password are needed, because synchronise.php
            // receives them as pm_id and pm_pass.
            if (user_id != 0 && password != null) {

                RequestBody body = new FormBody.Builder()
                        .add("pm_id", user_id.toString())
                        .add("pm_pass", password)
                        .add("pm_timestamp", timestamp.toString())
                        .build();

                Request request = createPostRequest("synchronise.php", body);

                Response response = client.newCall(request).execute();

                if (!response.isSuccessful()) {
                    Timber.e("Synchronise webservice call unsuccesful: " + response);
                    throw new IOException("Unexpected code " + response);
                }

                String jsonreturn = response.body().string();

                // A substring test on the raw reply. Any reply containing this phrase skips
                // parsing completely.
                if (jsonreturn.contains("no sync needed")) {
                    retvalue = "no sync needed";
                } else {


                    // Getting JSON Array
                    try {
                        JSONObject jsonobject = new JSONObject(jsonreturn);
                        // Each element of "games" holds a "game" field whose value is itself a
                        // JSON string, so it is parsed a second time below.
                        JSONArray item = jsonobject.getJSONArray("games");
                        Long newtimestamp = null;

                        if (item.length() > 0) {

                            for (int i = 0; i < item.length(); i++) {

                                GameDTO game = new GameDTO();
                                JSONObject jj = item.getJSONObject(i);

                                String gamestring = jj.getString("game");

                                JSONObject j = new JSONObject(gamestring);

                                game.setGameId(j.getInt("game_id"));
                                game.setName(j.getString("name"));
                                game.setBuyin(j.getDouble("buyin"));
                                game.setResult(j.getDouble("result"));
                                // Start and end come as epoch milliseconds and are turned back
                                // into Date objects further down.
                                Long longstartDate = j.getLong("startDate");
                                Long longendDate = j.getLong("endDate");
                                game.setLocation(j.getString("location"));
                                game.setIsTournament(j.getInt("isTournament"));
                                game.setParticipants(j.getInt("participants"));
                                game.setEndPosition(j.getInt("endposition"));
                                game.setComment(j.getString("comment"));
                                game.setBlinds(j.getString("blinds"));
                                game.setPause(j.getLong("pause"));
                                game.setIsDisplayed(j.getInt("visibility"));
                                game.setStartDate(new Date(longstartDate));
                                game.setEndDate(new Date(longendDate));
                                // Games that come from the server are marked as synced, unlike
                                // games created locally.
                                game.setIsSynced(1);
                                game.setIsOnline(j.getInt("isOnline"));
                                // pakken timestamp
                                newtimestamp = j.getLong("timestamp");

                                // hidden games are removed locally, visible ones replace the local copy
                                if (game.getIsDisplayed() == 0) {
                                    handler.deleteGamefromGameid(game);
                                } else {
                                    // Deleting by game id first means the add that follows does
                                    // not leave the older local row next to the new one.
                                    handler.deleteGamefromGameid(game);
                                    handler.addGame(game);
                                    // The game name is passed as the game-type value, so new names
                                    // are added to the game-type list.
                                    checkBlindsLocationsGametypes(game.getBlinds(), game.getLocation(), game.getName());
                                }
                            }
                            // Only the timestamp of the last element in the array is stored,
                            // because the loop overwrites newtimestamp each time. With an empty
                            // array the stored timestamp is left unchanged.
                            SharedValues.getInstance(context).SetTimeStamp(newtimestamp);
                        }
                    } catch (JSONException e) {
                        // Games handled before the bad element stay applied locally, but the
                        // timestamp is not advanced, so the next sync asks for the same range
                        // again.
                        e.printStackTrace();
                        throw e;
                    }

                    retvalue = "sync succesfull";
                }

            } else {
                // Reached when the user id is 0 or no password is stored.
                Log.d("no id or no password", "no id or no password");
                retvalue = "login error";
            }
        } else {
            // Lack of a connection reports the same "login error" text as missing credentials, so
            // callers cannot tell the two cases apart from the return value.
            Log.d("no id or no password", "no id or no password");
            retvalue = "login error";
        }


        return retvalue;
    }

    /**
     * Uploads a note and returns the server id parsed from the reply, or 0 when offline, when no
     * user is stored, when the reply contains "false", or when the reply yields no integer.
     */
    public int AddNote(Context context, Note note) throws Exception {
        int ret = 0;

        Integer user_id = SharedValues.getInstance(context).GetUserId();
        Long timestamp = Calendar.getInstance().getTimeInMillis();

        // Both conditions are checked before the request is built, so nothing is sent when either
        // one fails.
        if (user_id != 0 && Connection.getConnection(context)) {

            RequestBody body = new FormBody.Builder()
                    .add("user_id", user_id.toString())
                    .add("timestamp", timestamp.toString())
                    .add("title", note.getTitle())
                    .add("body", note.getBody())
                    .add("date", Long.toString(note.getDate().getTime()))
                    .build();

            Request request = createPostRequest("addcomment.php", body);

            Response response = client.newCall(request).execute();

            if (!response.isSuccessful()) {
                Timber.e("AddNote webservice call unsuccesful: " + response);
                throw new IOException("Unexpected code " + response);
            }

            String responseBody = response.body().string();
            if (responseBody.contains("false")) {
                ret = 0;
            } else {
                try {
                    // Parses the id the same way as addGame: non-digits other than dots are
                    // stripped, and a failed parse gives 0 without updating the note timestamp.
                    int parsedId = Integer.parseInt(responseBody.replaceAll("[^0-9.]", ""));
                    modifyNoteTimeStamp(context, timestamp);
                    ret = parsedId;
                } catch (Exception ex) {
                    ret = 0;
                }
            }
        }

        return ret;
    }

    /**
     * Asks the server to remove a note by id. Only the connection is checked before sending, not
     * the user id.
     */
    public boolean DeleteNote(Context context, Note note) throws Exception {
        boolean result = false;

        Integer user_id = SharedValues.getInstance(context).GetUserId();
        Long timestamp = Calendar.getInstance().getTimeInMillis();

        RequestBody body = new FormBody.Builder()
                .add("note_id", Integer.toString(note.getNoteId()))
                .add("user_id", user_id.toString())
                .add("timestamp", timestamp.toString())
                .build();

        Request request = createPostRequest("removenote.php", body);

        if (Connection.getConnection(context)) {

            Response response = client.newCall(request).execute();

            if (!response.isSuccessful()) {
                Timber.e("DeleteNote webservice call unsuccesful: " + response);
                throw new IOException("Unexpected code " + response);
            }

            String rb = response.body().string();
            if (rb.contains("false")) {
                result = false;
            } else {
                // The note timestamp moves forward only when the reply does not contain "false".
                modifyNoteTimeStamp(context, timestamp);
                result = true;
            }
        }

        return result;
    }

    /**
     * Sends the edited note with its id, and on success stores the client time as the note
     * timestamp.
     */
    public boolean UpdateNote(Context context, Note note) throws Exception {
        boolean result = false;

        Integer user_id = SharedValues.getInstance(context).GetUserId();
        Long timestamp = Calendar.getInstance().getTimeInMillis();
        Integer note_id = note.getNoteId();

        RequestBody body = new FormBody.Builder()
                .add("user_id", user_id.toString())
                .add("timestamp", timestamp.toString())
                .add("note_id", note_id.toString())
                .add("title", note.getTitle())
                .add("body", note.getBody())
                .add("date", Long.toString(note.getDate().getTime()))
                .build();


        Request request = createPostRequest("updatecomment.php", body);

        if (Connection.getConnection(context)) {

            Response response = client.newCall(request).execute();

            if (!response.isSuccessful()) {
                Timber.e("UpdateNote webservice call unsuccesful: " + response);
                throw new IOException("Unexpected code " + response);
            }

            String rb = response.body().string();
            if (rb.contains("false")) {
                result = false;
            } else {
                modifyNoteTimeStamp(context, timestamp);
                result = true;
            }

        }

        return result;
    }

    /**
     * Works like Synchronise but for notes. It uses the stored note timestamp and
     * synchronisenotes.php and applies hidden or visible notes to the local note table.
     */
    public String SynchroniseNotes(Context context) throws Exception {

        // Creating an instance of the note handler to access its methods.
        noteHandler = new NoteHandler(context);

        Integer user_id = SharedValues.getInstance(context).GetUserId();
        String password = SharedValues.getInstance(context).GetPassword();
        Long timestamp = SharedValues.getInstance(context).GetNoteTimeStamp();

        String retvalue = "";
        // Missing credentials and a missing connection both end in "login error", with no request
        // sent.
        if (user_id != 0 && password != null && Connection.getConnection(context)) {

            RequestBody body = new FormBody.Builder()
                    .add("pm_id", user_id.toString())
                    .add("pm_pass", password)
                    .add("pm_timestamp", timestamp.toString())
                    .build();

            Request request = createPostRequest("synchronisenotes.php", body);

            Response response = client.newCall(request).execute();

            if (!response.isSuccessful()) {
                Timber.e("SyncNotes webservice call unsuccesful: " + response);
                throw new IOException("Unexpected code " + response);
            }

            String jsonreturn = response.body().string();

            if (jsonreturn.contains("no sync needed")) {
                retvalue = "no sync needed";
            } else {

                // Getting JSON Array
                try {
                    JSONObject jsonobject = new JSONObject(jsonreturn);
                    // Each element of "notes" holds a "note" field containing a JSON string, which
                    // is parsed again below.
                    JSONArray item = jsonobject.getJSONArray("notes");
                    Long newtimestamp = null;

                    if (item.length() > 0) {

                        for (int i = 0; i < item.length(); i++) {

                            Note note = new Note();
                            JSONObject jj = item.getJSONObject(i);

                            String notestring = jj.getString("note");

                            JSONObject j = new JSONObject(notestring);

                            note.setNoteId(j.getInt("note_id"));
                            note.setTitle(j.getString("title"));
                            note.setBody(j.getString("body"));
                            Long longdate = j.getLong("date");
                            note.setDate(new Date(longdate));
                            note.setIsSynced(1);
                            note.setIsDisplayed(j.getInt("visibility"));
                            // pakken timestamp
                            newtimestamp = j.getLong("timestamp");

                            // hidden notes are removed locally, visible ones replace the local copy
                            if (note.getIsDisplayed() == 0) {
                                noteHandler.deleteNotefromNoteid(note);
                            } else {
                                noteHandler.deleteNotefromNoteid(note);
                                noteHandler.addNote(note);
                            }
                        }
                        // Stores the timestamp of the last note in the array. It runs only when
                        // the array has elements, so an empty array leaves the note timestamp
                        // unchanged.
                        modifyNoteTimeStamp(context, newtimestamp);
                    }
                } catch (JSONException e) {
                    // Notes saved before the failing element stay in the local table while the
                    // note timestamp stays where it was.
                    e.printStackTrace();
                    throw e;
                }
                retvalue = "sync succesfull";
            }

        } else {
            Log.d("no id or no password", "no id or no password");
            retvalue = "login error";
        }

        return retvalue;
    }

    /**
     * Requests rates for the USD currency when a connection is available. Offline it returns the
     * empty list without any network call.
     */
    public ArrayList<CurrencyRate> GetExchangeRates(Context context) throws Exception {
        ArrayList<CurrencyRate> list = new ArrayList<CurrencyRate>();
        if (Connection.getConnection(context)) {

            RequestBody body = new FormBody.Builder()
                    .add("currency", "USD")
                    .build();

            Request request = createPostRequest("getexchangerates.php", body);

            Response response = client.newCall(request).execute();

            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code " + response);
            }

            String jsonreturn = response.body().string();

            // Parsing the reply as a JSON array means a reply that is not an array throws
            // JSONException out of this method.
            new JSONArray(jsonreturn);
        }
        return list;
    }

    /**
     * Writes the game timestamp under the "timestamp" key of the userdata preferences file.
     */
    private void modifyTimeStamp(Context context, Long timestamp) {
        sharedPreferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("timestamp", timestamp);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so it does not block the network thread.
        editor.apply();
    }

    /**
     * Writes the note timestamp under the "notetimestamp" key of the same preferences file.
     */
    private void modifyNoteTimeStamp(Context context, Long timestamp) {
        sharedPreferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("notetimestamp", timestamp);
        editor.apply();
    }

    /**
     * Adds the blinds, location and game-type values from a synced game to their local tables when
     * they are not there yet. It needs the lists and handlers that Synchronise assigns, so calling
     * it before Synchronise dereferences null fields.
     */
    private void checkBlindsLocationsGametypes(String blinds, String location, String gametype) {
        if (!blindsList.contains(blinds)) {
            blindsHandler.addBlinds(blinds);
            blindsList.add(blinds);
        }
        if (!locationList.contains(location)) {
            // Locations are stored as Location objects, while blinds and game types are stored as
            // plain strings.
            Location l = new Location(location);
            locationHandler.addLocation(l);
            locationList.add(location);
        }
        if (!gametypeList.contains(gametype)) {
            gametypeHandler.addGametype(gametype);
            gametypeList.add(gametype);
        }
    }
}
