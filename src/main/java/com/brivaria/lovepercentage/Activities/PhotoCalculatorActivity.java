/*
 * Lets the user pick and crop two photos, scores each photo from the colour of a single pixel,
 * combines the two scores into a value of at most 100 and shows it in a result dialog with a
 * heart-shaped image of both photos. Tapping a circle sets isFirst and launches the crop picker.
 * onActivityResult uses isFirst to decide which slot the returned photo fills: it decodes the
 * photo, derives the scaled and square bitmaps and the pixel score, and marks the slot as loaded.
 * Calculation is allowed only after both slots are loaded. showResult then reads the static scores
 * and bitmaps, merges the two photos side by side, cuts a heart from the result and offers it for
 * sharing.
 */
package com.brivaria.lovepercentage.Activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.PathParser;

import com.daasuu.cat.CountAnimationTextView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.card.MaterialCardView;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.rohitarya.picasso.facedetection.transformation.FaceCenterCrop;
import com.rohitarya.picasso.facedetection.transformation.core.PicassoFaceDetector;
import com.squareup.picasso.Picasso;
import com.brivaria.lovepercentage.BitmapUtils;
import com.brivaria.lovepercentage.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;

public class PhotoCalculatorActivity extends AppCompatActivity {
    private AdView adView;

    /**
     * Static, so the values are shared by every instance and outlive a finished activity. Fields 1
     * and 2 each hold a channel sum from findRedBlueGreen in the range 0 to 765. percentageOfLove
     * holds the combined result from calculateResult.
     */
    public static int percentageOfLove1;
    public static int percentageOfLove2;
    public static int percentageOfLove;

    private CircularImageView profileImage1CircleView, profileImage2CircleView;

    MaterialCardView calculateButtonCardView;

    Dialog dialog;
    /**
     * Each flag becomes true only after its slot's photo decodes, and nothing here resets it.
     * Together they gate the calculate button.
     */
    Boolean firstImage = false, secondImage = false;
    ImageView facedetectImageView, facedetectImageView2;
    Uri imageUri;

    /**
     * Static bitmap state passes between onActivityResult and the dialog. bitmap1 and bitmap2 are
     * the full decoded photos. croppedSquare1 and croppedSquare2 are 500 by 1000 stretched copies,
     * despite the name. croppedBitmap1 and croppedBitmap2 are centred squares. couple is the
     * side-by-side merge and shareHeartImg is the heart cut that gets shared.
     */
    public static Bitmap couple;
    public static Bitmap croppedSquare1;
    public static Bitmap croppedSquare2;
    public static Bitmap croppedBitmap1;
    public static Bitmap croppedBitmap2;

    public static Bitmap bitmap1;
    public static Bitmap bitmap2;
    public static Bitmap shareHeartImg;

