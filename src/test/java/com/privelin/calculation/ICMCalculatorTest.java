package com.privelin.calculation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class ICMCalculatorTest {

    private static double[] icm(List<Integer> payouts, List<Integer> stacks) {
        return ICMCalculator.calculate(payouts, stacks).stream().mapToDouble(Double::doubleValue).toArray();
    }

    @Test
    public void equitiesMatchTheIndependentChipModelInInputOrder() {
        assertArrayEquals(new double[]{42.857, 32.143}, icm(Arrays.asList(50, 25), Arrays.asList(2500, 1000)), 0.001);
        assertArrayEquals(new double[]{28.857, 32.750, 38.393},
                icm(Arrays.asList(50, 30, 20), Arrays.asList(2000, 3000, 5000)), 0.001);
        // Equal stacks stay apart and share alike; an unpaid place adds nothing.
        assertArrayEquals(new double[]{28, 28, 28, 16},
                icm(Arrays.asList(60, 30, 10, 0), Arrays.asList(1000, 1000, 1000, 500)), 0.001);
        assertArrayEquals(new double[]{30.560, 26.558, 21.429, 13.927, 7.527},
                icm(Arrays.asList(50, 25, 15, 10, 0), Arrays.asList(4000, 3000, 2000, 1000, 500)), 0.001);
    }

    @Test
    public void edgeCasesGiveNumbersOrThrowInsteadOfHanging() {
        // More places than players: only the places the players can take are paid.
        assertArrayEquals(new double[]{50, 40}, icm(Arrays.asList(60, 30, 10), Arrays.asList(2000, 1000)), 0.001);
        // A player without chips gets 0, not NaN.
        assertArrayEquals(new double[]{45, 0, 35}, icm(Arrays.asList(50, 30, 20), Arrays.asList(3000, 0, 1000)), 0.001);
        // Nine players with three paid places finish at once.
        long start = System.nanoTime();
        double[] nine = icm(Arrays.asList(50, 30, 20, 0, 0, 0, 0, 0, 0),
                Arrays.asList(900, 800, 700, 600, 500, 400, 300, 200, 100));
        assertEquals(100, Arrays.stream(nine).sum(), 0.001);
        assertTrue(System.nanoTime() - start < 30_000_000_000L);

        for (List<Integer> stacks : Arrays.asList(Arrays.asList(1000), Arrays.asList(0, 0))) {
            try {
                ICMCalculator.calculate(Arrays.asList(50, 25), stacks);
                fail("no exception for " + stacks);
            } catch (IllegalArgumentException expected) {
                // DealCalculatorFragment shows "No data"
            }
        }
        // A lone player has one (empty) ordering of the others and takes every place below him.
        assertEquals(Arrays.asList(Arrays.asList()), Malmuth_Harville.rankings(Arrays.asList("1000-0"), 1));
    }
}
