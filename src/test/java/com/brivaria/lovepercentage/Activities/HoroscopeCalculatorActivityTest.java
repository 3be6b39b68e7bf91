/*
 * Drives the horoscope screen under Robolectric. Each test opens it fresh, picks entries in its
 * four dropdowns, presses calculate and reads the love, friendship and business percentages from
 * the result dialog. The expected numbers pin down each scoring band, as traced in the comments
 * above the calls. The first test also checks the prefilled entries, the share text, try again and
 * the dialog's close.
 */
package com.brivaria.lovepercentage.Activities;

import static com.brivaria.lovepercentage.Activities.UserSteps.assertCloseReturnsHome;
import static com.brivaria.lovepercentage.Activities.UserSteps.assertBackImageAndBackKeyReturnHome;
import static com.brivaria.lovepercentage.Activities.UserSteps.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.AutoCompleteTextView;

import com.brivaria.lovepercentage.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HoroscopeCalculatorActivityTest {

    /**
     * The order here is the order calculate fills the fields, so entries go to first gender, first
     * sign, second gender, second sign.
     */
    private static final int[] FIELDS = {R.id.firstPersonGender, R.id.firstPersonHoroscope,
            R.id.secondPersonGender, R.id.secondPersonHoroscope};

    private HoroscopeCalculatorActivity screen;

    @Before
    public void openScreen() {
        screen = Robolectric.buildActivity(HoroscopeCalculatorActivity.class).setup().get();
    }

    private AutoCompleteTextView field(int index) {
        return screen.findViewById(FIELDS[index]);
    }

    /** Picks the entries from the dropdowns as a tap on the list does, then presses calculate. */
    private String calculate(String... entries) {
        for (int i = 0; i < entries.length; i++) {
            AutoCompleteTextView field = field(i);
            // An entry is set only when the dropdown's adapter offers it, so a misspelt entry
            // leaves the field as it was and the test fails on the numbers.
            for (int item = 0; item < field.getAdapter().getCount(); item++) {
                if (field.getAdapter().getItem(item).equals(entries[i])) {
                    // Passing false keeps the dropdown from filtering and popping its list open,
                    // as a tap on a list item does.
                    field.setText(entries[i], false);
                }
            }
        }
        Dialog dialog = UserSteps.calculate(screen);
        // Joined with single spaces in love, friendship, business order, e.g. "93 85 74".
        return shown(dialog, R.id.resultLove) + " " + shown(dialog, R.id.resultFriendship) + " "
                + shown(dialog, R.id.resultBusinessLife);
    }

    @Test
    public void firstEntriesGiveTheirPercentagesToShareAndTryAgain() {
        String[] prefilled = {"Man", "Aries", "Man", "Aries"};
        for (int i = 0; i < FIELDS.length; i++) {
            assertEquals(prefilled[i], field(i).getText().toString());
        }
        // With no entries, the prefilled Man Aries pair is scored.
        assertEquals("93 85 74", calculate());
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.shareButtonCardView).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Man Aries with Man Aries\n\n"
                + "Love : %93🔥\nFriendship : %85🔥\nBusiness life : %74🔥\n\n"));

        dialog.findViewById(R.id.tryAgainButtonCardView).performClick();
        assertFalse(dialog.isShowing());
        // Try again only closes the dialog, and the last sign stays picked, so the calculate below
        // scores the same pair again.
        assertEquals("Aries", field(3).getText().toString());

        // This opens a fresh dialog, since the one above was dismissed, for the close check.
        calculate();
        assertCloseReturnsHome(screen, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backImageAndBackKeyReturnHome() {
        assertBackImageAndBackKeyReturnHome(screen);
    }

    @Test
    public void eachBandReworksTheValueTheBandsBeforeItLeft() {
        // Love 5: (5 - 4) * 7 = 7. Friendship 65: 78, 79. Business 25: (25 - 7) * 4 = 72, 73.
        assertEquals("7 79 73", calculate("Special", "Gemini", "Special", "Gemini"));
        // Love 15: (15 + 13) * 2 = 56, 69, 82, 83. Friendship 20: 66, 79, 80.
        assertEquals("83 80 73", calculate("Man", "Capricorn", "Man", "Capricorn"));
        // Love 45: (45 - 7) * 2 = 76, 77. Friendship 55: 68, 81, 82. Business 60: 73, 74.
        assertEquals("77 82 74", calculate("Woman", "Taurus", "Man", "Leo"));
        // Friendship 90: 91, 92. Business 50: (50 - 7) * 2 = 86, 87.
        assertEquals("93 92 87", calculate("Woman", "Gemini", "Woman", "Gemini"));
        // Love 1 goes no lower than 0. Friendship 55: 82. Business 35: (35 - 7) * 3 = 84, 85.
        assertEquals("0 82 85", calculate("Special", "Virgo", "Special", "Virgo"));
    }
}
