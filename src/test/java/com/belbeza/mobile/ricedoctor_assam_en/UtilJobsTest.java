/*
 * Exercises AppHelpers' lookups, text and asset-path helpers, its permission, dialog and executor
 * calls, and MaterialButtonHelper's background building and inset handling under Robolectric.
 * JUnit calls FreshProcess.reset() ahead of each test. Tests that read the loaded key call
 * startApp first, which launches the launcher activity and waits until that activity starts
 * another screen. showProgress and button build the shared fixtures. The first is an activity
 * holding a progress dialog under a given tag. The second is a themed button with padding 5, 10,
 * 5, 20, which the inset assertions measure from.
 */
package com.belbeza.mobile.ricedoctor_assam_en;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.belbeza.lucid.mobile.core.model.Entity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.util.AppHelpers;
import dialogs.ProgressDialogFragment;
import ui.material.button.MaterialButtonHelper;

/** The public calls of AppHelpers and MaterialButtonHelper, with the "main" key the app loads. */
@RunWith(RobolectricTestRunner.class)
public class UtilJobsTest {

    @Before
    public void freshProcess() throws Exception {
        FreshProcess.reset();
    }

    /** Starts the app from its launcher and idles until the loaded key opens the next screen. */
    static Application startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The class to build is read from the launcher intent's component and loaded by name, and
        // the same intent is handed to the activity it builds.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        // Polls up to 1000 rounds, each advancing the main looper by 50 ms and sleeping 10 ms of
        // real time so work on other threads can post back, and stops once any activity start has
        // been recorded.
        for (int i = 0; i < 1000 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // Fails if the loop ran out without a recorded start; peeking leaves the recorded intent
        // in place.
        assertNotNull(shadowOf(app).peekNextStartedActivity());
        return app;
    }

