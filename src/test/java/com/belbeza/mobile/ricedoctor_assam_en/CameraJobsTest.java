/*
 * Robolectric tests of the in-app camera screen. The device helper sets the lenses, flash and
 * CAMERA permission that the package manager reports, and capture starts ImageCaptureActivity with
 * or without the crop extra. The other helpers read the shown navigation fragment, the preview
 * colour and the flash icon. The tests cover a photo reaching the submissions post screen, the
 * permission gate, flash and lens switching, and leaving by back, gallery pick or crop.
 * FreshProcess.reset runs before each test.
 */
package com.belbeza.mobile.ricedoctor_assam_en;

import static org.junit.Assert.*;
import static com.belbeza.mobile.ricedoctor_assam_en.StartJobsTest.next;
import static com.belbeza.mobile.ricedoctor_assam_en.StartJobsTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.belbeza.lucid.mobile.app.ui.MainActivity;
import com.belbeza.lucid.mobile.app.views.images.capture.ImageCaptureActivity;
import com.belbeza.lucid.mobile.app.views.images.capture.fragments.CameraFragment;
import com.belbeza.lucid.mobile.app.views.images.capture.fragments.PermissionsFragment;
import com.belbeza.lucid.mobile.app.views.images.crop.ImageCropActivity;
import com.belbeza.lucid.mobile.app.views.submissions.SubmissionsActivity;
import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The in-app camera (ImageCaptureActivity), opened by the submissions post screen. */
@RunWith(RobolectricTestRunner.class)
public class CameraJobsTest {

    @Before
    public void freshProcess() throws Exception {
        FreshProcess.reset();
    }

    /**
     * previewColor returns the preview background's ColorDrawable colour, so a lens is identified
     * by which of these two values it shows.
     */
    static final int GREEN = 0xFF00FF00, BLUE = 0xFF0000FF; // stand-in frames: back lens, front lens

    /** The device's lenses, as its package manager reports them; CAMERA granted or not. */
    static Application device(boolean back, boolean front, boolean granted) {
        // This can be called again mid-test: later settings replace earlier ones on the shared
        // application, which the permission and lens tests use to change the device under an open
        // screen.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, back);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, front);
        // Flash is reported exactly when a back lens is, matching the expectation below that the
        // front lens shows no flash button.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, back);
        // Permissions are granted or denied on the application shadow, which the activity's
        // permission checks read.
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        else shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        return app;
    }

