/*
 * Shows a three-page introduction in a ViewPager2 and makes the get-started button visible only on
 * its last page. setupOnboardingItems builds the pages and the adapter, and onCreate then attaches
 * that adapter to the pager. A page-change callback shows or hides the button for each selected
 * page. The button opens MainActivity and finishes this activity.
 */
package com.brivaria.lovepercentage.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.brivaria.lovepercentage.Adapters.OnboardingAdapter;
import com.brivaria.lovepercentage.Model.OnboardingItem;
import com.brivaria.lovepercentage.R;

import java.util.ArrayList;
import java.util.List;

public class OnboardingActivity extends AppCompatActivity {

    private OnboardingAdapter onboardingAdapter;
    private Button getStartedButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);

        getStartedButton = findViewById(R.id.getStartedButton);

        // Has to run before showGetStartedButton and setAdapter, because both read
        // onboardingAdapter, which this call creates.
        setupOnboardingItems();

        // Sets the button state for the first page before any callback fires. With three pages
        // this hides the button.
        showGetStartedButton(0);

        ViewPager2 onboardingViewPages = findViewById(R.id.viewPager);
        onboardingViewPages.setAdapter(onboardingAdapter);

        // Runs on every page selection, including swipes back, so the button hides again when the
        // user leaves the last page.
        onboardingViewPages.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                showGetStartedButton(position);
            }
        });

        getStartedButton.setOnClickListener(v -> {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        });
    }

    private void setupOnboardingItems() {
        List<OnboardingItem> onboardingItems = new ArrayList<>();

        final String firstTitle = getResources().getString(R.string.onboarding_first_title);
        final String secondTitle = getResources().getString(R.string.onboarding_second_title);
        final String thirdTitle = getResources().getString(R.string.onboarding_third_title);
        final String firstDescription = getResources().getString(R.string.onboarding_first_description);
        final String secondDescription = getResources().getString(R.string.onboarding_second_description);
        final String thirdDescription = getResources().getString(R.string.onboarding_third_description);

        OnboardingItem calculatingYourNames = new OnboardingItem();
        calculatingYourNames.setImage(R.drawable.yournames);
        calculatingYourNames.setTitle(firstTitle);
        calculatingYourNames.setDescription(firstDescription);

        OnboardingItem calculatingYourHoroscopes = new OnboardingItem();
        calculatingYourHoroscopes.setImage(R.drawable.yourhoroscopes);
        calculatingYourHoroscopes.setTitle(secondTitle);
        calculatingYourHoroscopes.setDescription(secondDescription);

        OnboardingItem calculatingYourPhotos = new OnboardingItem();
        calculatingYourPhotos.setImage(R.drawable.yourphotos);
        calculatingYourPhotos.setTitle(thirdTitle);
        calculatingYourPhotos.setDescription(thirdDescription);

        // The order of these adds is the page order in the pager.
        onboardingItems.add(calculatingYourNames);
        onboardingItems.add(calculatingYourHoroscopes);
        onboardingItems.add(calculatingYourPhotos);

        onboardingAdapter = new OnboardingAdapter(onboardingItems);
    }

    private void showGetStartedButton(int position) {
        // Compares the position with the last index, so with three items only position 2 shows the
        // button. GONE frees the button's layout space on the other pages.
        if (position == onboardingAdapter.getItemCount() - 1) {
            getStartedButton.setVisibility(View.VISIBLE);
        } else {
            getStartedButton.setVisibility(View.GONE);
        }
    }
}
