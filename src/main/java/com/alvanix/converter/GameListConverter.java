/*
 * Converts whole lists of games by delegating each element to GameConverter.
 */
package com.alvanix.converter;

import com.alvanix.dto.GameDTO;
import com.welbedex.game.GameList;

import java.util.ArrayList;
import java.util.Iterator;

public class GameListConverter {

    public static ArrayList<GameDTO> ConvertFrom(GameList aGameList){

        return null;
    }

    /**
     * Each DTO is converted and appended in iteration order, so the GameList keeps the input
     * order; an empty input list gives an empty GameList.
     */
    public static GameList ConvertFrom(ArrayList<GameDTO> aGameDTOList){
        GameList  gameList = new GameList();

        Iterator<GameDTO> it = aGameDTOList.iterator();
        while (it.hasNext()){
            GameDTO dto = it.next();
            gameList.add(GameConverter.ConvertFrom(dto));
        }

        return gameList;
    }

}
