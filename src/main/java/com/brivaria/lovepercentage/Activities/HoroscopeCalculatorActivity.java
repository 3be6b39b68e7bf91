/*
 * Runs a two-person horoscope compatibility screen, where each person picks a sign and a gender
 * from dropdowns that onCreate fills from string arrays with the first entry preselected. Pressing
 * the calculate card runs calculation(). It turns each person's choice into three point values
 * through personHoroscopeAndGenderCalculate, folds the two people's matching points into a
 * percentage with totalPercentage, and hands the three percentages to showResult. showResult fills
 * and shows one Dialog instance that the activity creates once and reuses on every press; its
 * buttons close it, share the result as plain text, or return to MainActivity. The back icon and
 * the system back key both open MainActivity and finish this activity.
 */
package com.brivaria.lovepercentage.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.daasuu.cat.CountAnimationTextView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.card.MaterialCardView;
import com.brivaria.lovepercentage.R;

public class HoroscopeCalculatorActivity extends AppCompatActivity {

    /**
     * Banner view, loaded once from prepareAds and not touched again.
     */
    private AdView adView;

    ImageView backButtonImageView;
    MaterialCardView calculateButtonCardView;

    /**
     * Created once in onCreate and reused by every showResult call, which replaces its layout each
     * time.
     */
    Dialog dialog;

