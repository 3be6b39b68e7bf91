/*
 * Starts the app the way the home launcher does: it resolves the MAIN/LAUNCHER intent against the
 * manifest and builds that activity through Robolectric. The start test then lays out the first
 * screen and draws it into target/start.png. Other tests call launch to open the first screen
 * without naming its class.
 */
package com.brivaria.lovepercentage;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does Android's part of starting the app and saves its first screen as a PNG.
 * Run it with mvn test -Dtest=StartTest; it is also the launch check of every test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    /** Starts the manifest's MAIN/LAUNCHER activity as the launcher does. */
    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // This is null when the package declares no launcher activity, and the next line then
        // throws.
        ResolveInfo launcher = context.getPackageManager().resolveActivity(intent, 0);
        // The intent carries the resolved class, as a launcher's does, so the activity receives
        // the same intent it would on a device.
        intent.setClassName(context, launcher.activityInfo.name);
        // asSubclass throws ClassCastException if the manifest names a class that is not an
        // Activity.
        Class<? extends Activity> activity = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        View screen = launch().getWindow().getDecorView();
        // Runs the posted layout work so the decor view has a size; a zero width or height would
        // make createBitmap throw.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, which is the project folder when Maven
        // runs the test.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // compress returns false when the PNG cannot be written, which fails the test.
            assertTrue(picture.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("The start screen: " + png.getAbsolutePath());
    }
}
