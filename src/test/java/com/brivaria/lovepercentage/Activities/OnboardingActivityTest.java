/*
 * Launches the app as the launcher does and pages through onboarding. The get-started button stays
 * hidden on the first two pages and shows on the third. A click on it opens home and finishes
 * onboarding.
 */
package com.brivaria.lovepercentage.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.brivaria.lovepercentage.R;
import com.brivaria.lovepercentage.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnboardingActivityTest {

    @Test
    public void lastPageShowsGetStartedWhichOpensHome() throws Exception {
        // launch resolves the manifest's MAIN/LAUNCHER activity, which this test expects to be
        // onboarding.
        Activity onboarding = StartTest.launch();
        View button = onboarding.findViewById(R.id.getStartedButton);
        TextView title = onboarding.findViewById(R.id.textTitle);
        ImageView image = onboarding.findViewById(R.id.imageOnboarding);
        assertEquals(onboarding.getString(R.string.onboarding_first_title), title.getText().toString());
        // Robolectric records the resource a drawable came from, so the first page's image is
        // checked by its id.
        assertEquals(R.drawable.yournames, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, button.getVisibility());

        ViewPager2 pages = onboarding.findViewById(R.id.viewPager);
        pages.setCurrentItem(1);
        // The pager delivers page changes on the main looper, so idling runs them before the
        // visibility check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, button.getVisibility());
        pages.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
        assertTrue(onboarding.isFinishing());
    }
}
