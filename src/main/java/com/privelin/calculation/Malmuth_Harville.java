package com.privelin.calculation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * implements the algorithm to calculate the probability for every single Rank a player can have
 * based on the number of chips the player and other players have at the moment
 */
public class Malmuth_Harville
{

    /**
     * Builds all distinct orderings of the stacks following the first one in <stackIds>,
     * each cut down to at most <gamePlayers> entries.
     */
    static List<List<String>> rankings(List<String> stackIds, int gamePlayers)
    {
        // Zero players gives no rankings, which calculateProbabilityForPlace treats as the plain
        // chip share.
        if (gamePlayers == 0)
            return Collections.emptyList();
        // The first id is the player being ranked and is left out of the orderings.
        String currentStackId = stackIds.get(0);
        List<String> restIds = new ArrayList<>(stackIds.size() - 1);
        for (int i = 1; i < stackIds.size(); i++)
        {
            restIds.add(stackIds.get(i));
        }
        List<List<String>> restRankings = HeapsAlgorithm.generateRankings(restIds);
        List<List<String>> rankings = new LinkedList<>();
        for (List<String> restRanking : restRankings)
        {
            if (restRanking.size() > gamePlayers)
            {
                List<String> shortened = new ArrayList<>(gamePlayers);
                for (int i = 0; i < gamePlayers; i++)
                {
                    shortened.add(restRanking.get(i));
                }
                restRanking = shortened;
            }
            // Cutting orderings short creates duplicates: three remaining ids give six orderings,
            // but only three distinct ones when cut to one.
            if (!rankings.contains(restRanking))
                rankings.add(restRanking);
        }
        return rankings;
    }

    /**
     * Calculates the probability for a player to get a certain rank. This is done by summing up the
     * probabilities of each of the given rankings
     *
     * @param stackId     the stack id of the player
     * @param sumOfStacks the sum of the stacks of all the players
     * @param rankings    a list of rankings the player can achieve his rank from
     * @return the probability in the range from 0 to 1
     */
    static double calculateProbabilityForPlace(String stackId, int sumOfStacks, List<List<String>> rankings)
    {
        if (rankings.size() == 0)
        {
            return ((double) stackToInt(stackId)) / sumOfStacks;
        }
        double sum = 0;
        for (List<String> ranking : rankings)
        {
            // Each stack ranked before multiplies by its share of what is left: 20 of 100 after 50
            // and 30 gives 0.2 × 50/80 × 30/50 = 0.075.
            double probability = ((double) stackToInt(stackId)) / sumOfStacks;
            int leftToRank = sumOfStacks;
            for (String stackBeforeTheCurrent : ranking)
            {
                leftToRank -= stackToInt(stackBeforeTheCurrent);
                probability *= ((double) stackToInt(stackBeforeTheCurrent)) / leftToRank;
            }
            sum += probability;
        }
        return sum;
    }

    static int stackToInt(String stack)
    {
        // Ids read as a chip count, a dash, then more text; no dash or a non-numeric prefix
        // throws.
        return Integer.parseInt(stack.substring(0, stack.indexOf('-')));
    }
}
