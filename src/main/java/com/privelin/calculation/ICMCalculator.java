package com.privelin.calculation;

import java.util.ArrayList;
import java.util.List;

/**
 * ICM (Independent Chip Model) equities, built on Malmuth_Harville.
 */
public class ICMCalculator
{
    /**
     * Returns each player's equity in prize units, in the order of <stacks>. payouts.get(k) is the
     * prize for finishing place k+1. Places beyond the player count and unpaid places are
     * skipped; a player without chips gets 0. Throws for fewer than two players or no chips at all.
     */
    public static List<Double> calculate(List<Integer> payouts, List<Integer> stacks)
    {
        int players = stacks.size();
        // A deal is made between at least two players.
        if (players < 2)
            throw new IllegalArgumentException("ICM needs at least two players");
        int sumOfStacks = 0;
        for (int stack : stacks)
            sumOfStacks += stack;
        if (sumOfStacks == 0)
            throw new IllegalArgumentException("ICM needs chips in play");
        int places = Math.min(payouts.size(), players);

        List<Double> equities = new ArrayList<>(players);
        for (int i = 0; i < players; i++)
        {
            double equity = 0;
            // Malmuth_Harville gives NaN for an empty stack.
            if (stacks.get(i) != 0)
            {
                // The player first, then the opponents; the index keeps equal stacks apart.
                List<String> stackIds = new ArrayList<>(players);
                stackIds.add(stacks.get(i) + "-" + i);
                for (int j = 0; j < players; j++)
                {
                    if (j != i)
                        stackIds.add(stacks.get(j) + "-" + j);
                }
                for (int k = 0; k < places; k++)
                {
                    if (payouts.get(k) != 0)
                        equity += payouts.get(k) * Malmuth_Harville.calculateProbabilityForPlace(
                                stackIds.get(0), sumOfStacks, Malmuth_Harville.rankings(stackIds, k));
                }
            }
            equities.add(equity);
        }
        return equities;
    }
}
