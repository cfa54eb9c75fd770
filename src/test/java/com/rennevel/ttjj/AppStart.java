/*
 * Follows the app's start-up one screen at a time by polling for started activities, then lays out
 * and draws the last screen at a fixed 720 by 1280 size.
 */
package com.rennevel.ttjj;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennevel.ttjj.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import standin.StandInServer;

/**
 * The README's start command (`mvn -B test -Dtest=AppStart`; left out of the ordinary test run):
 * starts the stand-in server, opens the launcher as a user would, follows the screens it starts,
 * saves the screen reached as target/start.png and prints its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON) // so the storage is mounted before the app starts
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer.ensureStarted();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Up to 100 rounds of 50 ms, each one idling the main looper and checking for a started
        // activity. When one is found it is set up and becomes current, and i jumps to 60, leaving
        // 39 more rounds (about 2 s) for further screens. With no start at all the loop runs about
        // 5 s.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                ActivityController<?> c = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                activity = (Activity) c.setup().get();
                i = 60;
            }
        }
        // Measuring and laying out the decor at exactly 720 by 1280 gives the views a size to draw
        // at; the bitmap matches that size.
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        // With NATIVE graphics mode, drawing fills the bitmap with real pixels.
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // there.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen reached: " + activity.getClass().getName() + " (target/start.png)");
        printTexts(decor);
    }

    /**
     * Walks the tree depth-first and skips every view that is not VISIBLE together with its
     * children. It prints each non-empty text indented by two spaces; buttons and edit fields are
     * TextViews, so their texts are printed too.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
