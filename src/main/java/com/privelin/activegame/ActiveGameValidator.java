/*
 * Game validator whose ValidateGame override is empty, so validating an active game does nothing.
 */
package com.privelin.activegame;

import com.welbedex.game.Game;
import com.privelin.game.GameValidator;

public class ActiveGameValidator extends GameValidator
{
    public ActiveGameValidator()
    {

    }

    @Override
    public void ValidateGame(Game aGame)
    {

    }
}
