/*
 * Launches the app the way the launcher would, under Robolectric, and follows each activity that
 * activity starts, for at most ten hops, until one screen starts nothing more within its wait. It
 * then prints the text that screen shows and renders its window into a PNG. start runs the chain
 * and the output, and print walks the view tree, reading TextViews directly and WebViews by
 * parsing their loaded asset or data with Jsoup.
 */
package com.belbeza.mobile.ricedoctor_assam_en;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.jsoup.Jsoup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher would, under Robolectric: the manifest's launcher activity, then
 * each activity it starts, until one stays. Prints that screen's visible text and writes a PNG of it
 * (target/start-screen.png). Run with README's start command; not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        for (int step = 0; intent != null && step < 10; step++) {
            // The class comes from the intent's component by name, so every intent in the chain
            // must be explicit; setup takes the activity through create, start, resume and
            // visible.
            activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            // Cleared first, so the outer loop ends when this screen starts nothing during its
            // wait, and activity keeps the last one built.
            intent = null;
            for (int i = 0; i < 100 && intent == null; i++) { // let timers and background loading run
                // Each round advances the main looper by 100 ms, then sleeps 20 ms of real time
                // for background threads. That gives 100 rounds, about two seconds of wall time,
                // and the first started activity found ends the wait.
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        System.out.println("== Screen: " + activity.getClass().getName() + " — " + activity.getTitle());
        // Text is printed before drawing, so the text still comes out if rendering fails.
        print(activity.getWindow().getDecorView(), activity);
        View root = activity.getWindow().getDecorView();
        try {
            // Both sides are clamped to at least 1 because createBitmap rejects a zero width or
            // height, which a decor view that was never laid out reports.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== PNG: " + png.getAbsolutePath());
        } catch (Throwable t) {
            System.out.println("== no PNG: " + t);
        }
    }

    private static void print(View view, Activity activity) throws Exception {
        // isShown checks the view and all its ancestors, so a hidden subtree is skipped as a
        // whole, with every child in it.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof WebView) {
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            String prefix = "file:///android_asset/";
            if (url != null && url.startsWith(prefix)) {
                try (InputStream in = activity.getAssets().open(url.substring(prefix.length()).split("[#?]")[0])) {
                    System.out.println(Jsoup.parse(in, "UTF-8", url).text());
                }
            } else if (shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
                System.out.println(Jsoup.parse(shadowOf((WebView) view).getLastLoadDataWithBaseURL().data).text());
            }
        }
        // Children are visited after the view's own text, in child order, giving a depth-first
        // reading order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), activity);
            }
        }
    }
}
