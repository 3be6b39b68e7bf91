/*
 * Lets the user enter two names and shows a love percentage for them in a dialog. A tap on the
 * calculate card scores each name with personCalculate, combines the two scores in
 * lovePercentageOfNames and passes the result to showResult, which counts up to it in a reused
 * Dialog. From the dialog the user can share the names and score as plain text, clear both fields
 * for another try, or go back to MainActivity. The back button and the back arrow also open
 * MainActivity and finish this activity. One banner ad request is sent during onCreate.
 */
package com.brivaria.lovepercentage.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.daasuu.cat.CountAnimationTextView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.brivaria.lovepercentage.R;

public class NameCalculatorActivity extends AppCompatActivity {

    TextInputEditText firstPersonName;
    TextInputEditText secondPersonName;
    MaterialCardView calculateButtonCardView;
    ImageView backButtonImageView;
    /**
     * A single Dialog created in onCreate and filled again by every showResult call, so its
     * layout, views and listeners are rebuilt for each result.
     */
    Dialog dialog;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_calculator);

        adView = findViewById(R.id.adView);
        firstPersonName = findViewById(R.id.firstPersonName);
        secondPersonName = findViewById(R.id.secondPersonName);
        backButtonImageView = findViewById(R.id.backButtonImageView);
        calculateButtonCardView = findViewById(R.id.calculateButtonCardView);
        // Must exist before the calculate listener can fire, because showResult uses this field
        // without a null check.
        dialog = new Dialog(this);

        prepareAds();

        // Both fields are read at the moment of the tap, and an empty field scores 0. For example,
        // "Ali" and "Ayşe" score 28 and 62, which lovePercentageOfNames turns into 78.
        calculateButtonCardView.setOnClickListener(v -> showResult(lovePercentageOfNames(personCalculate(firstPersonName.getText().toString()), personCalculate(secondPersonName.getText().toString()))));

        backButtonImageView.setOnClickListener(v -> {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        });
    }

    private void prepareAds() {
        adView = findViewById(R.id.adView);
        // One default request with no listener, so a load success or failure changes nothing on
        // this screen.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    // Sums the letters of the name, each weighted by its position in the Turkish alphabet
    private int personCalculate(String name) {
        // Splitting on the empty pattern gives one string per char, so index i lines up with the
        // positions in name. An empty name yields a single empty element, and the loop below does
        // not run. Each Turkish letter here is a single char, so it fills one element.
        String[] characters = name.split("");
        int aNumber = 0;
        int bNumber = 0;
        int cNumber = 0;
        int cNumberCedille = 0;
        int dNumber = 0;
        int eNumber = 0;
        int fNumber = 0;
        int gNumber = 0;
        int gNumberBreve = 0;
        int hNumber = 0;
        int iNumberDotless = 0;
        int iNumberDotted = 0;
        int jNumber = 0;
        int kNumber = 0;
        int lNumber = 0;
        int mNumber = 0;
        int nNumber = 0;
        int oNumber = 0;
        int oNumberUmlaut = 0;
        int pNumber = 0;
        int qNumber = 0;
        int rNumber = 0;
        int sNumber = 0;
        int sNumberCedille = 0;
        int tNumber = 0;
        int uNumber = 0;
        int uNumberUmlaut = 0;
        int vNumber = 0;
        int wNumber = 0;
        int xNumber = 0;
        int yNumber = 0;
        int zNumber = 0;

        for (int i = 0; i < name.length(); i++) {
            if (characters[i].equals("A") || characters[i].equals("a")) {
                aNumber++;
            }
            if (characters[i].equals("B") || characters[i].equals("b")) {
                bNumber++;
            }
            if (characters[i].equals("C") || characters[i].equals("c")) {
                cNumber++;
            }
            if (characters[i].equals("Ç") || characters[i].equals("ç")) {
                cNumberCedille++;
            }
            if (characters[i].equals("D") || characters[i].equals("d")) {
                dNumber++;
            }
            if (characters[i].equals("E") || characters[i].equals("e")) {
                eNumber++;
            }
            if (characters[i].equals("F") || characters[i].equals("f")) {
                fNumber++;
            }
            if (characters[i].equals("G") || characters[i].equals("g")) {
                gNumber++;
            }
            if (characters[i].equals("Ğ") || characters[i].equals("ğ")) {
                gNumberBreve++;
            }
            if (characters[i].equals("H") || characters[i].equals("h")) {
                hNumber++;
            }
            if (characters[i].equals("I") || characters[i].equals("ı")) {
                iNumberDotless++;
            }
            if (characters[i].equals("İ") || characters[i].equals("i")) {
                iNumberDotted++;
            }
            if (characters[i].equals("J") || characters[i].equals("j")) {
                jNumber++;
            }
            if (characters[i].equals("K") || characters[i].equals("k")) {
                kNumber++;
            }
            if (characters[i].equals("L") || characters[i].equals("l")) {
                lNumber++;
            }
            if (characters[i].equals("M") || characters[i].equals("m")) {
                mNumber++;
            }
            if (characters[i].equals("N") || characters[i].equals("n")) {
                nNumber++;
            }
            if (characters[i].equals("O") || characters[i].equals("o")) {
                oNumber++;
            }
            if (characters[i].equals("Ö") || characters[i].equals("ö")) {
                oNumberUmlaut++;
            }
            if (characters[i].equals("P") || characters[i].equals("p")) {
                pNumber++;
            }
            if (characters[i].equals("Q") || characters[i].equals("q")) {
                qNumber++;
            }
            if (characters[i].equals("R") || characters[i].equals("r")) {
                rNumber++;
            }
            if (characters[i].equals("S") || characters[i].equals("s")) {
                sNumber++;
            }
            if (characters[i].equals("Ş") || characters[i].equals("ş")) {
                sNumberCedille++;
            }
            if (characters[i].equals("T") || characters[i].equals("t")) {
                tNumber++;
            }
            if (characters[i].equals("U") || characters[i].equals("u")) {
                uNumber++;
            }
            if (characters[i].equals("Ü") || characters[i].equals("ü")) {
                uNumberUmlaut++;
            }
            if (characters[i].equals("V") || characters[i].equals("v")) {
                vNumber++;
            }
            if (characters[i].equals("W") || characters[i].equals("w")) {
                wNumber++;
            }
            if (characters[i].equals("X") || characters[i].equals("x")) {
                xNumber++;
            }
            if (characters[i].equals("Y") || characters[i].equals("y")) {
                yNumber++;
            }
            if (characters[i].equals("Z") || characters[i].equals("z")) {
                zNumber++;
            }
        }


        // The weights run from 1 to 32 in table order, and a repeated letter is counted each time
        // it occurs. For example, "Ali" gives 1 + 15 + 12 = 28, and "Ayşe" gives 1 + 31 + 24 + 6 =
        // 62.
        return aNumber + bNumber * 2 + cNumber * 3 + cNumberCedille * 4 + dNumber * 5 + eNumber * 6 + fNumber * 7 + gNumber * 8 + gNumberBreve * 9 + hNumber * 10 + iNumberDotless * 11 + iNumberDotted * 12 + jNumber * 13 + kNumber * 14 + lNumber * 15 + mNumber * 16 + nNumber * 17 + oNumber * 18 + oNumberUmlaut * 19 + pNumber * 20 + qNumber * 21 + rNumber * 22 + sNumber * 23 + sNumberCedille * 24 + tNumber * 25 + uNumber * 26 + uNumberUmlaut * 27 + vNumber * 28 + wNumber * 29 + xNumber * 30 + yNumber * 31 + zNumber * 32;
    }

    // Maps the average of both name scores onto a percentage
    private int lovePercentageOfNames(int a, int b) {
        // Integer division drops the half, so scores 28 and 63 average to 45, the same as 28 and
        // 62.
        int love = (a + b) / 2;
        // Up to 139 is removed in five steps while the value exceeds 100. For example, 239 becomes
        // 226, 213, 163, 113 and then 100. Above 239, the last step repeats until 100 or less.
        if (love > 100) {
            love = love - 13;
        }
        if (love > 100) {
            love = love - 13;
        }
        if (love > 100) {
            love = love - 50;
        }
        if (love > 100) {
            love = love - 50;
        }
        while (love > 100) {
            love = love - 13;
        }
        // These checks are not exclusive, so a value moved by one range is tested again by the
        // later ones. For example, 10 becomes (10-4)*11 = 66, which then falls in 60..73 and ends
        // at 79, and 1 to 4 give 0. Reordering or adding else branches changes results. An average
        // of 0, from two empty names, passes through unchanged.
        if (love <= 13 && love > 0) {
            love = Math.max(love - 4, 0) * 11;
        }
        if (love <= 20 && love > 13) {
            love = love + 13;
        }
        if (love <= 33 && love > 20) {
            love = (love - 9) * 4;
        }
        if (love <= 40 && love > 33) {
            love = love + 13;
        }
        if (love <= 53 && love > 40) {
            // For example, 45 becomes (45-6)*2 = 78, and no later range touches 78.
            love = (love - 6) * 2;
        }
        if (love <= 60 && love > 53) {
            love = love + 13;
        }
        if (love <= 73 && love > 60) {
            love = love + 13;
        }
        // Reached from an average of 12, which the first range turns into (12-4)*11 = 88, so that
        // input ends at exactly 100.
        if (love == 88) {
            love = 100;
        }
        // Values from 74 to 80 and from 94 to 100 reach this point untouched and are returned as
        // they are.
        if (love <= 93 && love > 80) {
            love = love + 7;
        }
        return love;
    }

    private void showResult(final int love) {
        dialog.setContentView(R.layout.name_calculator_screen_result_dialog);
        // A transparent window background leaves only the shapes drawn by the dialog layout
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The back key and outside taps cannot close the dialog. It closes only through its cancel
        // and try-again buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        final ImageView resultCancelImageView = dialog.findViewById(R.id.resultCancel);
        final CountAnimationTextView resultLoveTextView = dialog.findViewById(R.id.resultLove);
        final MaterialCardView shareButtonCardView = dialog.findViewById(R.id.shareButtonCardView);
        final MaterialCardView tryAgainButtonCardView = dialog.findViewById(R.id.tryAgainButtonCardView);
        // Animates the shown number from 0 up to the result over 5000 ms.
        resultLoveTextView.setAnimationDuration(5000).countAnimation(0, love);
        // Opens MainActivity, then dismisses the dialog before finishing, so the dialog is not
        // still attached when this activity closes.
        resultCancelImageView.setOnClickListener(v -> {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            dialog.dismiss();
            finish();

        });
        shareButtonCardView.setOnClickListener(v -> {
            String heart = getString(R.string.heart_emoji);
            String fire = getString(R.string.fire_emoji);
            String rightPointingHand = getString(R.string.right_pointing_hand_emoji);
            final String appName = getString(R.string.app_name);
            final String message = getString(R.string.result_screen_share_intent_message);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // The score part is the text the animated view shows at the time of the tap, and the
            // names are read again from the input fields.
            shareIntent.putExtra(Intent.EXTRA_TEXT, firstPersonName.getText().toString() + heart + secondPersonName.getText().toString() + "\n" + appName + ": " + resultLoveTextView.getText().toString() + fire + fire + fire + "\n\n" + message + "\n\n" + rightPointingHand + appName + ": https://play.google.com/store/apps/dev?id=1234567890123456789");
            shareIntent.setType("text/plain");
            startActivity(shareIntent);
        });

        // Keeps this activity open and clears both names. The next calculation refills the same
        // dialog.
        tryAgainButtonCardView.setOnClickListener(v -> {
            dialog.cancel();
            firstPersonName.setText("");
            secondPersonName.setText("");
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Starts MainActivity and finishes this one, without calling super.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
