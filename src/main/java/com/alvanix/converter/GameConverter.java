/*
 * Converts between the Game domain model and the flat GameDTO, in both directions. Fields shared
 * by every game are copied one to one, and the fields of the concrete subtype, Tournament or
 * CashGame, are filled by checking the runtime type. The DTO holds the tournament and online flags
 * as ints rather than a subclass or a boolean, so converting a game to a DTO and back rebuilds the
 * same subtype.
 */
package com.alvanix.converter;

import com.alvanix.dto.GameDTO;
import com.welbedex.game.CashGame;
import com.welbedex.game.Game;
import com.welbedex.game.Tournament;

public class GameConverter {

    static public GameDTO ConvertFrom(Game aGame){
        GameDTO gameDTO = new GameDTO();
        gameDTO.setId(aGame.getId());
        gameDTO.setName(aGame.getName());
        gameDTO.setBuyin(aGame.getBuyin());
        gameDTO.setResult(aGame.getResult());
        gameDTO.setStartDate(aGame.getStartDate());
        gameDTO.setEndDate(aGame.getEndDate());
        gameDTO.setLocation(aGame.getLocation());
        gameDTO.setPause(aGame.getPause());
        gameDTO.setComment(aGame.getComment());
        gameDTO.setGameId(aGame.getGameid());
        gameDTO.setIsDisplayed(aGame.getIsDisplayed());
        gameDTO.setIsSynced(aGame.getIsSynced());
        gameDTO.setIsPaused(aGame.getIsPaused());
        // The online boolean becomes 1 or 0; the reverse conversion reads any value above 0 as
        // true.
        gameDTO.setIsOnline(aGame.getIsOnline()?1:0);

        // A game that is neither subtype keeps isTournament, participants and endPosition at int 0
        // and blinds at null, so converting it back yields a CashGame.
        if (aGame instanceof Tournament) {
            Tournament tournament = (Tournament) aGame;
            gameDTO.setParticipants(tournament.getParticipants());
            gameDTO.setEndPosition(tournament.getEndPosition());
            // Tournaments get an empty string rather than null for blinds.
            gameDTO.setBlinds("");
            gameDTO.setIsTournament(1);
        } else if (aGame instanceof CashGame) {
            CashGame cashGame = (CashGame) aGame;
            // Cash games have no participant count or finishing place, so both are written as 0.
            gameDTO.setParticipants(0);
            gameDTO.setEndPosition(0);
            gameDTO.setBlinds(cashGame.getBlinds());
            gameDTO.setIsTournament(0);
        }
        return gameDTO;
    }

    static public Game ConvertFrom(GameDTO aDTO){
        Game game;
        // Only the exact value 1 builds a Tournament; 0, 2 or -1 all build a CashGame and read the
        // blinds instead.
        if (aDTO.getIsTournament() == 1){
            game = new Tournament();
            ((Tournament) game).setParticipants(aDTO.getParticipants());
            ((Tournament) game).setEndposition(aDTO.getEndPosition());
        }
        else {
            game = new CashGame();
            ((CashGame) game).setBlinds(aDTO.getBlinds());
        }

        // The common fields are set after the subtype branch because the concrete object must
        // exist before it can be filled.
        game.setId(aDTO.getId());
        game.setName(aDTO.getName());
        game.setBuyin(aDTO.getBuyin());
        game.setResult(aDTO.getResult());
        game.setStartDate(aDTO.getStartDate());
        game.setEndDate(aDTO.getEndDate());
        game.setLocation(aDTO.getLocation());
        game.setPause(aDTO.getPause());
        game.setIsPaused(aDTO.getIsPaused());
        game.setComment(aDTO.getComment());
        game.setGameid(aDTO.getGameId());
        game.setIsDisplayed(aDTO.getIsDisplayed());
        game.setIsSynced(aDTO.getIsSynced());
        // The int flag maps back to a boolean: 1 gives true, while 0 or any negative value gives
        // false.
        game.setIsOnline(aDTO.getIsOnline()>0);
        return game;
    }
}
