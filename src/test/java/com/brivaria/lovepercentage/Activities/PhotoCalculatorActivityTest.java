/*
 * Runs the photo screen under Robolectric with native graphics, real Picasso loading and a
 * MediaStore.getBitmap that decodes the picked file. Each photo is a solid-color 300x400 PNG
 * written to a temporary folder and handed back as a picker result. The first test covers the
 * storage permission request, the toast for a missing photo, the face crops, the score, the heart
 * bitmap, sharing with an image stream and close. The second shows two equal photos scoring 100
 * and sharing text alone when the media store cannot write the image. The third checks the back
 * key and the back image.
 */
package com.brivaria.lovepercentage.Activities;

import static com.brivaria.lovepercentage.Activities.UserSteps.assertCloseReturnsHome;
import static com.brivaria.lovepercentage.Activities.UserSteps.assertOpensHome;
import static com.brivaria.lovepercentage.Activities.UserSteps.calculate;
import static com.brivaria.lovepercentage.Activities.UserSteps.pressBack;
import static com.brivaria.lovepercentage.Activities.UserSteps.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.brivaria.lovepercentage.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A 1080 px wide phone: the circles must stay inside the photos' 500x1000 copies there too.
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = PhotoCalculatorActivityTest.ShadowMedia.class)
public class PhotoCalculatorActivityTest {

    /** Reads the image behind the Uri, as Android's getBitmap does. */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowMedia {
        /**
         * Decoding through the resolver gives the screen the PNG's real pixels, and
         * try-with-resources closes the stream even when decoding fails.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PhotoCalculatorActivity screen;

    @Before
    public void openScreen() {
        // Registers Picasso's provider before the screen is built, as app start would, so Picasso
        // has a context when the screen loads images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        screen = Robolectric.buildActivity(PhotoCalculatorActivity.class).setup().get();
    }

    private Uri photo(int color) throws IOException {
        // One solid color means every pixel has the same channel sum, so the score depends only on
        // the colors, e.g. red is 255 + 0 + 0 = 255.
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Taps the circle and picks the photo in the picker that it opens. */
    private void pick(int circle, Uri photo) {
        screen.findViewById(circle).performClick();
        // The click must start an activity for result; if none was started this is null and the
        // next line throws.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        // Answered as a picker would be: RESULT_OK with the file Uri as the intent's data.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(photo));
    }

    /** Waits for Picasso's face crop to reach the view; its batches wait on the looper's clock. */
    private static void assertFaceShown(ImageView view) throws InterruptedException {
        // At most 100 rounds of 50 ms, about five seconds. The real sleep gives Picasso's
        // background thread time to decode, and the looper idle lets its main-thread delivery run.
        for (int i = 0; i < 100 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // If the loop ran out, the drawable is still not a BitmapDrawable and this cast fails;
        // otherwise the crop must be 100 px wide.
        assertEquals(100, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void twoPhotosMergeIntoAHeartWithTheirPercentageToShare() throws Exception {
        // Runs the startup work the screen posted, including the permission request checked next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);

        pick(R.id.profile_image_1, photo(Color.RED));
        // The second circle is tapped, but its picker is left without a photo.
        screen.findViewById(R.id.profile_image_2).performClick();
        // A canceled result carries no data, so the second photo is still missing when calculate
        // is pressed.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        calculate(screen);
        // With a photo missing, calculate shows this toast instead of a result.
        assertEquals(screen.getString(R.string.photo_calculator_screen_upload_photo_alert),
                ShadowToast.getTextOfLatestToast());

        pick(R.id.profile_image_2, photo(Color.WHITE));
        assertNotNull(((ImageView) screen.findViewById(R.id.profile_image_2)).getDrawable());
        assertFaceShown(screen.findViewById(R.id.facedetectImg));
        assertFaceShown(screen.findViewById(R.id.facedetectImg2));

        // Red sums to 255 and white to 765: 195075 less 13 until it is 100 or less.
        Dialog dialog = calculate(screen);
        // 255 * 765 = 195075, which leaves 10 when divided by 13. Stepping down by 13 therefore
        // passes 101 and first reaches 100 or less at 88.
        assertEquals("88", shown(dialog, R.id.resultLove));
        Bitmap heart = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.resultCombineBitmap))
                .getDrawable()).getBitmap();
        // The left half shows the first photo and the right half the second. A point near the
        // bottom middle lies outside the heart shape, so it is transparent.
        assertEquals(Color.RED, heart.getPixel(250, 500));
        assertEquals(Color.WHITE, heart.getPixel(750, 500));
        assertEquals(Color.TRANSPARENT, heart.getPixel(500, 990));

        dialog.findViewById(R.id.shareButtonCardView).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The heart is saved to the media store and shared by its content Uri.
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(MediaStore.AUTHORITY, stream.getAuthority());
        // Photo shares open with three hearts where the name screen puts the names.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("❤❤❤\nLove Percentage: %88🔥"));

        assertCloseReturnsHome(screen, dialog);
    }

    /** A media store whose image files cannot be written. */
    public static class FullStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Insert succeeds with row 1, but ContentProvider's default openFile throws
         * FileNotFoundException, so writing the image fails after the row exists.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, 1); }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    // A 2560 px wide tablet puts the second circle past x = 500.
    @Config(qualifiers = "w1280dp-h800dp-xhdpi")
    public void equalPhotosScoreAHundredAndShareTheTextWhenTheStoreIsFull() throws Exception {
        // Two photos of the same color have equal sums, which this pair scores as 100.
        pick(R.id.profile_image_1, photo(Color.BLUE));
        pick(R.id.profile_image_2, photo(Color.BLUE));
        Dialog dialog = calculate(screen);
        assertEquals("100", shown(dialog, R.id.resultLove));

        // The authority is replaced only after scoring, so the heart is built but cannot be saved
        // when share is pressed.
        Robolectric.setupContentProvider(FullStore.class, MediaStore.AUTHORITY);
        dialog.findViewById(R.id.shareButtonCardView).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        // Without a saved image the share carries no stream, but the text with the score still
        // goes out.
        assertNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("%100🔥"));
    }

    @Test
    public void backImageAndBackKeyReturnHome() {
        // The back key is checked first; the back image is then found by its content description.
        pressBack(screen);
        assertOpensHome(screen);
        ArrayList<View> back = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(back, screen.getString(R.string.back),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // The first view whose content description matches the back string.
        back.get(0).performClick();
        assertOpensHome(screen);
    }
}