    /**
     * Starts false, so a result that arrives before any circle is tapped goes to the second slot.
     */
    boolean isFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_calculator);

        adView = findViewById(R.id.adView);

        profileImage1CircleView = findViewById(R.id.profile_image_1);
        profileImage2CircleView = findViewById(R.id.profile_image_2);
        calculateButtonCardView = findViewById(R.id.calculateButtonCardView);

        facedetectImageView = findViewById(R.id.facedetectImg);
        facedetectImageView2 = findViewById(R.id.facedetectImg2);

        dialog = new Dialog(this);

        // Asks once on start. The request is posted with a delay rather than made directly inside
        // onCreate.
        requestPermission();

        prepareAds();

        profileImage1CircleView.setOnClickListener(view -> {
            checkPermission();
            isFirst = true;
            startCropActivity();
        });

        profileImage2CircleView.setOnClickListener(view -> {
            checkPermission();
            // Whatever its value before, isFirst ends false here, so the next crop result fills
            // the second slot.
            if (isFirst) {
                isFirst = false;
            }
            startCropActivity();
        });

        // The dialog opens only when both slots hold a decoded photo; otherwise the user sees a
        // toast.
        calculateButtonCardView.setOnClickListener(view -> {
            if (firstImage && secondImage) {
                showResult();
            } else {
                Toast.makeText(this, R.string.photo_calculator_screen_upload_photo_alert, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void checkPermission() {
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission();
        }
    }

    public void requestPermission() {
        // A Handler created without a Looper argument posts to the current (main) thread. The
        // request runs 100 ms later with request code 1, and no callback in this class reads that
        // code.
        new Handler().postDelayed(() -> ActivityCompat.requestPermissions(PhotoCalculatorActivity.this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1), 100);
    }

    // ==================== START CROP IMAGE LIBRARY =================================

    private void startCropActivity() {
        // The cropped image comes back through onActivityResult with
        // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(this);
    }


    private void prepareAds() {
        adView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
    }

    // ==================== SHOW RESULT CUSTOM DIALOG ========================
    private void showResult() {
        // One Dialog is created in onCreate and reused. Each call replaces its content, so the
        // listeners below are bound to freshly inflated views.
        dialog.setContentView(R.layout.photo_calculator_screen_result_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        ImageView resultCancel = dialog.findViewById(R.id.resultCancel);
        CountAnimationTextView resultLove = dialog.findViewById(R.id.resultLove);
        MaterialCardView shareButtonCardView = dialog.findViewById(R.id.shareButtonCardView);
        ImageView resultImageView = dialog.findViewById(R.id.resultCombineBitmap);

        // Recomputed on every show from whatever sums the two slots currently hold.
        percentageOfLove = calculateResult(percentageOfLove1, percentageOfLove2);

        animationBitmap(resultImageView);

        // Counts the displayed number up from 0 to the result over 5 seconds.
        resultLove.setAnimationDuration(5000).countAnimation(0, percentageOfLove);

        resultCancel.setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            dialog.dismiss();
            finish();
        });

        shareButtonCardView.setOnClickListener(view -> {
            // Writes the heart bitmap into the shared image store. The returned string is a
            // content URI used as the share stream, or null if the store failed: then only the
            // text is shared.
            String path = MediaStore.Images.Media.insertImage(
                    getContentResolver(), shareHeartImg,
                    "Design", null);
            Uri screenshotUri = path == null ? null : Uri.parse(path);

            String heart = getString(R.string.heart_emoji);
            String fire = getString(R.string.fire_emoji);
            String hand = getString(R.string.right_pointing_hand_emoji);
            String appname = getString(R.string.app_name);
            String text = getString(R.string.result_screen_share_intent_message);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A wildcard type allows a text-only share when screenshotUri is null.
            shareIntent.setType("*/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
            // The text is read when Share is tapped, so it contains whatever number the counter
            // shows at that moment.
            shareIntent.putExtra(Intent.EXTRA_TEXT, heart + heart + heart + "\n"
                    + appname + ": " + "%" + resultLove.getText().toString()+ fire + fire + fire
                    +"\n\n"+text+"\n\n"+hand+appname+": "+"https://play.google.com/store/apps/dev?id=DEVELOPER_ID");
            startActivity(shareIntent);
        });

        dialog.show();
    }

    // ==================== SUM OF RED, BLUE AND GREEN OF ONE PIXEL ========================
    public int findRedBlueGreen(ImageView imageView, Bitmap bitmap) {

        // The view's position is kept inside the bitmap, e.g. a circle far right on a tablet.
        int pixel = bitmap.getPixel(Math.min((int) imageView.getX(), bitmap.getWidth() - 1),
                Math.min((int) imageView.getY(), bitmap.getHeight() - 1));

        int red = Color.red(pixel);
        int blue = Color.blue(pixel);
        int green = Color.green(pixel);

        // Each channel is 0 to 255, so the sum is 0 to 765. For example, white gives 765 and black
        // gives 0.
        return red + blue + green;
    }

    /**
     * Equal scores give 100. Otherwise the product is brought to 100 or less. For example, 3 × 5 =
     * 15 stays 15, and 9 × 12 = 108 becomes 95.
     */
    private int calculateResult(int percentage1, int percentage2) {
        int finalResult;

        if (percentage1 == percentage2) {
            finalResult = 100;
        } else {
            // The largest possible product is 765 × 765 = 585225, which fits in an int.
            finalResult = percentage1 * percentage2;

            if (finalResult < 0) {

                do {
                    finalResult = (finalResult * -3) / 2 + 13;
                } while (finalResult < 0);

                if (finalResult > 100) {

                    do {
                        finalResult = finalResult - 13;
                    } while (finalResult > 100);
                }

            } else {

                // A product of 100 or less, e.g. 0 from a black pixel, is kept as it is.
                if (finalResult > 100) {

                    // Any product above 100 ends between 88 and 100. For example, 300 × 200 =
                    // 60000 drops by 13 4608 times and ends at 96.
                    do {
                        finalResult = finalResult - 13;
                    } while (finalResult > 100);
                }
            }
        }

        return finalResult;
    }

    public void faceDetect(Uri uri, ImageView imageView) {
        // The detector is initialised before Picasso runs FaceCenterCrop. The cropped 100 × 100
        // face is loaded into the given view asynchronously.
        PicassoFaceDetector.initialize(this);

        Picasso.get()

                // Get the image
                .load(uri)

                // Fit to ImageView
                .fit()

                // Ensure that the image is correctly sized for the transformation mode chosen
                .centerInside()

                // Create center crop bitmap
                // Decreasing and specifying precision could improve performance
                .transform(new FaceCenterCrop(100, 100))

                // Load the bitmap inside the ImageView
                .into(imageView);
    }

    // ------------------------------ MERGE TWO BITMAPS SIDE BY SIDE -------
    private Bitmap combine(Bitmap l, Bitmap r) {
        // If r is null, l comes back unchanged. If l is null, the result is null.
        if (l == null || r == null) {
            return l;
        }
        int height = l.getHeight();
        if (height < r.getHeight()) {
            height = r.getHeight();
        }
        // The canvas width is the sum of both widths and its height is the taller of the two. Two
        // 500 × 1000 inputs give 1000 × 1000, with r drawn from x = 500.
        Bitmap bitmap = Bitmap.createBitmap(l.getWidth() + r.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(l, 0f, 0f, null);
        float left = l.getWidth();
        canvas.drawBitmap(r, left, 0f, null);

        return bitmap;
    }

    // ---- RESULT BITMAP CUSTOM DIALOG ANIMATION
    public void animationBitmap(ImageView bitmapImageView) {

        // Both slots are filled before showResult runs, so this merges two 500 × 1000 images.
        couple = combine(croppedSquare1, croppedSquare2);

        // The deltas are offsets from the view's laid-out position. The view slides down by 1000
        // px into place over 3 seconds while staying shifted sideways by its own x.
        TranslateAnimation animationBitmap = new TranslateAnimation(
                bitmapImageView.getX(),    //float fromXDelta
                bitmapImageView.getX(),    //float toXDelta
                bitmapImageView.getY()-1000,     // float fromYDelta
                bitmapImageView.getY()     // float toYDelta
        );
        animationBitmap.setDuration(3000);


        bitmapImageView.startAnimation(animationBitmap);

        bitmapImageView.setImageBitmap(convertToHeart(couple));
        // convertToHeart runs a second time, so the shared image is a separate bitmap cut from the
        // same couple.
        shareHeartImg = convertToHeart(couple);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only crop results are handled. The isFirst flag picks the slot.
        // Neither branch changes isFirst, so at most one branch runs per result.
        if (isFirst && requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // imageUri is overwritten by each result, so it always refers to the most recent crop.
            imageUri = result.getUri();

            faceDetect(imageUri, facedetectImageView);

            try {
                bitmap1 = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                // The photo is stretched to 500 × 1000 without filtering, whatever its aspect
                // ratio.
                croppedSquare1 = Bitmap.createScaledBitmap(bitmap1, 500, 1000, false);

                // Square Bitmap
                if (bitmap1.getWidth() >= bitmap1.getHeight()){

                    // This is a centred square with the shorter side as its edge. A 4000 × 3000
                    // photo gives x = 2000 − 1500 = 500 and a 3000 × 3000 square.
                    croppedBitmap1 = Bitmap.createBitmap(
                            bitmap1,
                            bitmap1.getWidth() / 2 - bitmap1.getHeight() / 2,
                            0,
                            bitmap1.getHeight(),
                            bitmap1.getHeight()
                    );

                }else{
                    croppedBitmap1 = Bitmap.createBitmap(
                            bitmap1,
                            0,
                            bitmap1.getHeight() / 2 - bitmap1.getWidth() / 2,
                            bitmap1.getWidth(),
                            bitmap1.getWidth()
                    );
                }

                profileImage1CircleView.setImageURI(imageUri);
                // The pixel sampled is at the circle's on-screen x and y, clamped inside 500 ×
                // 1000. A view at (120, 300) samples pixel (120, 300) of the stretched copy.
                percentageOfLove1 = findRedBlueGreen(profileImage1CircleView,croppedSquare1);
                // Set only once the slot holds a photo, so a cancelled pick leaves it unset.
                firstImage = true;

            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        if (!isFirst && requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            imageUri = result.getUri();

            faceDetect(imageUri, facedetectImageView2);

            try {
                bitmap2 = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                // This mirrors the first slot step by step, writing the second-slot fields and
                // views.
                croppedSquare2 = Bitmap.createScaledBitmap(bitmap2, 500, 1000, false);
                // Square Bitmap
                if (bitmap2.getWidth() >= bitmap2.getHeight()){

                    croppedBitmap2 = Bitmap.createBitmap(
                            bitmap2,
                            bitmap2.getWidth() / 2 - bitmap2.getHeight() / 2,
                            0,
                            bitmap2.getHeight(),
                            bitmap2.getHeight()
                    );

                }else{
                    croppedBitmap2 = Bitmap.createBitmap(
                            bitmap2,
                            0,
                            bitmap2.getHeight() / 2 - bitmap2.getWidth() / 2,
                            bitmap2.getWidth(),
                            bitmap2.getWidth()
                    );
                }

                profileImage2CircleView.setImageURI(imageUri);
                percentageOfLove2 = findRedBlueGreen(profileImage2CircleView,croppedSquare2);
                secondImage = true;

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private Bitmap convertToHeart(Bitmap profile) {
        // The bitmap and a heart path sized to its full width and height are handed to
        // BitmapUtils.getCroppedBitmap.
        return BitmapUtils.getCroppedBitmap(profile, getHeartPath(profile));
    }

    private Path getHeartPath(Bitmap profile) {
        // The heart outline is SVG-style path data parsed from a string resource, then scaled to
        // the bitmap's size.
        return resizePath(PathParser.createPathFromPathData(
                this.getString(R.string.heart)),
                profile.getWidth(), profile.getHeight());
    }

    public static Path resizePath(Path path, float width, float height) {

        RectF rectFDes = new RectF(0, 0, width, height);
        Path resultPath = new Path(path);
        RectF bounds = new RectF();
        resultPath.computeBounds(bounds, true);

        Matrix transformMatrix = new Matrix();

        // CENTER keeps the aspect ratio, fits the whole path and centres it. Path bounds of 24 ×
        // 20 in a 1000 × 1000 target scale by 1000/24, giving a height of about 833 with roughly
        // 83 px above and below. The input path stays unchanged because a copy is transformed.
        transformMatrix.setRectToRect(bounds, rectFDes, Matrix.ScaleToFit.CENTER);

        resultPath.transform(transformMatrix);

        return resultPath;
    }
    // ============================ CLICK BUTTON ==========================================

    public void backImageButton (View view) {
        // Does the same as the back press: opens MainActivity and finishes this activity.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    // ============================== APP LIFE CYCLE =================================

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Does not call super: opens MainActivity and finishes this one.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    @Override
    protected void onResume() {
        // This and the onDestroy and onStop overrides only call super and add no behaviour.
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
