package com.brivaria.lovepercentage.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.brivaria.lovepercentage.R;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** What a user does on the screens, shared by their tests. */
final class UserSteps {

    private UserSteps() {
    }

    /** Presses and releases the back key, as the device does. */
    static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    static void assertOpensHome(Activity activity) {
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The back key opens home; the back image opens home and closes the screen. */
    static void assertBackImageAndBackKeyReturnHome(Activity screen) {
        pressBack(screen);
        assertOpensHome(screen);
        screen.findViewById(R.id.backButtonImageView).performClick();
        assertOpensHome(screen);
        assertTrue(screen.isFinishing());
    }

    /** The result dialog's X opens home and closes the screen. */
    static void assertCloseReturnsHome(Activity screen, Dialog dialog) {
        dialog.findViewById(R.id.resultCancel).performClick();
        assertOpensHome(screen);
        assertTrue(screen.isFinishing());
    }

    /** Presses calculate and waits the five seconds that the result's count takes. */
    static Dialog calculate(Activity screen) {
        screen.findViewById(R.id.calculateButtonCardView).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return ShadowDialog.getLatestDialog();
    }

    static String shown(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
