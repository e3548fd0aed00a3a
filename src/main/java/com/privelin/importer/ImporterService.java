package com.privelin.importer;

import android.content.Context;

import com.welbedex.game.CashGame;
import com.welbedex.game.Game;
import com.privelin.game.GameBuilder;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Main service class.
 *
 * This class is responsible for importing poker game data from another format into the PokerManager
 * format. The import source is a CSV-like file with quoted, comma separated values, read from a
 * fixed file path, whose lines are transformed into Poker Manager Game objects.
 *
 * In order for the import to work the source file must have exactly the expected column order.
 *
 * There can be two types of games covered by the file, each section starting with a header line
 * followed by a line of column names:
 *   1. Cash games
 *   2. Tournaments
 **/
public class ImporterService implements IImporterService {

    private Context mContext;
    /**
     * Fields are split on quote, comma, quote. The outer quotes of each line are stripped first,
     * so the first and last fields come out unquoted.
     */
    private static final String COMMA_DELIMITER = "\",\"";
    /**
     * Day comes first, with an unpadded 12-hour hour and an AM/PM marker. Parsing uses the default
     * locale, so the marker text must match it.
     */
    private static final String DATETIME_PATTERN = "dd/MM/yyyy h:mm a";
    private static final String CASHGAME_HEADER = "Cash Games";
    private static final String TOURNAMENT_HEADER = "Tourneys";
    /**
     * Set by a header so that the next non-empty line, holding the column names, is dropped.
     */
    private boolean mSkipColumnNames = false;
    /**
     * Lines before the first header stay under None and are never converted.
     */
    private ConversionType CurrentConversionType = ConversionType.None;
    private ArrayList<Game> mConvertedGamesList;

    /**
     * Constructor for the importer service.
     * @param aContext - Current context, passed on to the game builder.
     */
    public ImporterService(Context aContext) {
        mContext = aContext;
        mConvertedGamesList = new ArrayList<Game>();
    }

    /**
     * Starts the import of the source file.
     */
    public void Import() {
        // Converted games accumulate in mConvertedGamesList. The section state also carries over
        // between calls.
        generatePokerManagerGames(readRecords());
    }

