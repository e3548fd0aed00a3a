/*
 * Plain JUnit checks of GameValidator.ValidateGame. Valid games pass and the hourly rate is set
 * from start, end and pause. Bad times or end positions raise IllegalArgumentException with a set
 * message.
 */
package com.privelin.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.welbedex.game.CashGame;
import com.welbedex.game.Game;
import com.welbedex.game.Tournament;

import org.junit.Test;

import java.util.Date;

/** The rules a saved game must meet, and the hourly rate that rests on the same start, end and pause. */
public class GameValidatorTest {

    @Test
    public void endMustComeAfterStartPlusPauseAndEndPositionNotAboveParticipants() {
        // 9000000 ms is 150 minutes, minus a 30-minute pause, giving 120 minutes. A profit of 60
        // over two hours is 30 an hour.
        Game game = new CashGame(0, 0, "NLH", 100.0, 160.0, new Date(0), new Date(9000000L), "Club", "1/2", "-", 1800000L, 0, 1);
        new GameValidator().ValidateGame(game);
        assertEquals(30.0, game.getMoneyanHour(), 0.001);
        // A pause as long as the whole game leaves no playing time, and the game is refused.
        game.setPause(9000000L);
        assertRefused(game, "Not a valid start and endtime");
        game.setPause(0L);
        // An end equal to the start is refused even with no pause.
        game.setEndDate(new Date(0));
        assertRefused(game, "Not a valid start and endtime");

        Tournament tournament = new Tournament(0, 0, "MTT", 10.0, 0.0, new Date(0), new Date(3600000L), "Club", 10, 10, "-", 0L, 0, 1);
        new GameValidator().ValidateGame(tournament);
        // 11 is one above the 10 passed to the constructor.
        tournament.setEndposition(11);
        assertRefused(tournament, "Not a valid value for end position");

        // both constructors keep the id they are given
        assertEquals(7, new CashGame(7, 0, "NLH", 1.0, 1.0, new Date(0), new Date(1), "Club", "1/2", "-", 0L, 0, 1).getId());
        // The shorter constructor also keeps its id.
        assertEquals(8, new CashGame(8, "NLH", 1.0, new Date(0), "Club", "1/2", "-", 0L, 0).getId());
    }

    private static void assertRefused(Game aGame, String aMessage) {
        try {
            new GameValidator().ValidateGame(aGame);
            fail("accepted");
        } catch (IllegalArgumentException e) {
            assertEquals(aMessage, e.getMessage());
        }
    }
}
