/*
 * Sets the display format to MM/dd/yyyy with a 12-hour clock, passes Button texts to GameBuilder,
 * and checks the parsed start, end and summed pause. A date and time in another format make
 * SetStartDateTime throw with its message.
 */
package com.privelin.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.Button;

import com.welbedex.game.CashGame;
import com.welbedex.game.Game;
import com.welbedex.game.Pause;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/** GameBuilder reads the form's date and time texts in the user's display format and sums the pauses. */
@RunWith(RobolectricTestRunner.class)
public class GameBuilderTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void readsDatesInTheChosenFormatAndSumsPauses() throws Exception {
        // commit writes the preferences at once, so the GameBuilder created below reads the new
        // format.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .putString("customPrefDisplayData", "MM/dd/yyyy").putBoolean("checkbox24Hours", false).commit();
        Game game = new CashGame();
        ArrayList<Pause> pauses = new ArrayList<>();
        // The pauses last 300000 ms and 120000 ms, which together give the expected 420000 ms.
        pauses.add(new Pause(new Date(0), new Date(300000L)));
        pauses.add(new Pause(new Date(600000L), new Date(720000L)));
        // The game runs past midnight. "09:15 PM" becomes 21:15 and "01:05 AM" becomes 01:05 on
        // the next day.
        new GameBuilder(mContext, game).SetStartDateTime(button("12/18/2026"), button("09:15 PM"))
                .SetEndDateTime(button("12/19/2026"), button("01:05 AM")).SetPause(pauses);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        assertEquals("2026-12-18 21:15", format.format(game.getStartDate()));
        assertEquals("2026-12-19 01:05", format.format(game.getEndDate()));
        assertEquals(420000L, (long) game.getPause());

        try {
            // A dd-MM-yyyy date with a 24-hour time does not fit the chosen format.
            new GameBuilder(mContext, game).SetStartDateTime(button("18-12-2026"), button("21:15"));
            fail("a date in another format was read");
        } catch (Exception e) {
            assertEquals(" Start Date/Time input is incorrect.", e.getMessage());
        }
    }

    /**
     * GameBuilder reads its input from the texts of these Buttons.
     */
    private Button button(String aText) {
        Button button = new Button(mContext);
        button.setText(aText);
        return button;
    }
}
