/*
 * Checks the home screen's navigation and exit. Each card starts its own screen and finishes home.
 * A first back press shows the exit toast and vibrates for 400 ms, and a second press soon after
 * calls System.exit(0). The about screen shows its text once, and back from it opens home.
 */
package com.brivaria.lovepercentage.Activities;

import static com.brivaria.lovepercentage.Activities.UserSteps.assertOpensHome;
import static com.brivaria.lovepercentage.Activities.UserSteps.pressBack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import com.brivaria.lovepercentage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachCardOpensItsScreenAndHomeFinishesWithoutAnAd() {
        int[] cards = {R.id.nameCalculatorButtonCardView, R.id.horoscopeCalculatorButtonCardView,
                R.id.photoCalculatorButtonCardView, R.id.aboutButtonCardView};
        Class<?>[] screens = {NameCalculatorActivity.class, HoroscopeCalculatorActivity.class,
                PhotoCalculatorActivity.class, AboutActivity.class};
        for (int i = 0; i < cards.length; i++) {
            // A fresh home is built for each card, because every click finishes the activity it
            // was made on.
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            home.findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            assertTrue(home.isFinishing());
        }
    }

    @Test
    public void backWarnsOnceAndASecondPressSoonAfterEndsTheApp() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        pressBack(home);
        assertEquals(home.getString(R.string.main_screen_exit_dialog_message), ShadowToast.getTextOfLatestToast());
        Vibrator vibrator = (Vibrator) home.getSystemService(Context.VIBRATOR_SERVICE);
        // Robolectric's vibrator shadow records the duration of the last vibrate call.
        assertEquals(400, shadowOf(vibrator).getMilliseconds());
        assertFalse(home.isFinishing());

        // A real System.exit would stop the test JVM. This manager throws from checkExit instead,
        // which turns the call into a catchable exception carrying the status.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // Allowing every other permission lets the finally block put the previous manager
            // back.
            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            pressBack(home);
            fail("the second back press did not end the process");
        } catch (SecurityException expected) {
            // 0 is the status the screen passes to System.exit.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restored even when an assertion fails, so later tests in the same JVM are not
            // stopped from exiting or changing managers.
            System.setSecurityManager(previous);
        }
        // exit threw, so this holds only if the screen called finish before exit.
        assertTrue(home.isFinishing());
    }

    @Test
    public void aboutShowsItsTextAndBackOpensHome() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ArrayList<View> shown = new ArrayList<>();
        about.getWindow().getDecorView().findViewsWithText(shown, about.getString(R.string.about_text),
                View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view in the window carries the about text.
        assertEquals(1, shown.size());
        pressBack(about);
        assertOpensHome(about);
    }
}