    static AppCompatActivity showProgress(String tag) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ProgressDialogFragment dialog = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString("_message", "Posting...");
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), tag);
        // Runs the show transaction now, so the dialog can be found by its tag as soon as this
        // returns.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity;
    }

    static MaterialButton button() {
        // MaterialButton needs a MaterialComponents theme in its context, so the application
        // context is wrapped with one.
        MaterialButton button = new MaterialButton(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                R.style.Theme_MaterialComponents_Light));
        // Left 5, top 10, right 5, bottom 20 is the base every inset assertion below is measured
        // from.
        button.setPadding(5, 10, 5, 20);
        return button;
    }

    @Test
    public void utilityCalls() throws Exception {
        Application app = startApp();
        assertEquals("Leaf blast", AppHelpers.htmlToPlainText(" <p>Leaf <b>blast</b></p><p>Other</p> "));
        String url = AppHelpers.toAssetUrl("main/content/about.html");
        // The "#top" fragment is cut by toAssetPath, leaving a path that has to exist among the
        // assets for the check to pass.
        assertTrue(AppHelpers.isAssetUrl(url) && AppHelpers.isAssetPathValid(AppHelpers.toAssetPath(url + "#top")));
        assertEquals("Blast", AppHelpers.getEntityName2(2));
        assertEquals("bacterial_leaf_blight", AppHelpers.toSlug(AppHelpers.getEntityName2(1)));
        assertEquals("Blast (Magnaporthe oryzae)", AppHelpers.getDisplayName(
                AppHelpers.getDatabaseHelper().getEntityDao().queryForId(2)));
        // Nothing has been granted in this test, so the camera check is false.
        assertFalse(AppHelpers.hasPermissions(app, new String[] {Manifest.permission.CAMERA}));
        AppCompatActivity activity = showProgress("_progress_dialog");
        AppHelpers.dismissDialog(activity.getSupportFragmentManager(), "_progress_dialog");
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("_progress_dialog"));
        MaterialButtonHelper helper = new MaterialButtonHelper(button(), new ShapeAppearanceModel());
        helper.setInsets(4, 8);
        // Top padding 10 plus the change in top inset from 0 to 4 gives 14.
        assertEquals(14, helper.button.getPaddingTop());
        // The helper installs its own layered drawable as the button's background.
        assertSame(helper.layerDrawable, helper.button.getBackground());
    }

    @Test
    public void namesFallBackForUnknownIdsAndTextRules() throws Exception {
        startApp();
        assertEquals("Part affected", AppHelpers.getFeatureName2(1));
        assertEquals("Diamond-shaped", AppHelpers.getStateName2(4));
        assertEquals("Leaf symptoms", AppHelpers.getSubsetName2(1));
        // State 4 belongs to feature 2 in the loaded key.
        assertEquals(2, AppHelpers.getFeatureId(4));
        // Unknown ids fall back to "kind:id" text rather than null, while id-to-id lookups give
        // -1.
        assertEquals("entity:99", AppHelpers.getEntityName2(99));
        assertEquals("feature:99", AppHelpers.getFeatureName2(99));
        assertEquals("state:99", AppHelpers.getStateName2(99));
        assertEquals("subset:99", AppHelpers.getSubsetName2(99));
        assertEquals(-1, AppHelpers.getFeatureId(99));
        assertEquals(-1, AppHelpers.getFeatureGroupId(99));
        // The fact-sheet path maps back to entity 2, the same id that names "Blast" above.
        assertEquals(2, AppHelpers.getEntityIdByFactSheetPath("entities/blast.html"));
        assertEquals(-1, AppHelpers.getEntityIdByFactSheetPath("entities/none.html"));
        // Display name: formatted name first, else the plain name; other name in brackets only when set.
        Gson gson = new Gson();
        assertEquals("<i>Blast</i>", AppHelpers.getDisplayName(gson.fromJson(
                "{name:'Blast',formattedName:'<i>Blast</i>',otherName:''}", Entity.class)));
        assertEquals("Blast (M. oryzae)", AppHelpers.getDisplayName(gson.fromJson(
                "{name:'Blast',otherName:'M. oryzae'}", Entity.class)));
        // Traced: the text is lower-cased, each of the two spaces becomes an underscore, and "-"
        // and "!" are dropped, giving leaf__blast2.
        assertEquals("leaf__blast2", AppHelpers.toSlug("Leaf  Blast-2!"));
        assertNull(AppHelpers.toSlug(null));
        assertNull(AppHelpers.htmlToPlainText(null));
        assertEquals("Plain text", AppHelpers.htmlToPlainText("Plain <b>text</b>"));
        // Case and surrounding spaces do not matter, but a div does not count as paragraph HTML.
        assertTrue(AppHelpers.isParagraphHtml(" <P>One</P> "));
        assertFalse(AppHelpers.isParagraphHtml("<div>One</div>"));
        // Query and fragment are cut and the asset prefix removed; a URL of another scheme comes
        // back unchanged.
        assertEquals("main/a.html", AppHelpers.toAssetPath("file:///android_asset/main/a.html?q=1#x"));
        assertEquals("https://example.org/a.html", AppHelpers.toAssetPath("https://example.org/a.html"));
        assertFalse(AppHelpers.isAssetPathValid("main/content/missing.html"));
        // Trimmed and lower-cased, with the accented letter kept as ñ.
        assertEquals("nuñez", AppHelpers.normalizeString("  NUÑEZ "));
    }

    @Test
    public void permissionsDialogsAndExecutors() throws Exception {
        // No startApp here, since none of these calls read the loaded key.
        Application app = RuntimeEnvironment.getApplication();
        String[] both = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION};
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Every listed permission must be granted, so camera alone is not enough; below, an empty
        // list counts as granted.
        assertFalse(AppHelpers.hasPermissions(app, both));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(AppHelpers.hasPermissions(app, both) && AppHelpers.hasPermissions(app, new String[0]));
        assertTrue(AppHelpers.isAllZeros(new int[] {0, 0}));
        // An empty array does not count as all zeros, and a negative value fails the check.
        assertFalse(AppHelpers.isAllZeros(new int[] {0, -1}) || AppHelpers.isAllZeros(new int[0]));
        // Dismissal: only a dialog under that tag goes; other tags and plain fragments stay.
        AppCompatActivity activity = showProgress("_other_dialog");
        // The dialog sits under "_other_dialog", so asking for "_progress_dialog" removes nothing.
        AppHelpers.dismissDialog(activity.getSupportFragmentManager(), "_progress_dialog");
        Fragment plain = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(plain, "_plain").commitNow();
        // A fragment found under the tag that is not a dialog is left alone.
        AppHelpers.dismissDialog(activity.getSupportFragmentManager(), "_plain");
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("_other_dialog"));
        assertTrue(plain.isAdded());
        // Executors: direct runs at once on the caller; io on another thread; main ones on the main looper.
        Thread[] ran = new Thread[3];
        AppHelpers.getDefaultExecutor().execute(() -> ran[0] = Thread.currentThread());
        // Runs synchronously, so ran[0] is already set when execute returns.
        assertSame(Thread.currentThread(), ran[0]);
        CountDownLatch io = new CountDownLatch(1);
        AppHelpers.getIoExecutor().execute(() -> { ran[1] = Thread.currentThread(); io.countDown(); });
        // Waits up to 5 s; counting down the latch also makes the write to ran[1] visible to this
        // thread.
        assertTrue(io.await(5, TimeUnit.SECONDS));
        assertNotSame(Thread.currentThread(), ran[1]);
        // Repeated calls hand back one shared io executor.
        assertSame(AppHelpers.getIoExecutor(), AppHelpers.getIoExecutor());
        AppHelpers.getMainScheduledExecutor().schedule(() -> { ran[2] = Thread.currentThread(); }, 10, TimeUnit.MILLISECONDS);
        // Polls up to 100 times, sleeping 10 ms and draining the main looper, until the scheduled
        // task has recorded its thread.
        for (int i = 0; i < 100 && ran[2] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertSame(Looper.getMainLooper().getThread(), ran[2]);
    }

    @Test
    public void buttonBackgroundLayersShapeAndInsets() {
        MaterialButton button = button();
        ShapeAppearanceModel shape = new ShapeAppearanceModel();
        MaterialButtonHelper helper = new MaterialButtonHelper(button, shape);
        // Before any background is built, the helper holds no drawables.
        assertNull(helper.getBackgroundDrawable());
        assertNull(helper.getShapeDrawable());
        helper.updateButtonColors(); // nothing built yet: no effect, no failure
        helper.strokeWidth = 3;
        // Builds the background after the stroke width of 3 has been set.
        helper.updateInternalBackground();
        // Ripple over an inset pair of layers (surface stroke 0, fill 1), with the mask as the shape layer.
        RippleDrawable ripple = (RippleDrawable) button.getBackground();
        LayerDrawable layers = (LayerDrawable) ((InsetDrawable) ripple.getDrawable(0)).getDrawable();
        assertSame(layers.getDrawable(0), helper.getStrokeDrawable());
        assertSame(layers.getDrawable(1), helper.getBackgroundDrawable());
        assertSame(ripple.getDrawable(1), helper.getShapeDrawable());
        // The width set before building is applied to the fill layer's stroke too.
        assertEquals(3f, helper.getBackgroundDrawable().getStrokeWidth(), 0f);
        // A new shape reaches every layer in place.
        ShapeAppearanceModel other = new ShapeAppearanceModel();
        helper.setShapeAppearance(other);
        assertSame(ripple, button.getBackground());
        assertSame(other, helper.getBackgroundDrawable().getShapeAppearanceModel());
        assertSame(other, helper.getStrokeDrawable().getShapeAppearanceModel());
        assertSame(other, ((com.google.android.material.shape.MaterialShapeDrawable) helper.getShapeDrawable()).getShapeAppearanceModel());
        // Insets: the padding moves by the change; the rebuilt background carries the new insets.
        helper.setInsets(6, 2);
        helper.setInsets(4, 2);
        assertEquals(14, button.getPaddingTop());
        assertEquals(22, button.getPaddingBottom());
        assertEquals(5, button.getPaddingLeft());
        Rect insets = new Rect();
        ((RippleDrawable) button.getBackground()).getDrawable(0).getPadding(insets);
        // The inset drawable reports the current insets as its padding, with left and right at 0.
        assertEquals(new Rect(0, 4, 0, 2), insets);
        // While an update is running the background is kept, but the padding still moves.
        helper.isUpdatingBackground = true;
        android.graphics.drawable.Drawable kept = button.getBackground();
        helper.setInsets(0, 0);
        assertSame(kept, button.getBackground());
        // Top moves by the inset change of -4, from 14 back to 10, even though the background is
        // not rebuilt.
        assertEquals(10, button.getPaddingTop());
    }
}
