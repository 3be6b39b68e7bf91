/*
 * Drives the name screen under Robolectric. Each test types two names, presses calculate, waits
 * out the five-second count and reads the love percentage from the result dialog. Letter weights
 * follow Turkish alphabet places, and each score band reworks the value left by the bands before
 * it, as traced above each call. The first test also covers share, try again clearing both names,
 * and close.
 */
package com.brivaria.lovepercentage.Activities;

import static com.brivaria.lovepercentage.Activities.UserSteps.assertCloseReturnsHome;
import static com.brivaria.lovepercentage.Activities.UserSteps.assertBackImageAndBackKeyReturnHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.brivaria.lovepercentage.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NameCalculatorActivityTest {

    private NameCalculatorActivity screen;
    private TextView firstName;
    private TextView secondName;

    @Before
    public void openScreen() {
        screen = Robolectric.buildActivity(NameCalculatorActivity.class).setup().get();
        firstName = screen.findViewById(R.id.firstPersonName);
        secondName = screen.findViewById(R.id.secondPersonName);
    }

    /** Types both names, presses calculate and waits for the count to end. */
    private Dialog calculate(String first, String second) {
        // The views were looked up once in openScreen, after setup, so they stay the same across
        // calls within a test.
        firstName.setText(first);
        secondName.setText(second);
        return UserSteps.calculate(screen);
    }

    private static String shown(Dialog dialog) {
        return UserSteps.shown(dialog, R.id.resultLove);
    }

    @Test
    public void twoNamesGiveTheirPercentageToShareAndTryAgain() {
        Dialog dialog = calculate("Ali", "Ali");
        assertTrue(dialog.isShowing());
        // Ali weighs a 1 + l 15 + i 12 = 28 for each name, and 28 ends on 76.
        assertEquals("76", shown(dialog));

        dialog.findViewById(R.id.shareButtonCardView).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The share text is the two names joined by a heart, then the percentage; only its start
        // is checked.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Ali❤Ali\nLove Percentage: 76🔥"));

        dialog.findViewById(R.id.tryAgainButtonCardView).performClick();
        assertFalse(dialog.isShowing());
        // Try again empties both names, unlike the horoscope screen, which keeps its picks.
        assertEquals("", firstName.getText().toString());
        assertEquals("", secondName.getText().toString());

        // The dialog above was dismissed, so a new calculate opens a fresh one for the close
        // check.
        assertCloseReturnsHome(screen, calculate("Ali", "Ali"));
    }

    @Test
    public void backImageAndBackKeyReturnHome() {
        assertBackImageAndBackKeyReturnHome(screen);
    }

    @Test
    public void lettersWeighByTheirTurkishAlphabetPlaceInEitherCase() {
        // ALI = 1 + 15 + 11 (I pairs with dotless ı), averaged with Ali's 28 to 27: (27 - 9) * 4 = 72,
        // then 85 and 92.
        assertEquals("92", shown(calculate("ALI", "Ali")));
        // İ weighs as i, and marks, spaces and digits weigh nothing.
        assertEquals("76", shown(calculate("ALİ", "A-li 2")));
        // Çağrı = 4 + 1 + 9 + 22 + 11 = 47, Öykü = 19 + 31 + 14 + 27 = 91: 69, 82, 89.
        assertEquals("89", shown(calculate("Çağrı", "Öykü")));
    }

    @Test
    public void eachBandReworksTheValueTheBandsBeforeItLeft() {
        // Two empty names weigh 0, and no band lifts 0.
        assertEquals("0", shown(calculate("", "")));
        // h = 10: (10 - 4) * 11 = 66, then 79.
        assertEquals("79", shown(calculate("h", "h")));
        // m = 16: 29, then (29 - 9) * 4 = 80.
        assertEquals("80", shown(calculate("m", "m")));
        // rrrr = 88 turns to 100 before the 81..93 step could add 7.
        assertEquals("100", shown(calculate("rrrr", "rrrr")));
        // zzzz = 128: 115, 102, 52, then (52 - 6) * 2 = 92 and 99.
        assertEquals("99", shown(calculate("zzzz", "zzzz")));
        // zzzzzzzz = 256: 243, 230, 180, 130, then 13 off while above 100: 117, 104, 91, and 98.
        assertEquals("98", shown(calculate("zzzzzzzz", "zzzzzzzz")));
    }
}
