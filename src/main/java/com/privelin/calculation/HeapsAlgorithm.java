package com.privelin.calculation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class HeapsAlgorithm
{
    /**
     * Returns every ordering of the ids, n! in all: three ids give six, and no ids give one empty
     * ordering.
     */
    static List<List<String>> generateRankings(List<String> stackIds)
    {
        List<List<String>> rankings = new LinkedList<>();
        // Works on a copy, since the algorithm swaps elements in place.
        generateRankingsRecursive(stackIds.size(), new ArrayList<>(stackIds), rankings);
        return rankings;
    }

    /**
     * Generates all rankings
     */
    private static void generateRankingsRecursive(int size, List<String> list, List<List<String>> rankings)
    {
        if (size <= 1)
            rankings.add(new ArrayList<>(list));
        else
        {
            for (int i = 0; i < size - 1; i++)
            {
                generateRankingsRecursive(size - 1, list, rankings);
                // Heap's rule: even sizes swap position i with the last, odd sizes swap the first
                // with the last.
                if (size % 2 == 0)
                    Collections.swap(list, i, size - 1);
                else
                    Collections.swap(list, 0, size - 1);
            }
            generateRankingsRecursive(size - 1, list, rankings);
        }
    }
}
