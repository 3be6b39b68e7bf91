/*
 * Serves as the home screen, where four cards each start another activity and then call
 * AdsBetween2Activities. That method shows the interstitial loaded in onCreate if it is ready, and
 * otherwise finishes this activity. The banner and the interstitial are requested once per
 * instance from prepareAds, which runs before the views are looked up. The back key exits the app
 * only on a second press within TIME_LIMIT milliseconds of the previous one.
 */
package com.brivaria.lovepercentage.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.material.card.MaterialCardView;
import com.brivaria.lovepercentage.R;

public class MainActivity extends AppCompatActivity {

    private AdView adView;
    private PublisherInterstitialAd publisherInterstitialAd;

    LottieAnimationView couple;

    MaterialCardView nameCalculatorButtonCardView, horoscopeCalculatorButtonCardView,
            photoCalculatorButtonCardView, aboutButtonCardView;

    /**
     * Static, so the last press time is shared by every MainActivity instance in the process. It
     * starts at 0, so the first press always takes the warning branch.
     */
    private static long backPressed;
    private static final int TIME_LIMIT = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        prepareAds();

        couple = findViewById(R.id.couple);

        nameCalculatorButtonCardView = findViewById(R.id.nameCalculatorButtonCardView);
        horoscopeCalculatorButtonCardView = findViewById(R.id.horoscopeCalculatorButtonCardView);
        photoCalculatorButtonCardView = findViewById(R.id.photoCalculatorButtonCardView);
        aboutButtonCardView = findViewById(R.id.aboutButtonCardView);

        nameCalculatorButtonCardView.setOnClickListener(v -> {

            startActivity(new Intent(getApplicationContext(), NameCalculatorActivity.class));
            AdsBetween2Activities();

        });

        horoscopeCalculatorButtonCardView.setOnClickListener(v -> {

            startActivity(new Intent(getApplicationContext(), HoroscopeCalculatorActivity.class));
            AdsBetween2Activities();

        });

        photoCalculatorButtonCardView.setOnClickListener(v -> {

            startActivity(new Intent(getApplicationContext(), PhotoCalculatorActivity.class));
            AdsBetween2Activities();

        });

        aboutButtonCardView.setOnClickListener(v -> {

            startActivity(new Intent(getApplicationContext(), AboutActivity.class));
            AdsBetween2Activities();

        });

    }

    private void prepareAds() {

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        publisherInterstitialAd = new PublisherInterstitialAd(this);
        publisherInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        PublisherAdRequest publisherAdRequest = new PublisherAdRequest.Builder().build();
        publisherInterstitialAd.loadAd(publisherAdRequest);

    }

    /**
     * Runs after the target activity has already been started. A shown interstitial leaves
     * MainActivity on the back stack, while an unloaded ad finishes it.
     */
    public void AdsBetween2Activities() {

        if (publisherInterstitialAd.isLoaded()) publisherInterstitialAd.show();
        else finish();

    }

    @Override
    public void onBackPressed() {

        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // Example: a press at 10000 ms after one at 9000 ms exits, since 9000 + 1500 > 10000; a
        // press 1500 ms or more after the last one only warns.
        if (backPressed + TIME_LIMIT > System.currentTimeMillis()) {

            finishAffinity();
            System.exit(0);

        } else {

            Toast.makeText(this, R.string.main_screen_exit_dialog_message, Toast.LENGTH_SHORT).show();
            vibrator.vibrate(400);

        }
        // Recorded in both branches, so each warning press restarts the 1500 ms window.
        backPressed = System.currentTimeMillis();

    }

}