    static ActivityController<ImageCaptureActivity> capture(boolean crop) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageCaptureActivity.class)
                .putExtra("_crop_image", crop);
        // setup drives create, start and resume; the condition below never holds, so waitFor only
        // lets pending camera work run.
        ActivityController<ImageCaptureActivity> controller = Robolectric.buildActivity(ImageCaptureActivity.class, intent).setup();
        waitFor(5, () -> false);
        return controller;
    }

    /**
     * The screen's current step is the NavHostFragment's primary navigation fragment:
     * PermissionsFragment while the gate is up, CameraFragment once the preview runs.
     */
    static Fragment shown(Activity activity) {
        return ((NavHostFragment) ((ImageCaptureActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container)).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static int previewColor(Activity activity) {
        // Throws ClassCastException if the preview background is not a ColorDrawable.
        return ((ColorDrawable) activity.findViewById(R.id.preview_view).getBackground()).getColor();
    }

    static int flashIcon(Activity activity) {
        // Robolectric's drawable shadow records the resource id the drawable was loaded from, so
        // icons are compared by id.
        return shadowOf(((ImageButton) activity.findViewById(R.id.flash_button)).getDrawable()).getCreatedFromResId();
    }

    static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        // Each click is followed by a short wait so the work its handler posted is done before
        // state is read.
        waitFor(3, () -> false);
    }

    @Test
    public void photoTakenOnThePostScreenComesBack() throws Exception {
        // Both lenses are present and permission is granted, so the camera opens at once.
        Application app = device(true, true, true);
        // The path is driven from the launcher intent: the first screen, then the welcome continue
        // button, main, submissions and the post screen's take-photo action, each reached as the
        // next started intent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        Intent welcome = next(1000);
        Robolectric.buildActivity(Class.forName(welcome.getComponent().getClassName()).asSubclass(Activity.class), welcome)
                .setup().get().findViewById(R.id.continue_button).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(200)).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_submissions);
        SubmissionsActivity submissions = Robolectric.buildActivity(SubmissionsActivity.class, next(100)).setup().get();
        waitFor(10, () -> false);
        submissions.findViewById(R.id.fab).performClick();
        waitFor(10, () -> false);
        submissions.findViewById(R.id.action_take_photo).performClick();
        Intent camera = next(50);
        // The post screen must start the in-app camera.
        assertEquals(ImageCaptureActivity.class.getName(), camera.getComponent().getClassName());

        ImageCaptureActivity activity = Robolectric.buildActivity(ImageCaptureActivity.class, camera).setup().get();
        assertTrue(waitFor(20, () -> shown(activity) instanceof CameraFragment));
        assertEquals(GREEN, previewColor(activity));
        activity.findViewById(R.id.camera_button).performClick();
        // The shutter saves a photo and finishes the activity; the result data is a file path
        // whose file must not be empty.
        assertTrue(waitFor(200, activity::isFinishing));
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(new File(shadow.getResultIntent().getData().getPath()).length() > 0);

        // Robolectric does not deliver results between activities, so the camera's result is
        // handed to the submissions screen with receiveResult; the post fragment must then hold
        // one image.
        shadowOf(submissions).receiveResult(camera, shadow.getResultCode(), shadow.getResultIntent());
        PostFragment post = (PostFragment) submissions.shownFragment();
        assertTrue(waitFor(100, () -> post.getImageCount() == 1));
    }

    @Test
    public void permissionGateDeniesThenOpensCameraAndReturnsOnRevoke() throws Exception {
        device(true, true, false);
        ActivityController<ImageCaptureActivity> denied = capture(false);
        // The only permission requested must be CAMERA.
        ShadowActivity.PermissionsRequest request = shadowOf(denied.get()).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, request.requestedPermissions);
        // The answer is delivered by hand, since no system dialog runs here.
        denied.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        waitFor(3, () -> false);
        assertEquals("Permission request denied", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(denied.get()) instanceof PermissionsFragment);
        // With the gate still shown, the preview view was never inflated.
        assertNull(denied.get().findViewById(R.id.preview_view));

        ActivityController<ImageCaptureActivity> granted = capture(false);
        request = shadowOf(granted.get()).getLastRequestedPermission();
        // The permission is granted before the answer arrives, so any check made after the
        // callback also sees it granted.
        device(true, true, true);
        granted.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(waitFor(20, () -> shown(granted.get()) instanceof CameraFragment));
        assertTrue(waitFor(20, () -> previewColor(granted.get()) == GREEN));

        // Permission revoked while away: on return the gate shows again and asks anew.
        device(true, true, false);
        // Pause then resume is the return from elsewhere; the permission is checked again then.
        granted.pause().resume();
        assertTrue(waitFor(20, () -> shown(granted.get()) instanceof PermissionsFragment));
        // A different request object shows the activity asked again.
        assertNotSame(request, shadowOf(granted.get()).getLastRequestedPermission());
    }

    @Test
    public void flashCyclesAndFlipSwitchesLensWhereBothExist() throws Exception {
        device(true, true, true);
        Activity activity = capture(false).get();
        CameraFragment camera = (CameraFragment) shown(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.flash_button).getVisibility());
        assertEquals(R.drawable.ic_flash_off_white_24dp, flashIcon(activity));
        int[] modes = new int[3], icons = new int[3];
        // Three clicks from off cycle on, auto and off, ending where they started; ImageCapture's
        // flash modes are auto 0, on 1 and off 2, hence the expected array.
        for (int i = 0; i < 3; i++) {
            click(activity, R.id.flash_button);
            modes[i] = camera.imageCapture.getFlashMode();
            icons[i] = flashIcon(activity);
        }
        assertArrayEquals(new int[] {1, 0, 2}, modes); // ON, AUTO, OFF
        assertArrayEquals(new int[] {R.drawable.ic_flash_on_white_24dp, R.drawable.ic_flash_auto_white_24dp,
                R.drawable.ic_flash_off_white_24dp}, icons);

        // Flip is enabled only where both lenses exist; the back-only device below leaves it
        // disabled.
        assertTrue(activity.findViewById(R.id.flip_camera_button).isEnabled());
        click(activity, R.id.flip_camera_button);
        assertEquals(BLUE, previewColor(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.flash_button).getVisibility()); // no flash in front
        click(activity, R.id.flip_camera_button);
        assertEquals(GREEN, previewColor(activity));

        device(true, false, true);
        Activity backOnly = capture(false).get();
        assertEquals(GREEN, previewColor(backOnly));
        assertFalse(backOnly.findViewById(R.id.flip_camera_button).isEnabled());
        device(false, true, true);
        // With no back lens the front one is chosen without pressing flip.
        assertEquals(BLUE, previewColor(capture(false).get())); // a front lens alone is used
    }

    @Test
    public void backGalleryPickAndCrop() throws Exception {
        device(true, true, true);
        Activity back = capture(false).get();
        // Back finishes with RESULT_CANCELED.
        click(back, R.id.back_button);
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());

        Activity gallery = capture(false).get();
        click(gallery, R.id.gallery_button);
        // The gallery button starts a GET_CONTENT picker for any image type, for a result.
        Intent pick = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The picked uri must come back unchanged as the camera screen's result data.
        shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(waitFor(5, gallery::isFinishing));
        assertEquals(picked, shadowOf(gallery).getResultIntent().getData());

        // With _crop_image the photo goes to the crop screen; a cancelled crop leaves the camera open.
        Activity cropping = capture(true).get();
        for (int run = 0; run < 2; run++) {
            click(cropping, R.id.camera_button);
            // A one-element array lets the lambda store the intent it finds, since captured locals
            // must be effectively final.
            ShadowActivity.IntentForResult[] crop = {null};
            waitFor(200, () -> (crop[0] = shadowOf(cropping).getNextStartedActivityForResult()) != null);
            assertEquals(ImageCropActivity.class.getName(), crop[0].intent.getComponent().getClassName());
            ImageCropActivity cropScreen = Robolectric.buildActivity(ImageCropActivity.class, crop[0].intent).setup().get();
            // Run 0 cancels the crop and run 1 crops; the camera must finish only after the
            // second.
            click(cropScreen, run == 0 ? R.id.cancel_button : R.id.crop_button);
            assertTrue(cropScreen.isFinishing());
            // The crop result is passed back by hand, as in the first test.
            shadowOf(cropping).receiveResult(crop[0].intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
            waitFor(3, () -> false);
            assertEquals(run == 1, cropping.isFinishing());
        }
        // The screen is 320x470 dp, nearer 4:3 than 16:9: a 480x640 frame, cropped to its centre square.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the saved file's size, without decoding pixels.
        BitmapFactory.decodeFile(shadowOf(cropping).getResultIntent().getData().getPath(), size);
        assertEquals(480, size.outWidth);
        assertEquals(480, size.outHeight);
    }
}
