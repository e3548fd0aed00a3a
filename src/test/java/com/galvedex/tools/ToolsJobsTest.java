/*
 * Robolectric tests for the tools screen: each one opens the main activity through the navigation
 * drawer, finds one tab, types into its fields or clicks its buttons, and checks the texts and the
 * colour filters on the marker images. openTab stores the activity in mMain, and assertMark needs
 * it to resolve colours, so openTab must run first in every test. click lets the main looper run
 * after each press. type does not, so the checks that follow it expect the figures to change as
 * soon as the text is set.
 */
package com.galvedex.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.main.MainActivity;
import com.google.android.material.navigation.NavigationView;
import com.renritor.R;
import com.renritor.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import webservicestub.WebServiceStub;

/** The tools screen from the launcher: M-ratio and deal calculator. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
public class ToolsJobsTest {

    /**
     * Set by openTab and used as the Context for ContextCompat.getColor in assertMark, so it is
     * null until a tab has been opened.
     */
    private MainActivity mMain;

    @Test
    public void mRatioFollowsEveryKeystroke() throws Exception {
        Fragment calculator = openTab(BBCalculatorFragment.class);
        TextView m = calculator.getView().findViewById(R.id.txtvLeftBlockContent);
        TextView effectiveM = calculator.getView().findViewById(R.id.txtvRightBlockContent);
        ImageView mMark = calculator.getView().findViewById(R.id.imgvMValueColor);
        ImageView effectiveMark = calculator.getView().findViewById(R.id.imgvEffectiveMValueColor);
        // Before any field is filled in, the M value reads "Invalid".
        assertEquals("Invalid", m.getText().toString());

        type(calculator, R.id.etSmallBlind, "50");
        type(calculator, R.id.etBigBlind, "100");
        type(calculator, R.id.etAnte, "10");
        type(calculator, R.id.etPlayerAmount, "9");
        // Stack still empty: invalid, black marks.
        assertEquals("Invalid", effectiveM.getText().toString());
        // The black mark goes with the "Invalid" text.
        assertMark(R.color.black, mMark);

        EditText stack = calculator.getView().findViewById(R.id.etStack);
        // Each append builds a larger stack: 3, 30, 300 and 3000. The cost per round is 50 + 100 +
        // 9 × 10 = 240, so the ratios are 0.0125, 0.125, 1.25 and 12.5. The screen shows them as
        // "0", "0.1", "1.2" and "12.5", and each one has its own mark colour.
        String[] expectedM = {"0", "0.1", "1.2", "12.5"};
        int[] expectedColour = {android.R.color.darker_gray, android.R.color.darker_gray,
                android.R.color.holo_red_light, R.color.yellow};
        for (int i = 0; i < 4; i++) {
            // append, unlike setText in type, adds one character at a time, the way a keystroke
            // does, so the check runs after every single character.
            stack.append(i == 0 ? "3" : "0");
            assertEquals(expectedM[i], m.getText().toString());
            assertMark(expectedColour[i], mMark);
        }
        // 3000 / (50 + 100 + 9 x 10) = 12.5; effective M 0.9 x 12.5
        assertEquals("11.2", effectiveM.getText().toString());
        // The effective value 11.25 is shown as "11.2", the same way 1.25 was shown as "1.2".
        assertMark(R.color.yellow, effectiveMark);

        // With six players the cost is 50 + 100 + 6 × 10 = 210, so M is 3000 / 210 ≈ 14.29. The
        // effective value is 14.29 × 0.6 ≈ 8.57, shown as "8.6".
        type(calculator, R.id.etPlayerAmount, "6");
        assertEquals("14.3", m.getText().toString());
        assertEquals("8.6", effectiveM.getText().toString());
        assertMark(android.R.color.holo_orange_dark, effectiveMark);

        // With no ante the cost is 150, so M is 3000 / 150 = 20.
        type(calculator, R.id.etAnte, "0");
        assertEquals("20", m.getText().toString());
        assertMark(android.R.color.holo_green_light, mMark);

        // Clearing a field turns both figures back to "Invalid" with black marks, unlike the ante
        // of 0 just before it.
        type(calculator, R.id.etAnte, "");
        assertEquals("Invalid", m.getText().toString());
        assertMark(R.color.black, effectiveMark);

        // Zero costs divide to infinity (green) and 0/0 to NaN (gray), no "Invalid".
        type(calculator, R.id.etAnte, "0");
        // When all three costs are 0, any stack above zero divides by zero.
        type(calculator, R.id.etSmallBlind, "0");
        type(calculator, R.id.etBigBlind, "0");
        assertMark(android.R.color.holo_green_light, mMark);
        type(calculator, R.id.etStack, "0");
        assertMark(android.R.color.darker_gray, mMark);
    }

    @Test
    public void dealCalculatorShowsIcmAndChipChopPerPlayer() throws Exception {
        // The default rows hold stacks of 2500 and 1000 with payouts of 50 and 25. Chip chop gives
        // each player the share of the 75 total that matches their chips: 75 × 2500 / 3500 ≈
        // 53.57.
        Fragment deal = openTab(DealCalculatorFragment.class);
        RecyclerView players = deal.getView().findViewById(R.id.rvPlayers);
        // Default rows, calculated once when the screen opens.
        assertEquals("2500\n50\n42.86\n53.57\n", row(players, 0));
        // Each row's text lists stack, payout, ICM and chip chop, in that order.
        assertEquals("1000\n25\n32.14\n21.43\n", row(players, 1));

        // click settles the looper, so the new row is laid out before setRow looks up its view
        // holder.
        click(deal, R.id.btnAddPlayer);
        assertEquals(3, players.getAdapter().getItemCount());
        // A new row starts with 0 chips and a payout of 0, and shows no figures until Calculate is
        // pressed.
        assertEquals("0\n0\nNo data\nNo data\n", row(players, 2));
        // There are now 5100 chips and 85 to pay out. Chip chop gives 85 × 2500 / 5100 ≈ 41.67, 85
        // × 1000 / 5100 ≈ 16.67 and 85 × 1600 / 5100 ≈ 26.67.
        setRow(players, 2, "1600", "10");
        click(deal, R.id.btnCalculate);
        assertEquals("2500\n50\n34.76\n41.67\n", row(players, 0));
        assertEquals("1000\n25\n22.02\n16.67\n", row(players, 1));
        assertEquals("1600\n10\n28.22\n26.67\n", row(players, 2));

        // The test expects two rows to remain after two presses on three rows, so the second press
        // leaves the count at two.
        click(deal, R.id.btnRemovePlayer);
        click(deal, R.id.btnRemovePlayer);
        assertEquals(2, players.getAdapter().getItemCount());
        click(deal, R.id.btnCalculate);
        // Once the added row is gone, recalculating gives back the two-player figures.
        assertEquals("2500\n50\n42.86\n53.57\n", row(players, 0));

        // No chips in play: no deal.
        setRow(players, 0, "0", "50");
        // With no chips in total, ICMCalculator throws IllegalArgumentException, as
        // ICMCalculatorTest shows, and chip chop would divide by zero. Both cells show "No data"
        // while the entered values stay.
        setRow(players, 1, "0", "25");
        click(deal, R.id.btnCalculate);
        assertEquals("0\n50\nNo data\nNo data\n", row(players, 0));
        assertEquals("0\n25\nNo data\nNo data\n", row(players, 1));
    }

    /**
     * Logs in against the started web service stub before opening the main activity. It then picks
     * the tools drawer entry and returns the first child of the content frame's fragment that is
     * an instance of aTab.
     */
    private Fragment openTab(Class<? extends Fragment> aTab) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WebServiceStub.ensureStarted();
        TestSupport.logIn(app);
        mMain = TestSupport.openMain().get();
        ((NavigationView) mMain.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_tools, 0);
        // Runs the posted fragment work, so that the pager and its tabs exist before they are
        // looked up.
        settle();
        Fragment pager = mMain.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        for (Fragment tab : pager.getChildFragmentManager().getFragments()) {
            if (aTab.isInstance(tab)) {
                return tab;
            }
        }
        // No child fragment of the requested type was found.
        throw new AssertionError("no tab " + aTab);
    }

    /**
     * Moves the main looper clock forward 100 ms and runs every task that is due by then,
     * including ones posted with a delay of up to 100 ms.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void type(Fragment aFragment, int anId, String aText) {
        ((EditText) aFragment.getView().findViewById(anId)).setText(aText);
    }

    /**
     * Builds the filter the marker is expected to carry, a SRC_ATOP tint of the resolved colour,
     * and compares it with assertEquals.
     */
    private void assertMark(int aColour, ImageView aMark) {
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(mMain, aColour), PorterDuff.Mode.SRC_ATOP),
                aMark.getColorFilter());
    }

    /**
     * Settles after the click, so that work posted by the listener and RecyclerView layout finish
     * before the next check.
     */
    private static void click(Fragment aFragment, int anId) {
        aFragment.getView().findViewById(anId).performClick();
        settle();
    }

    /**
     * The row must be laid out, or findViewHolderForAdapterPosition returns null.
     */
    private static String row(RecyclerView aPlayers, int aPosition) {
        return TestSupport.texts(aPlayers.findViewHolderForAdapterPosition(aPosition).itemView);
    }

    /**
     * Writes the stack and payout into the row's EditTexts. Nothing is recalculated until
     * Calculate is clicked.
     */
    private static void setRow(RecyclerView aPlayers, int aPosition, String aStack, String aPayout) {
        RecyclerView.ViewHolder holder = aPlayers.findViewHolderForAdapterPosition(aPosition);
        ((EditText) holder.itemView.findViewById(R.id.etStack)).setText(aStack);
        ((EditText) holder.itemView.findViewById(R.id.etPayout)).setText(aPayout);
    }
}