    /**
     * Reading the whole source file and saving the information in a list.
     * @return List of lines as list of columns as string.
     */
    private static List<List<String>> readRecords() {
        List<List<String>> records = new ArrayList<List<String>>();

        // Read errors are only printed, and the lines read so far are still returned. A missing
        // file yields an empty list.
        try (BufferedReader reader = new BufferedReader(new FileReader("C:\\Users\\someuser\\Downloads\\data.csv"))) {
            String line;
            while ((line = reader.readLine()) != null) {

                if (line != null && !line.isEmpty()) {

                    // Removing starting quota if still exists in line string
                    if (line.startsWith("\"")) {
                        line = line.substring(1);
                    }

                    // Removing trailing quota if still exists in line string
                    if (line.endsWith("\"")) {
                        line = line.substring(0, line.length() - 1);
                    }

                    // A line without the delimiter becomes a one-element list. This is how header
                    // lines are recognised.
                    records.add(Arrays.asList(line.split(COMMA_DELIMITER)));
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return records;
    }

    /**
     * Method that transforms the read lines of the source file into {@link Game} entities.
     * @param aRecords List of lines, each as list of columns.
     */
    private void generatePokerManagerGames(List<List<String>> aRecords) {

        // Iterate through list entries
        for(List<String> currentRecord : aRecords) {

            // Null control for list iterated
            if(currentRecord == null || currentRecord.size() == 0 || currentRecord.size() == 1 && currentRecord.get(0).isEmpty()){
                continue;
            }

            // Headers are checked before conversion, so header and column-name lines never reach
            // the builders.
            if(handleHeaderInfo(currentRecord)) {
                continue;
            }

            if(currentRecord != null && currentRecord.size() > 0) {
                // Assemble values into Game entity
                if(CurrentConversionType == ConversionType.CashGame) {
                    // A line that fails to parse or is too short is printed and skipped. The rest
                    // of the file still imports.
                    try {
                        Game convertedGame = buildCashGame(currentRecord);
                        mConvertedGamesList.add(convertedGame);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if(CurrentConversionType == ConversionType.Tournament) {
                    try {
                        Game convertedGame = buildTournament(currentRecord);
                        mConvertedGamesList.add(convertedGame);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Creates a cash game entity.
     * @param aLineToConvert Line of the source file which should be converted into a {@link CashGame}.
     * @return The built cash game.
     */
    private Game buildCashGame(List<String> aLineToConvert) throws Exception {

        // Column indexes in the source line.
        final short DATE_INDEX = 0;
        final short ENDDATE_INDEX = 1;
        final short DURATION_INDEX = 3;
        final short GAMESTYLE_INDEX = 5;
        final short BLINDS_INDEX = 6;
        final short LOCATION_INDEX = 8;
        final short BUYIN_INDEX = 10;
        final short RESULT_INDEX = 11;
        final short COMMENT_INDEX = 13;

        // We have a cash game read. Start reading values and converting them to values that will
        // be stored to the table.

        // Start.Date => Starttime for the game.
        Date startdate = new SimpleDateFormat(DATETIME_PATTERN).parse(aLineToConvert.get(DATE_INDEX));

        // End.Date => Endtime for the game.
        Date enddate = new SimpleDateFormat(DATETIME_PATTERN).parse(aLineToConvert.get(ENDDATE_INDEX));

        // Duration => used as pause of the game.
        long duration = Integer.parseInt(aLineToConvert.get(DURATION_INDEX));

        // String information values
        String gameStyle = aLineToConvert.get(GAMESTYLE_INDEX);
        String blinds = aLineToConvert.get(BLINDS_INDEX);
        String location = aLineToConvert.get(LOCATION_INDEX);

        // Decimal values (Buy-In and profit), thousands separators removed
        double buyin = Double.parseDouble(aLineToConvert.get(BUYIN_INDEX).replace(",", ""));
        double profit = Double.parseDouble(aLineToConvert.get(RESULT_INDEX).replace(",", ""));

        // Comment
        String comment = aLineToConvert.get(COMMENT_INDEX);

        GameBuilder gameBuilder = new GameBuilder(mContext, new CashGame());
        return gameBuilder.SetGameType(gameStyle).SetBuyin(buyin).SetResult(profit).SetStartDateTime(startdate)
                .SetEndDateTime(enddate).SetLocation(location).SetComment(comment).SetPause(duration).SetBlinds(blinds).Build();
    }

    /**
     * Based on the read line tries to recognize begin of cash game or tournament block and switches the
     * internal {@link ConversionType} variable accordingly. The line following a header holds the
     * column names and is skipped as well.
     * @param aLineToConvert Line to test regarding header information.
     * @return true if line has been identified as header.
     */
    private boolean handleHeaderInfo(List<String> aLineToConvert) {

        // Start of cash games.
        if(aLineToConvert != null && aLineToConvert.size() == 1 && aLineToConvert.get(0).equals(CASHGAME_HEADER)) {
            CurrentConversionType = ConversionType.CashGame;
            mSkipColumnNames = true;
            return true;
        }

        // Start of tournament games.
        if(aLineToConvert != null && aLineToConvert.size() == 1 && aLineToConvert.get(0).equals(TOURNAMENT_HEADER)) {
            CurrentConversionType = ConversionType.Tournament;
            mSkipColumnNames = true;
            return true;
        }

        // Any non-empty line right after a header counts as the column-name row, whatever it
        // contains.
        if(aLineToConvert != null && aLineToConvert.size() > 0 && mSkipColumnNames) {
            mSkipColumnNames = false;
            return true;
        }

        return false;
    }

    /**
     * Currently not implemented method for creating tournament game entities.
     * @param aLineToConvert Line of the source file which should be converted into a tournament.
     * @return Always null.
     */
    private Game buildTournament(List<String> aLineToConvert) {
        return null;
    }

    /**
     * Type of the section currently being converted.
     */
    private enum ConversionType {
        None,
        CashGame,
        Tournament
    }

}