    /**
     * The text shown in these four dropdowns is what calculation() and the share text read, and it
     * must equal the localized sign and gender strings for any points to be counted.
     */
    AutoCompleteTextView firstPersonGender, firstPersonHoroscope, secondPersonGender, secondPersonHoroscope;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horoscope_calculator);

        adView = findViewById(R.id.adView);

        backButtonImageView = findViewById(R.id.backButtonImageView);
        calculateButtonCardView = findViewById(R.id.calculateButtonCardView);

        dialog = new Dialog(this);

        firstPersonHoroscope = findViewById(R.id.firstPersonHoroscope);
        firstPersonGender = findViewById(R.id.firstPersonGender);

        secondPersonHoroscope = findViewById(R.id.secondPersonHoroscope);
        secondPersonGender = findViewById(R.id.secondPersonGender);

        // These run only after every view has been looked up, since defineHoroscopes and
        // defineGenders write into the dropdown fields.
        prepareAds();
        defineHoroscopes();
        defineGenders();

        // Each click scores the current dropdown texts afresh; nothing from an earlier press is
        // kept except the dialog object.
        calculateButtonCardView.setOnClickListener(v -> calculation());

        // Like the system back key below, this button finishes the activity after opening
        // MainActivity.
        backButtonImageView.setOnClickListener(v -> {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        });

    }

    /**
     * Looks up the banner again itself, so it does not rely on the earlier lookup in onCreate, and
     * sends a default ad request.
     */
    private void prepareAds() {

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    /**
     * Binds the horoscopes string array to both sign dropdowns through one shared adapter and
     * preselects its first entry in each. Passing false to setText sets the text without
     * filtering, so no dropdown list opens at startup. The array needs at least one entry, or
     * getItem(0) fails.
     */
    public void defineHoroscopes() {

        String horoscope[] = getResources().getStringArray(R.array.horoscopes);

        ArrayAdapter arrayAdapterHoroscope = new ArrayAdapter(HoroscopeCalculatorActivity.this, R.layout.dropdown_menu_popup_item, horoscope);

        firstPersonHoroscope.setText(arrayAdapterHoroscope.getItem(0).toString(), false);
        secondPersonHoroscope.setText(arrayAdapterHoroscope.getItem(0).toString(), false);

        firstPersonHoroscope.setAdapter(arrayAdapterHoroscope);
        secondPersonHoroscope.setAdapter(arrayAdapterHoroscope);

    }

    /**
     * Works like defineHoroscopes for the genders array: one adapter is shared by both gender
     * dropdowns, and the first entry is preselected without filtering.
     */
    public void defineGenders() {

        String gender[] = getResources().getStringArray(R.array.genders);

        ArrayAdapter arrayAdapterGender = new ArrayAdapter(HoroscopeCalculatorActivity.this, R.layout.dropdown_menu_popup_item, gender);

        firstPersonGender.setText(arrayAdapterGender.getItem(0).toString(), false);
        secondPersonGender.setText(arrayAdapterGender.getItem(0).toString(), false);

        firstPersonGender.setAdapter(arrayAdapterGender);
        secondPersonGender.setAdapter(arrayAdapterGender);

    }

    /**
     * Immutable result of one person's lookup, holding the sign and gender strings it was built
     * from and the three point values; calculation() reads only the points.
     */
    final class Calculate {

        private final String personHoroscope;
        private final String personGender;
        private final int lovePoint;
        private final int friendshipPoint;
        private final int businessLifePoint;

        public Calculate(String personHoroscope, String personGender, int lovePoint,
                         int friendshipPoint, int businessLifePoint) {

            this.personHoroscope = personHoroscope;
            this.personGender = personGender;
            this.lovePoint = lovePoint;
            this.friendshipPoint = friendshipPoint;
            this.businessLifePoint = businessLifePoint;

        }

        public String getPersonHoroscope() {
            return personHoroscope;
        }

        public String getPersonGender() {
            return personGender;
        }

        public int getLovePoint() {
            return lovePoint;
        }

        public int getFriendshipPoint() {
            return friendshipPoint;
        }

        public int getBusinessLifePoint() {
            return businessLifePoint;
        }

    }

    /**
     * Maps one person's sign and gender text to love, friendship and business points by comparing
     * it with the localized resource strings for the twelve signs and three genders. Each of the
     * 36 blocks adds to the totals only when both strings match, so at most one block applies as
     * long as the resource strings differ from one another. Text that matches none leaves all
     * three points at 0, and matched values lie between 1 and 90.
     */
    private Calculate personHoroscopeAndGenderCalculate(String personHoroscope, String personGender) {

        String aries = getString(R.string.horoscope_calculator_screen_horoscope_array_aries);
        String taurus = getString(R.string.horoscope_calculator_screen_horoscope_array_taurus);
        String gemini = getString(R.string.horoscope_calculator_screen_horoscope_array_gemini);
        String cancer = getString(R.string.horoscope_calculator_screen_horoscope_array_cancer);
        String leo = getString(R.string.horoscope_calculator_screen_horoscope_array_leo);
        String virgo = getString(R.string.horoscope_calculator_screen_horoscope_array_virgo);
        String libra = getString(R.string.horoscope_calculator_screen_horoscope_array_libra);
        String scorpio = getString(R.string.horoscope_calculator_screen_horoscope_array_scorpio);
        String sagittarius = getString(R.string.horoscope_calculator_screen_horoscope_array_sagittarius);
        String capricorn = getString(R.string.horoscope_calculator_screen_horoscope_array_capricorn);
        String aquarius = getString(R.string.horoscope_calculator_screen_horoscope_array_aquarius);
        String pisces = getString(R.string.horoscope_calculator_screen_horoscope_array_pisces);

        String man = getString(R.string.horoscope_calculator_screen_gender_array_man);
        String woman = getString(R.string.horoscope_calculator_screen_gender_array_woman);
        String special = getString(R.string.horoscope_calculator_screen_gender_array_special);

        // The counters start at zero and are only ever added to, so an unmatched pair yields
        // zeros, which totalPercentage passes through unchanged as 0.
        int lovePoint = 0;
        int friendshipPoint = 0;
        int businessLifePoint = 0;

        // In every sign the woman block is the man block plus 10 in all three points, and the
        // special block is lower than the man block in each point. For example, aries man gives
        // 30, 35 and 60, and aries woman gives 40, 45 and 70.
        if (personHoroscope.equals(aries) && personGender.equals(man)) {
            lovePoint += 30;
            friendshipPoint += 35;
            businessLifePoint += 60;
        }
        if (personHoroscope.equals(aries) && personGender.equals(woman)) {
            lovePoint += 40;
            friendshipPoint += 45;
            businessLifePoint += 70;
        }
        if (personHoroscope.equals(aries) && personGender.equals(special)) {
            lovePoint += 15;
            friendshipPoint += 20;
            businessLifePoint += 45;
        }

        if (personHoroscope.equals(taurus) && personGender.equals(man)) {
            lovePoint += 30;
            friendshipPoint += 30;
            businessLifePoint += 60;
        }
        if (personHoroscope.equals(taurus) && personGender.equals(woman)) {
            lovePoint += 40;
            friendshipPoint += 40;
            businessLifePoint += 70;
        }
        if (personHoroscope.equals(taurus) && personGender.equals(special)) {
            lovePoint += 15;
            friendshipPoint += 15;
            businessLifePoint += 45;
        }

        if (personHoroscope.equals(gemini) && personGender.equals(man)) {
            lovePoint += 20;
            friendshipPoint += 80;
            businessLifePoint += 40;
        }
        if (personHoroscope.equals(gemini) && personGender.equals(woman)) {
            lovePoint += 30;
            friendshipPoint += 90;
            businessLifePoint += 50;
        }
        if (personHoroscope.equals(gemini) && personGender.equals(special)) {
            lovePoint += 5;
            friendshipPoint += 65;
            businessLifePoint += 25;
        }

        if (personHoroscope.equals(cancer) && personGender.equals(man)) {
            lovePoint += 30;
            friendshipPoint += 50;
            businessLifePoint += 40;
        }
        if (personHoroscope.equals(cancer) && personGender.equals(woman)) {
            lovePoint += 40;
            friendshipPoint += 60;
            businessLifePoint += 50;
        }
        if (personHoroscope.equals(cancer) && personGender.equals(special)) {
            lovePoint += 15;
            friendshipPoint += 35;
            businessLifePoint += 25;
        }

        if (personHoroscope.equals(leo) && personGender.equals(man)) {
            lovePoint += 50;
            friendshipPoint += 70;
            businessLifePoint += 50;
        }
        if (personHoroscope.equals(leo) && personGender.equals(woman)) {
            lovePoint += 60;
            friendshipPoint += 80;
            businessLifePoint += 60;
        }
        if (personHoroscope.equals(leo) && personGender.equals(special)) {
            lovePoint += 35;
            friendshipPoint += 55;
            businessLifePoint += 35;
        }

        if (personHoroscope.equals(virgo) && personGender.equals(man)) {
            lovePoint += 15;
            friendshipPoint += 70;
            businessLifePoint += 50;
        }
        if (personHoroscope.equals(virgo) && personGender.equals(woman)) {
            lovePoint += 25;
            friendshipPoint += 80;
            businessLifePoint += 60;
        }
        if (personHoroscope.equals(virgo) && personGender.equals(special)) {
            lovePoint += 1;
            friendshipPoint += 55;
            businessLifePoint += 35;
        }

        if (personHoroscope.equals(libra) && personGender.equals(man)) {
            lovePoint += 35;
            friendshipPoint += 70;
            businessLifePoint += 25;
        }
        if (personHoroscope.equals(libra) && personGender.equals(woman)) {
            lovePoint += 45;
            friendshipPoint += 80;
            businessLifePoint += 35;
        }
        if (personHoroscope.equals(libra) && personGender.equals(special)) {
            lovePoint += 20;
            friendshipPoint += 55;
            businessLifePoint += 10;
        }

        if (personHoroscope.equals(scorpio) && personGender.equals(man)) {
            lovePoint += 25;
            friendshipPoint += 15;
            businessLifePoint += 40;
        }
        if (personHoroscope.equals(scorpio) && personGender.equals(woman)) {
            lovePoint += 35;
            friendshipPoint += 25;
            businessLifePoint += 50;
        }
        if (personHoroscope.equals(scorpio) && personGender.equals(special)) {
            lovePoint += 10;
            friendshipPoint += 1;
            businessLifePoint += 25;
        }

        if (personHoroscope.equals(sagittarius) && personGender.equals(man)) {
            lovePoint += 35;
            friendshipPoint += 70;
            businessLifePoint += 40;
        }
        if (personHoroscope.equals(sagittarius) && personGender.equals(woman)) {
            lovePoint += 45;
            friendshipPoint += 80;
            businessLifePoint += 50;
        }
        if (personHoroscope.equals(sagittarius) && personGender.equals(special)) {
            lovePoint += 20;
            friendshipPoint += 55;
            businessLifePoint += 25;
        }

        if (personHoroscope.equals(capricorn) && personGender.equals(man)) {
            lovePoint += 15;
            friendshipPoint += 20;
            businessLifePoint += 25;
        }
        if (personHoroscope.equals(capricorn) && personGender.equals(woman)) {
            lovePoint += 25;
            friendshipPoint += 30;
            businessLifePoint += 35;
        }
        if (personHoroscope.equals(capricorn) && personGender.equals(special)) {
            lovePoint += 1;
            friendshipPoint += 5;
            businessLifePoint += 10;
        }

        if (personHoroscope.equals(aquarius) && personGender.equals(man)) {
            lovePoint += 25;
            friendshipPoint += 70;
            businessLifePoint += 30;
        }
        if (personHoroscope.equals(aquarius) && personGender.equals(woman)) {
            lovePoint += 35;
            friendshipPoint += 80;
            businessLifePoint += 40;
        }
        if (personHoroscope.equals(aquarius) && personGender.equals(special)) {
            lovePoint += 10;
            friendshipPoint += 55;
            businessLifePoint += 15;
        }

        if (personHoroscope.equals(pisces) && personGender.equals(man)) {
            lovePoint += 35;
            friendshipPoint += 50;
            businessLifePoint += 10;
        }
        if (personHoroscope.equals(pisces) && personGender.equals(woman)) {
            lovePoint += 45;
            friendshipPoint += 60;
            businessLifePoint += 20;
        }
        if (personHoroscope.equals(pisces) && personGender.equals(special)) {
            lovePoint += 10;
            friendshipPoint += 35;
            businessLifePoint += 1;
        }

        return new Calculate(personHoroscope, personGender, lovePoint, friendshipPoint, businessLifePoint);

    }

    /**
     * Combines two people's points for one category into the displayed percentage. The integer
     * mean drops any half point, e.g. (30 + 45) / 2 = 37. The mean then passes once through bands
     * checked in rising order, so a value lifted out of one band can be caught again by a later
     * one.
     */
    private int totalPercentage(int user1Point, int user2Point) {

        int totalPoint = (user1Point + user2Point) / 2;

        if (totalPoint > 100) {
            totalPoint -= 13;
        }
        if (totalPoint > 100) {
            totalPoint -= 13;
        }
        if (totalPoint > 100) {
            totalPoint -= 50;
        }
        if (totalPoint > 100) {
            totalPoint -= 50;
        }
        if (totalPoint > 100) {
            totalPoint -= 13;
        }
        // Worked chain: average 10 becomes (10 - 4) * 7 = 42, then (42 - 7) * 2 = 70, then 70 + 13
        // = 83, then 83 + 1 = 84. Average 5 becomes 7 and stops. Averages 1 to 4 go no lower
        // than 0. Average 0 matches no band and stays 0.
        if (totalPoint <= 10 && totalPoint > 0) {
            totalPoint = Math.max(totalPoint - 4, 0);
            totalPoint *= 7;
        }
        // A mean of 15 becomes (15 + 13) * 2 = 56, then rises to 69, 82 and 83 through the bands
        // that follow.
        if (totalPoint <= 20 && totalPoint > 10) {
            totalPoint += 13;
            totalPoint *= 2;
        }
        // A mean of 25 becomes (25 - 7) * 4 = 72, and the 70 to 75 band then adds 1 for 73.
        if (totalPoint <= 30 && totalPoint > 20) {
            totalPoint -= 7;
            totalPoint *= 4;
        }
        // A mean of 35 becomes (35 - 7) * 3 = 84, then 85 from the 80 to 85 band. Means of 39 and
        // 40 reach 96 and 99, which lie above every later band, so they stay as they are.
        if (totalPoint <= 40 && totalPoint > 30) {
            totalPoint -= 7;
            totalPoint *= 3;
        }
        // A mean of 45 becomes (45 - 7) * 2 = 76, then 77.
        if (totalPoint <= 50 && totalPoint > 40) {
            totalPoint -= 7;
            totalPoint *= 2;
        }
        // A mean of 55 goes to 68, the next band lifts it to 81, and the 80 to 85 band lifts it to
        // 82.
        if (totalPoint <= 60 && totalPoint > 50) {
            totalPoint += 13;
        }
        if (totalPoint <= 70 && totalPoint > 60) {
            totalPoint += 13;
        }
        // Each of these bands adds 1 once. A value on a band's upper edge, such as 75, moves into
        // the next band and gains 1 more, ending at 77.
        if (totalPoint <= 75 && totalPoint > 70) {
            totalPoint += 1;
        }
        if (totalPoint <= 80 && totalPoint > 75) {
            totalPoint += 1;
        }
        if (totalPoint <= 85 && totalPoint > 80) {
            totalPoint += 1;
        }
        if (totalPoint <= 90 && totalPoint > 85) {
            totalPoint += 1;
        }
        if (totalPoint <= 95 && totalPoint > 90) {
            totalPoint += 1;
        }

        return totalPoint;

    }

    /**
     * Reads the current dropdown texts for both people, scores each with
     * personHoroscopeAndGenderCalculate, and pairs the same category from both through
     * totalPercentage. Swapping the two people gives the same percentages, since totalPercentage
     * only sums its inputs. Example: aries man and taurus woman give a love mean of (30 + 40) / 2
     * = 35, shown as 85.
     */
    private void calculation() {

        String personFirstHoroscope = firstPersonHoroscope.getText().toString();
        String personFirstGender = firstPersonGender.getText().toString();

        Calculate calculate1 = personHoroscopeAndGenderCalculate(personFirstHoroscope, personFirstGender);

        int firstPersonLovePoint = calculate1.getLovePoint();
        int firstPersonFriendshipPoint = calculate1.getFriendshipPoint();
        int firstPersonBusinessLifePoint = calculate1.getBusinessLifePoint();

        String personSecondHoroscope = secondPersonHoroscope.getText().toString();
        String personSecondGender = secondPersonGender.getText().toString();

        Calculate calculate2 = personHoroscopeAndGenderCalculate(personSecondHoroscope, personSecondGender);

        int secondPersonLovePoint = calculate2.getLovePoint();
        int secondPersonFriendshipPoint = calculate2.getFriendshipPoint();
        int secondPersonBusinessLifePoint = calculate2.getBusinessLifePoint();

        int lovePercentage = totalPercentage(firstPersonLovePoint, secondPersonLovePoint);
        int friendshipPercentage = totalPercentage(firstPersonFriendshipPoint, secondPersonFriendshipPoint);
        int businessLifePercentage = totalPercentage(firstPersonBusinessLifePoint, secondPersonBusinessLifePoint);

        showResult(lovePercentage, friendshipPercentage, businessLifePercentage);

    }

    /**
     * Fills the shared dialog with the result layout and wires its buttons every time a result is
     * shown. The back key and taps outside are disabled, so the dialog closes only through its own
     * buttons.
     */
    private void showResult(int lovePercentage, int friendshipPercentage, int businessLifePercentage) {

        // Setting the layout again replaces the previous views, so the lookups below find fresh
        // views and the listeners set here are the only ones on them.
        dialog.setContentView(R.layout.horoscope_calculator_screen_result_dialog);
        // A transparent background, so the dialog window adds none of its own.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        ImageView cancel = dialog.findViewById(R.id.resultCancel);
        CountAnimationTextView love = dialog.findViewById(R.id.resultLove);
        CountAnimationTextView friendship = dialog.findViewById(R.id.resultFriendship);
        CountAnimationTextView businessLife = dialog.findViewById(R.id.resultBusinessLife);

        MaterialCardView shareButtonCardView = dialog.findViewById(R.id.shareButtonCardView);
        MaterialCardView tryAgainButtonCardView = dialog.findViewById(R.id.tryAgainButtonCardView);

        // Each number counts up from 0 to its percentage over 5000 ms.
        love.setAnimationDuration(5000).countAnimation(0, lovePercentage);
        friendship.setAnimationDuration(5000).countAnimation(0, friendshipPercentage);
        businessLife.setAnimationDuration(5000).countAnimation(0, businessLifePercentage);

        // The dialog is dismissed before finish() so its window closes together with the activity.
        cancel.setOnClickListener(v -> {

            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            dialog.dismiss();
            finish();

        });

        // Builds a plain-text message from the four dropdown texts and the three percentages,
        // writing each percentage as "%" followed by the number, and sends it through ACTION_SEND.
        shareButtonCardView.setOnClickListener(v -> {

            String fireEmoji = getString(R.string.fire_emoji);
            String rightPointingHandEmoji = getString(R.string.right_pointing_hand_emoji);

            String shareIntentWithText = getString(R.string.result_screen_share_intent_with_text);
            String loveText = getString(R.string.result_screen_love_text);
            String friendshipText = getString(R.string.result_screen_friendship_text);
            String businessLifeText = getString(R.string.result_screen_business_life_text);
            String appName = getString(R.string.app_name);
            String shareIntentMessage = getString(R.string.result_screen_share_intent_message);

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT,
                    firstPersonGender.getText().toString() + " " + firstPersonHoroscope.getText().toString() +
                            " " + shareIntentWithText + " " + secondPersonGender.getText().toString() + " " +
                            secondPersonHoroscope.getText().toString() + "\n\n" +

                            loveText + " : %" + lovePercentage + fireEmoji + "\n" +
                            friendshipText + " : %" + friendshipPercentage + fireEmoji + "\n" +
                            businessLifeText + " : %" + businessLifePercentage + fireEmoji + "\n\n" +

                            shareIntentMessage + "\n\n" +
                            rightPointingHandEmoji + appName + ": https://play.google.com/store/apps/dev?id=DEVELOPER_ID");
            intent.setType("text/plain");
            startActivity(intent);

        });

        // cancel() closes the dialog even though it is not cancelable, because that flag governs
        // only the back key and outside taps. The dropdowns keep their choices for another try.
        tryAgainButtonCardView.setOnClickListener(v -> dialog.cancel());

        dialog.show();

    }

    /**
     * This and the lifecycle overrides below only call the superclass.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * super is not called: MainActivity is started and this activity is finished.
     */
    @Override
    public void onBackPressed() {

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
