/*
 * Builds the account settings screen from R.xml.accountpreference and gives each preference its
 * click action. Four entries ask the listener inherited from BasePreferenceFragment for another
 * fragment. One opens a dialog that stores an app lock code and a fingerprint flag in the private
 * "userdata" SharedPreferences, and one deletes active games along with their active pauses. The
 * last exports every game to an .xls file in the public Documents folder: the path is set first,
 * then write() runs createLabel before createContent, because createLabel builds the two cell
 * formats that every later cell uses. Storage permission is checked before writing, and when it is
 * missing the export waits for another tap.
 */
package com.galvedex.settings;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.preference.Preference;

import com.alvanix.sqlite.ActiveGameDBHandler;
import com.alvanix.sqlite.GameHandler;
import com.alvanix.sqlite.PauseDBHandler;
import com.welbedex.game.CashGame;
import com.welbedex.game.Game;
import com.welbedex.game.Tournament;
import com.dorririx.RoundTwoDecimalsConverter;
import com.renritor.R;
import com.privelin.factory.ServiceFactory;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import jxl.CellView;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.UnderlineStyle;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class AccountFragment extends BasePreferenceFragment{

    /**
     * Opened in onCreatePreferences and read by the lock dialog through the lockcode, islocked and
     * usefingerprint keys.
     */
    SharedPreferences sharedPreferences;
    private static String filename = "userdata";
    private AppCompatDelegate mDelegate;
    private CheckBox cbLocked;
    /**
     * Kept as a field so the save button's listener can read what was typed; it is rebound to the
     * new dialog's view on every lock click.
     */
    EditText etLockCode;
    /**
     * Absolute path of the export file; setOutputFile must set it before write() runs.
     */
    private String outputFile;
    /**
     * Both cell formats stay null until createLabel builds them, so addCaption and addLabel only
     * work after that call.
     */
    private WritableCellFormat timesBoldUnderline;
    private WritableCellFormat times;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both permissions are requested together, under request code REQUEST_EXTERNAL_STORAGE,
     * whenever write access is missing.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.accountpreference, rootKey);


        // Must be assigned before any click handler below runs, since they all read this field.
        sharedPreferences = getActivity().getSharedPreferences(filename, Context.MODE_PRIVATE);

        Preference customPrefPassword = findPreference("customPrefPassword");
        customPrefPassword.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            public boolean onPreferenceClick(Preference preference) {

                // mFragmentChangableListener must be set through SetFragmentChangableListener
                // before the click, or this call throws a NullPointerException; the other
                // navigation entries below follow the same rule.
                mFragmentChangableListener.ChangeFragment(4);

                return false;
            }

        });

        Preference customPrefLock = findPreference("customPrefLock");
        customPrefLock.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            public boolean onPreferenceClick(Preference preference) {

                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                dialog.setContentView(R.layout.dialoglock);
                dialog.setTitle(getString(R.string.lockapptitle));

                etLockCode = dialog.findViewById(R.id.etLockCode);
                Button btnAddLockCode = dialog.findViewById(R.id.btnaddlock);
                final CheckBox cbUseFingerprint = dialog.findViewById(R.id.cbUseFingerprint);

                // A stored code of 0 counts as no code, so the field stays empty; the checkbox
                // shows the saved fingerprint choice.
                int lockcode = sharedPreferences.getInt("lockcode", 0);
                cbUseFingerprint.setChecked(sharedPreferences.getBoolean("usefingerprint", false));

                // When biometric authentication is unavailable the box is hidden, but its checked
                // state is still saved along with the code.
                if(ServiceFactory.getInstance().getAuthenticationService(getActivity())
                        .IsBiometricAuthenticationAvailable(getActivity()))
                    cbUseFingerprint.setVisibility(View.VISIBLE);
                else
                    cbUseFingerprint.setVisibility(View.GONE);

                if(lockcode != 0)

                    etLockCode.setText(Integer.toString(lockcode));

                btnAddLockCode.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        String codeinput;
                        codeinput = etLockCode.getText().toString();

                        try{
                            // Only digits that fit an int are kept. "abc" or "99999999999" throw,
                            // the empty catch skips the save, and the dialog still closes. Leading
                            // zeros are lost, so typing 0123 stores 123 and the field later shows
                            // 123.
                            int intcodeinput = Integer.parseInt(codeinput);
                            SharedPreferences.Editor edit = sharedPreferences.edit();

                            edit.putInt("lockcode", intcodeinput);
                            edit.putBoolean("islocked", true);
                            edit.putBoolean("usefingerprint", cbUseFingerprint.isChecked());
                            // apply() writes in the background, and all three values are committed
                            // together.
                            edit.apply();
                        }
                        catch (Exception exc){}

                        dialog.dismiss();
                    }
                });

                Button btnCancelLock = dialog.findViewById(R.id.btncancellock);

                btnCancelLock.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {

                        // Cancel turns the lock off and resets the code to 0, which the dialog
                        // treats as unset; the fingerprint flag is left unchanged.
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.putBoolean("islocked", false);
                        edit.putInt("lockcode", 0);
                        edit.apply();

                        dialog.dismiss();
                    }
                });
                dialog.show();

                return false;
            }

        });

        Preference customPrefLocations = findPreference("customPrefLocations");
        customPrefLocations.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            public boolean onPreferenceClick(Preference preference) {

                mFragmentChangableListener.ChangeFragment(5);

                return false;
            }

        });

        Preference customPrefGametypes = findPreference("customPrefGametypes");
        customPrefGametypes.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            public boolean onPreferenceClick(Preference preference) {

                mFragmentChangableListener.ChangeFragment(6);

                return false;
            }

        });

        Preference customPrefBlinds = findPreference("customPrefBlinds");
        customPrefBlinds.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            public boolean onPreferenceClick(Preference preference) {

                mFragmentChangableListener.ChangeFragment(7);

                return false;
            }

        });

        Preference customPrefClearActiveGames = findPreference("customPrefClearActiveGames");
        customPrefClearActiveGames.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            public boolean onPreferenceClick(Preference preference) {

                PauseDBHandler pauseDBHandler = new PauseDBHandler(getActivity());
                ActiveGameDBHandler activeGameDBHandler = new ActiveGameDBHandler(getActivity());
                // Each game's active pause is deleted while the game is still listed, before
                // DeleteActiveGames removes all the games in one call.
                for (Game g: activeGameDBHandler.GetActiveGames())
                {
                    pauseDBHandler.DeleteActivePause(g);
                }
                activeGameDBHandler.DeleteActiveGames();
                // Returns true, unlike the other handlers, so the click is reported as handled.
                return true;
            }

        });

        Preference customPrefExcel = findPreference("customPrefExcel");
        customPrefExcel.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            public boolean onPreferenceClick(Preference preference) {

                String state;
                state = Environment.getExternalStorageState();

                // Only a mounted external storage state goes on; any other state shows a toast and
                // writes nothing.
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    try {
                        // A false result means the permission was only just requested, so this tap
                        // writes nothing and shows no toast; the user taps again once access is
                        // granted.
                        if(verifyStoragePermissions()) {
                            // The timestamp is precise to the second, so the name is pmexport,
                            // then fourteen digits, then .xls; two exports in the same second get
                            // the same path.
                            String fileName = "pmexport" + (new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".xls");
                            setOutputFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/" + fileName);
                            write();
                            Toast.makeText(getActivity(), "Excel file saved to the documents folder.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (WriteException | IOException e) {Toast.makeText(getActivity(), "Failed to export to Excel", Toast.LENGTH_SHORT).show();}
                }
                else
                    Toast.makeText(getActivity(), "SD Card not ready", Toast.LENGTH_SHORT).show();

                return false;
            }

        });
    }

    private void setOutputFile(String outputFile) {
        this.outputFile = outputFile;
    }

    private void write() throws IOException, WriteException {
        File file = new File(outputFile);
        WorkbookSettings wbSettings = new WorkbookSettings();

        // A fixed locale makes the workbook settings independent of the device locale.
        wbSettings.setLocale(new Locale("en", "EN"));

        WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
        workbook.createSheet("Poker Manager Games", 0);
        WritableSheet excelSheet = workbook.getSheet(0);
        // createLabel must come before createContent, because it creates the times format that
        // addLabel passes to every data cell.
        createLabel(excelSheet);
        createContent(excelSheet);

        // The cells added above are written out here, and close() then finishes the workbook and
        // releases the file.
        workbook.write();
        workbook.close();
    }

    private void createLabel(WritableSheet sheet)
            throws WriteException {
        // Create a times font
        WritableFont times10pt = new WritableFont(WritableFont.TIMES, 10);
        // Define the cell format
        times = new WritableCellFormat(times10pt);
        // Lets automatically wrap the cells
        times.setWrap(true);

        // Create create a bold font with underlines
        WritableFont times10ptBoldUnderline = new WritableFont(
                WritableFont.TIMES, 10, WritableFont.BOLD, false,
                UnderlineStyle.SINGLE);
        timesBoldUnderline = new WritableCellFormat(times10ptBoldUnderline);
        // Lets automatically wrap the cells
        timesBoldUnderline.setWrap(true);

        CellView cv = new CellView();
        cv.setFormat(times);
        cv.setFormat(timesBoldUnderline);
        cv.setAutosize(true);
        // Write a few headers
        addCaption(sheet, 0, "Game");
        addCaption(sheet, 1, "Buyin");
        addCaption(sheet, 2, "Cashed Out");
        // The column order here must match the column indexes in createContent; for example,
        // Profit is column 3 in both.
        addCaption(sheet, 3, "Profit");
        addCaption(sheet, 4, "Start Date");
        addCaption(sheet, 5, "End Date");
        addCaption(sheet, 6, "Location");
        addCaption(sheet, 7, "Time Paused");
        addCaption(sheet, 8, "Tournament/Cashgame");
        addCaption(sheet, 9, "Blinds");
        addCaption(sheet, 10, "Participants");
        addCaption(sheet, 11, "Endposition");
        addCaption(sheet, 12, "Online");
        addCaption(sheet, 13, "Notes");
    }

    private void createContent(WritableSheet sheet) throws WriteException {

        GameHandler dbHandler = new GameHandler(getActivity());
        ArrayList<Game> gameList = dbHandler.GetGameList();

        // Each stored game becomes one row, and game i goes on row i + 1 because row 0 holds the
        // captions. The first game therefore lands on row 1, and an empty list leaves only the
        // header row.
        for (int i = 0; i < gameList.size(); i++)
        {
            addLabel(sheet, 0, i + 1, gameList.get(i).getName());
            // The money columns pass through RoundTwoDecimalsConverter with the activity as
            // context, while the date columns use the dates' toString() form.
            addLabel(sheet, 1, i + 1, RoundTwoDecimalsConverter.RoundTwoDecimals(gameList.get(i).getBuyin(), getActivity()));
            addLabel(sheet, 2, i + 1, RoundTwoDecimalsConverter.RoundTwoDecimals(gameList.get(i).getResult(), getActivity()));
            addLabel(sheet, 3, i + 1, RoundTwoDecimalsConverter.RoundTwoDecimals(gameList.get(i).getProfit(), getActivity()));
            addLabel(sheet, 4, i + 1, gameList.get(i).getStartDate().toString());
            addLabel(sheet, 5, i + 1, gameList.get(i).getEndDate().toString());
            addLabel(sheet, 6, i + 1, gameList.get(i).getLocation());
            addLabel(sheet, 7, i + 1, getTotalPauseTime(gameList.get(i)));
            // Tournaments fill in participants and end position and write "-" for blinds. Any
            // other game is cast to CashGame, so every non-tournament game must be a CashGame or
            // the cast throws ClassCastException.
            if(gameList.get(i) instanceof Tournament)
            {
                Tournament tournament = (Tournament)gameList.get(i);
                addLabel(sheet, 8, i + 1, "Tournament");
                addLabel(sheet, 9, i + 1, "-");
                addLabel(sheet, 10, i + 1, Integer.toString(tournament.getParticipants()));
                addLabel(sheet, 11, i + 1, Integer.toString(tournament.getEndPosition()));
            }
            else
            {
                CashGame cashGame = (CashGame)gameList.get(i);
                addLabel(sheet, 8, i + 1, "Cashgame");
                addLabel(sheet, 9, i + 1, cashGame.getBlinds());
                addLabel(sheet, 10, i + 1, "-");
                addLabel(sheet, 11, i + 1, "-");
            }
            addLabel(sheet, 12, i + 1, gameList.get(i).getIsOnline() ? "Yes" : "No");
            // A null comment is written as "-", the same placeholder the other columns use.
            if (gameList.get(i).getComment() != null)
                addLabel(sheet, 13, i + 1, gameList.get(i).getComment());
            else
                addLabel(sheet, 13, i + 1, "-");
        }
    }

    private void addCaption(WritableSheet sheet, int column, String s)
            throws WriteException {
        Label label;
        // Row 0 is kept for captions, and timesBoldUnderline must already have been built by
        // createLabel.
        label = new Label(column, 0, s, timesBoldUnderline);
        sheet.addCell(label);
    }

    private void addLabel(WritableSheet sheet, int column, int row, String s)
            throws WriteException {
        Label label;
        label = new Label(column, row, s, times);
        sheet.addCell(label);
    }

    /**
     * Checks only the write permission but requests both read and write, and returns true only
     * when write access is already granted.
     */
    private boolean verifyStoragePermissions() {
        // Check if we have write permission
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    getActivity(),
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
            // The request's result arrives later and is not awaited here, so the caller sees false
            // for this attempt.
            return false;
        }
        return true;
    }

    /**
     * Formats a game's pause, treated as milliseconds by the division by 1000, as days, hours and
     * minutes with localized unit words; seconds are dropped. For 5,430,000 ms: 5430 s is 90
     * minutes, leaving 30 minutes and 1 hour, which gives "1 <hours> 30 <minutes>". A pause under
     * one minute stays "-".
     */
    private String getTotalPauseTime(Game g)
    {
        String totalTime = "-";
        try {
            // The 00 pattern pads minutes to two digits, so 5 minutes prints as "05"; hours and
            // days are joined unpadded.
            DecimalFormat df = new DecimalFormat("#00.###");
            df.setDecimalSeparatorAlwaysShown(false);
            String sMinutes = " " + getResources().getString(R.string.time_minutes);
            String sHours = " " + getResources().getString(R.string.time_hours) + " ";
            String sDays = " " + getResources().getString(R.string.time_days) + " ";

            int pauseInSeconds = (int) (g.getPause() / 1000);

            // Each unit is the remainder left after the larger unit is taken out. For 90,000 s:
            // 1500 minutes with 0 left over, then 25 hours with 1 left over, then 1 day, printed
            // as "1 <days> 1 <hours> 00 <minutes>".
            int remainingseconds = pauseInSeconds % 60;
            int totalMinutes = pauseInSeconds / 60;
            int remainingminutes = totalMinutes % 60;
            int totalHours = totalMinutes / 60;
            int remaininghours = totalHours % 24;
            int days = totalHours / 24;

            if (days == 0) {
                // A whole number of hours under a day, such as 3600 s, takes the else branch and
                // prints "1 <hours> 00 <minutes>"; only zero hours with zero minutes keeps "-".
                if (remaininghours == 0) {
                    if (remainingminutes != 0)
                        totalTime = df.format(remainingminutes) + sMinutes;
                } else {
                    totalTime =
                            remaininghours
                                    + sHours
                                    +
                                    df.format(remainingminutes)
                                    + sMinutes;
                }
            } else {
                totalTime =
                        days
                                + sDays
                                + remaininghours
                                + sHours
                                +
                                df.format(remainingminutes) + sMinutes;
            }
        }
        catch (Exception ex)
        {
        }
        // Any exception during formatting, such as a missing string resource, leaves the result as
        // "-".
        return totalTime;
    }
}
