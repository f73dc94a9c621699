/*
 * Tests the submissions screens end to end against the server from startServer; the tests read
 * that server's folder to see what arrived. A post is built through the post fragment's own views.
 * Images come in through activity results faked for the gallery and camera intents, location
 * through a map result or a simulated GPS fix, and fab clicks check the form and send it. Dialogs
 * are reached by fragment tag in the nav host's child fragment manager, so each answer is a click
 * on the same AlertDialog button a user would tap.
 */
package com.belbeza.mobile.ricedoctor_assam_en;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belbeza.lucid.mobile.app.ui.ImageGalleryActivity;
import com.belbeza.lucid.mobile.app.ui.MainActivity;
import com.belbeza.lucid.mobile.app.views.images.capture.ImageCaptureActivity;
import com.belbeza.lucid.mobile.app.views.submissions.SubmissionsActivity;
import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;
import com.belbeza.lucid.mobile.app.views.submissions.ui.list.ListFragment;
import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;
import com.belbeza.lucid.mobile.app.views.submissions.ui.view.ViewFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import app.data.MediaStore;
import app.data.SubmissionStore;
import databinding.SubmissionsPostContentBinding;
import dialogs.ProgressDialogFragment;
import server.StandInServer;
import utils.AppUtils;

import static com.belbeza.mobile.ricedoctor_assam_en.FormsJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Submissions: post with images, location and contact to the stand-in server; list, view, delete. */
@RunWith(RobolectricTestRunner.class)
public class SubmissionsJobsTest {
    StandInServer server;
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        server = startServer();
        // Sets a device id in secure settings before any screen reads it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0a2b3c4d5e6f");
        // Granted up front so the camera and location steps do not stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        // Stopped after each test; setUp starts a new one for the next.
        server.stop();
    }

    /** A sample image copied to file. */
    File image(File file) throws Exception {
        // Files.copy creates no folders, so the parent is made first; REPLACE_EXISTING lets the
        // same name be written twice.
        file.getParentFile().mkdirs();
        try (InputStream in = app.getAssets().open("main/images/entity_1.png")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /** A choice of the post screen's bottom bar. */
    static void bottomMenu(PostFragment post, int id) {
        // performIdentifierAction returns whether an item with that id was found and handled, so a
        // missing action fails here.
        assertTrue(post.binding.bottomAppBar.getMenu().performIdentifierAction(id, 0));
    }

    static DialogFragment dialog(SubmissionsActivity activity, String tag) {
        // Null when no fragment with that tag is added.
        return (DialogFragment) activity.navHost().getChildFragmentManager().findFragmentByTag(tag);
    }

    static void answer(SubmissionsActivity activity, String tag, int button) throws Exception {
        ((AlertDialog) dialog(activity, tag).getDialog()).getButton(button).performClick();
        // Idled so the button's action runs before the caller checks its effects.
        idle();
    }

    static String message(SubmissionsActivity activity, String tag) {
        DialogFragment dialog = dialog(activity, tag);
        // Returns an empty string while the dialog is absent or not yet created, so await
        // conditions can call it before the dialog appears.
        return dialog == null || dialog.getDialog() == null ? ""
                : ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString();
    }

    void serverUrl(String url) {
        // commit writes synchronously, so the next send reads the new URL.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("server_url", url).commit();
    }

    /** The post screen, opened from the list's button. */
    static PostFragment newPost(SubmissionsActivity activity) throws Exception {
        // Idled first so the list fragment and its fab exist before the tap.
        idle();
        ((ListFragment) activity.shownFragment()).view.findViewById(R.id.fab).performClick();
        idle();
        return (PostFragment) activity.shownFragment();
    }

    /** Attaches a sample image picked from the gallery. */
    void attach(SubmissionsActivity activity, PostFragment post, String name) throws Exception {
        // The count taken before attaching lets await wait for exactly one more image.
        int count = post.images.size();
        bottomMenu(post, R.id.action_attach_image);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The gallery result is a file URI to a copy of a key image, written to the cache folder
        // under the given name.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image(new File(app.getCacheDir(), name)))));
        await(() -> post.images.size() == count + 1);
    }

    /** Lays out a list so that its rows exist. */
    static RecyclerView laidOut(RecyclerView list) {
        // Without a layout pass a RecyclerView creates no row views and getChildAt returns null.
        // Measuring unspecified and laying out at 1000 by 1000 makes the rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    static FileTime modified(File file) {
        try {
            return Files.getLastModifiedTime(file.toPath());
        } catch (IOException e) {
            // Rethrown unchecked so the method fits Comparator.comparing.
            throw new AssertionError(e);
        }
    }

    /** The messages of the progress dialogs the screen shows from now on. */
    static List<String> progress(SubmissionsActivity activity) {
        List<String> messages = new ArrayList<>();
        // The progress dialogs are added to the nav host's child manager, and the listener is
        // registered only there, not recursively. Each started ProgressDialogFragment adds its
        // _message argument in start order, so this must be called before the action it records.
        activity.navHost().getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentStarted(FragmentManager manager, Fragment fragment) {
                if (fragment instanceof ProgressDialogFragment) messages.add(fragment.requireArguments().getString("_message"));
            }
        }, false);
        return messages;
    }

    @Test
    public void postListViewAndDelete() throws Exception {
        MainActivity main = startMain();
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_submissions));
        SubmissionsActivity activity = (SubmissionsActivity) open(next());
        idle();
        // The list starts empty, which shows its empty text.
        assertEquals(View.VISIBLE, ((ListFragment) activity.shownFragment()).view.findViewById(R.id.empty_text).getVisibility());
        PostFragment post = newPost(activity);

        // an image from the gallery, one from the camera
        attach(activity, post, "leaf.png");
        bottomMenu(post, R.id.action_take_photo);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageCaptureActivity.class.getName(), camera.getComponent().getClassName());
        // The camera result is expected at post.photoPath, so the sample image is written there
        // before the result is delivered.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image(new File(post.photoPath)))));
        await(() -> post.images.size() == 2);
        File folder = AppUtils.getSubmissionDir(post.submissionId);
        // Attached images are copied into the submission's own folder under their file names.
        assertTrue(new File(folder, "leaf.png").length() > 0);

        // the location picked on the map, and the contact
        post.binding.content.locationSwitch.setChecked(true);
        bottomMenu(post, R.id.action_select_location);
        Intent map = shadowOf(activity).getNextStartedActivity();
        // The map returns the point as a _latLng extra; the field shows it with five decimals.
        shadowOf(activity).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("_latLng", new LatLng(26.14451, 91.73620)));
        assertEquals("26.14451, 91.73620", post.binding.content.locationLatlngInput.getText().toString());
        post.binding.content.contactSwitch.setChecked(true);
        post.binding.content.contactNameInput.setText("Ann");
        post.binding.content.contactEmailInput.setText("ann@example.org");
        post.binding.content.speciesInput.setText("Blast", false);

        // no message: the field says so and nothing is sent
        post.binding.fab.performClick();
        idle();
        assertEquals("Please enter a message", post.binding.content.messageLayout.getError());
        // Nothing reached the server, since the check stopped the send.
        assertEquals(0, stored(server, "submissions").length);

        // Recording starts before the second tap, so only this send's dialogs are listed.
        List<String> progress = progress(activity);
        post.binding.content.messageInput.setText("Grey spots on the leaves");
        post.binding.fab.performClick();
        await(() -> dialog(activity, "_message_dialog") != null);
        assertEquals(activity.getString(R.string.submissions_success), message(activity, "_message_dialog"));
        // One message for the submission, then one per image, numbered from 1 out of the total.
        assertEquals(Arrays.asList("Sending the submission…", "Sending image 1 of 2…", "Sending image 2 of 2…"), progress);
        assertNull(dialog(activity, "_progress_dialog"));
        File[] json = new File(server.folder, "submissions").listFiles((dir, name) -> name.endsWith(".json"));
        assertEquals(1, json.length);
        // The server stores each submission as a JSON file named by its uid, and the uid is read
        // back from that name.
        String uid = json[0].getName().replace(".json", "");
        String sent = read(json[0]);
        assertTrue(sent, sent.contains("\"species\":\"Blast\"") && sent.contains("\"message\":\"Grey spots on the leaves\"")
                && sent.contains("\"latitude\":26.14451") && sent.contains("\"contactEmail\":\"ann@example.org\"")
                && sent.contains("\"images\":2"));
        // the server got the images one by one, in the order attached
        File[] images = new File(server.folder, "submissions/" + uid).listFiles();
        // listFiles has no set order, so the files are sorted by modification time to check upload
        // order.
        Arrays.sort(images, Comparator.comparing(SubmissionsJobsTest::modified));
        assertEquals(2, images.length);
        assertTrue(images[0].getName().endsWith("-leaf.png") && images[1].getName().endsWith("-" + post.images.get(1).getFilename()));
        assertEquals(uid, post.submissionId);
        // After a successful send the post takes the server uid, and the folder under the
        // temporary id is gone.
        assertFalse(folder.exists());

        // back in the list, the submission opens in its view
        answer(activity, "_message_dialog", AlertDialog.BUTTON_POSITIVE);
        // Both the return to the list and the reload of its rows are awaited.
        await(() -> activity.shownFragment() instanceof ListFragment && ((ListFragment) activity.shownFragment()).submissions.size() == 1);
        RecyclerView rows = laidOut(((ListFragment) activity.shownFragment()).view.findViewById(R.id.recycler_view));
        assertEquals("Blast", ((TextView) rows.getChildAt(0).findViewById(R.id.species_name)).getText().toString());
        rows.getChildAt(0).performClick();
        idle();
        ViewFragment view = (ViewFragment) activity.shownFragment();
        await(() -> view.images.size() == 2);
        assertEquals("Grey spots on the leaves", view.binding.content.message.getText().toString());
        assertTrue(view.binding.content.submitDate.getText().toString().startsWith("Posted "));
        assertEquals("Location 26.14451, 91.73620", view.binding.content.locationTextView.getText().toString());
        assertEquals(new LatLng(26.14451, 91.73620), view.googleMap.getMarkers().get(0).getPosition());
        // A submission sent with all its images opens without a confirm dialog, unlike an unsent
        // one.
        assertNull(dialog(activity, "_confirm_dialog"));

        laidOut(view.binding.content.imageGridView).getChildAt(1).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // Tapping the second image opens the gallery at index 1 with both images.
        assertEquals(1, gallery.getIntExtra("_gallery_index", -1));
        assertEquals(2, gallery.getParcelableArrayListExtra("_gallery_images").size());

        // delete: asked first, then the submission and its images go
        assertTrue(view.binding.appBar.getMenu().performIdentifierAction(R.id.action_delete, 0));
        idle();
        answer(activity, "_confirm_dialog", AlertDialog.BUTTON_POSITIVE);
        await(() -> activity.shownFragment() instanceof ListFragment);
        await(() -> ((ListFragment) activity.shownFragment()).submissions.isEmpty());
        assertFalse(AppUtils.getSubmissionDir(uid).exists());
        // Deleting removes the submission's row and its image rows from both stores.
        assertEquals(0, new SubmissionStore().dao().countOf());
        assertEquals(0, new MediaStore().dao().countOf());
    }

    @Test
    public void postChecksSpeciesMessageAndContactInOrder() throws Exception {
        loadKey();
        SubmissionsActivity activity = Robolectric.buildActivity(SubmissionsActivity.class).setup().get();
        PostFragment post = newPost(activity);
        SubmissionsPostContentBinding form = post.binding.content;
        // With nothing filled in, only the species error shows and the message has none, so the
        // checks stop at the first failure.
        post.binding.fab.performClick();
        assertEquals("Please select a species", form.speciesLayout.getError());
        assertNull(form.messageLayout.getError());
        // The "other" choice counts as a species.
        form.speciesInput.setText(activity.getString(R.string.other), false);
        form.messageInput.setText("Something new");
        form.contactSwitch.setChecked(true);
        form.contactNameInput.setText("");
        // The contact name is checked before the email.
        post.binding.fab.performClick();
        assertNull(form.speciesLayout.getError());
        assertEquals("Please enter your name", form.contactNameLayout.getError());
        form.contactNameInput.setText("Ann");
        form.contactEmailInput.setText("");
        post.binding.fab.performClick();
        assertNull(form.contactNameLayout.getError());
        assertEquals("Please enter your email address", form.contactEmailLayout.getError());
        idle();
        // While any check fails, no progress dialog opens and nothing is stored.
        assertNull(dialog(activity, "_progress_dialog"));
        assertEquals(0, new SubmissionStore().dao().countOf());
    }

    @Test
    public void failedPostIsRetriedAndARefusedImageIsUploadedFromTheView() throws Exception {
        loadKey();
        ActivityController<SubmissionsActivity> controller = Robolectric.buildActivity(SubmissionsActivity.class).setup();
        PostFragment attached = newPost(controller.get());
        attach(controller.get(), attached, "stem.png");
        // recreated, as on a rotation: the same temporary id, so the image is found in its folder
        SubmissionsActivity activity = controller.recreate().get();
        idle();
        PostFragment post = (PostFragment) activity.shownFragment();
        // The recreated post keeps the temporary id, so the image attached before is still in its
        // folder.
        assertEquals(attached.submissionId, post.submissionId);
        assertTrue(new File(AppUtils.getSubmissionDir(post.submissionId), "stem.png").exists());
        post.binding.content.speciesInput.setText("Sheath blight", false);
        post.binding.content.messageInput.setText("Lesions near the water line");

        // no server: the submission stays on the device, unsent, and a retry is offered
        serverUrl("http://localhost:1/");
        post.binding.fab.performClick();
        // A failed send ends with a confirm dialog whose message ends with the retry-or-later
        // text.
        await(() -> message(activity, "_confirm_dialog").endsWith(activity.getString(R.string.submissions_retry_or_later)));
        Submission unsent = new SubmissionStore().getSubmissions().get(0);
        // The unsent submission is stored under a tmp_ uid with no submit date.
        assertTrue(unsent.uid.startsWith("tmp_"));
        assertNull(unsent.submitDate);

        // the server is back, but the image file got empty: the submission goes, the image is refused
        serverUrl(server.url());
        File image = new File(AppUtils.getSubmissionDir(post.submissionId), "stem.png");
        byte[] bytes = Files.readAllBytes(image.toPath());
        // The file is emptied after the retry dialog is up but before it is answered, so the retry
        // sends the submission while the server refuses the image. The original bytes are kept to
        // restore later.
        Files.write(image.toPath(), new byte[0]);
        answer(activity, "_confirm_dialog", AlertDialog.BUTTON_POSITIVE);
        await(() -> message(activity, "_confirm_dialog").startsWith("image is empty"));
        String uid = post.submissionId;
        List<Submission> saved = new SubmissionStore().getSubmissions();
        assertEquals(1, saved.size());
        assertEquals(uid, saved.get(0).uid);
        // The submission is now stored under the server uid with a submit date, and the image sits
        // in the folder under that uid.
        assertNotNull(saved.get(0).submitDate);
        assertTrue(new File(server.folder, "submissions/" + uid + ".json").exists());
        assertTrue(new File(AppUtils.getSubmissionDir(uid), "stem.png").exists());

        // later: the image is kept as pending, and the view of the submission offers its upload
        answer(activity, "_confirm_dialog", AlertDialog.BUTTON_NEGATIVE);
        await(() -> activity.shownFragment() instanceof ListFragment && ((ListFragment) activity.shownFragment()).submissions.size() == 1);
        // An image row with a null uid marks the image as not uploaded.
        assertNull(new MediaStore().dao().queryForEq("submission", uid).get(0).getUid());
        // The bytes are restored, so the upload offered from the view can succeed.
        Files.write(new File(AppUtils.getSubmissionDir(uid), "stem.png").toPath(), bytes);
        laidOut(((ListFragment) activity.shownFragment()).view.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        await(() -> message(activity, "_confirm_dialog").equals(activity.getString(R.string.submissions_unsent_images)));
        answer(activity, "_confirm_dialog", AlertDialog.BUTTON_POSITIVE);
        await(() -> dialog(activity, "_message_dialog") != null);
        assertEquals(1, new File(server.folder, "submissions/" + uid).list().length);
        // After the upload the image row has a uid.
        assertNotNull(new MediaStore().dao().queryForEq("submission", uid).get(0).getUid());
    }

    @Test
    public void unsentSubmissionIsSentFromItsViewUnderTheServerUid() throws Exception {
        loadKey();
        SubmissionsActivity activity = Robolectric.buildActivity(SubmissionsActivity.class).setup().get();
        PostFragment post = newPost(activity);
        attach(activity, post, "spot1.png");
        attach(activity, post, "spot2.png");
        post.binding.content.speciesInput.setText("Brown spot", false);
        post.binding.content.messageInput.setText("Oval spots");
        post.binding.content.contactSwitch.setChecked(true);
        post.binding.content.contactNameInput.setText("Ann");
        post.binding.content.contactEmailInput.setText("ann@example.org");
        // the device's fix
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(26.5);
        fix.setLongitude(92.25);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled before the switch turns on, and the fix is simulated after, so
        // the post takes the device's location.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        post.binding.content.locationSwitch.setChecked(true);
        shadowOf(manager).simulateLocation(fix);
        idle();
        // The fix is shown with five decimals.
        assertEquals("26.50000, 92.25000", post.binding.content.locationLatlngInput.getText().toString());

        // no server, and the post is kept for later: the submission is listed as not sent
        serverUrl("http://localhost:1/");
        post.binding.fab.performClick();
        await(() -> dialog(activity, "_confirm_dialog") != null);
        // The failure dialog's negative button reads as the "later" choice.
        assertEquals(activity.getString(R.string.button_later),
                ((AlertDialog) dialog(activity, "_confirm_dialog").getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        answer(activity, "_confirm_dialog", AlertDialog.BUTTON_NEGATIVE);
        await(() -> activity.shownFragment() instanceof ListFragment && ((ListFragment) activity.shownFragment()).submissions.size() == 1);
        View row = laidOut(((ListFragment) activity.shownFragment()).view.findViewById(R.id.recycler_view)).getChildAt(0);
        // A submission kept for later shows the not-yet-submitted text in place of its date.
        assertEquals(activity.getString(R.string.submissions_not_yet_submitted), ((TextView) row.findViewById(R.id.submit_date)).getText().toString());

        // its view offers sending it
        serverUrl(server.url());
        row.performClick();
        // Opening an unsent submission offers to send it.
        await(() -> message(activity, "_confirm_dialog").equals(activity.getString(R.string.submissions_unsent_submission)));
        ViewFragment view = (ViewFragment) activity.shownFragment();
        assertEquals(activity.getString(R.string.submissions_not_yet_submitted), view.binding.content.submitDate.getText().toString());
        await(() -> view.images.size() == 2);
        assertEquals(View.VISIBLE, view.binding.content.contactLayout.getVisibility());
        assertEquals("Ann (ann@example.org)", view.binding.content.contactName.getText().toString());
        // Recording starts just before the send is confirmed, so only the messages from sending it
        // from the view are listed.
        List<String> progress = progress(activity);
        answer(activity, "_confirm_dialog", AlertDialog.BUTTON_POSITIVE);
        await(() -> dialog(activity, "_message_dialog") != null);
        assertEquals(Arrays.asList("Sending the submission…", "Sending image 1 of 2…", "Sending image 2 of 2…"), progress);
        answer(activity, "_message_dialog", AlertDialog.BUTTON_POSITIVE);
        // Once the result dialog is dismissed, the view shows a posted date.
        await(() -> view.binding.content.submitDate.getText().toString().startsWith("Posted "));
        // The uid is taken from the only JSON file the server holds.
        String uid = new File(server.folder, "submissions").list((dir, name) -> name.endsWith(".json"))[0].replace(".json", "");
        String sent = read(new File(server.folder, "submissions/" + uid + ".json"));
        // The sent record carries the device fix, and no temporary tmp_ id reaches the server.
        assertTrue(sent, sent.contains("\"latitude\":26.5") && sent.contains("\"longitude\":92.25") && !sent.contains("tmp_"));
        assertEquals(2, new File(server.folder, "submissions/" + uid).list().length);
        List<Submission> saved = new SubmissionStore().getSubmissions();
        assertEquals(1, saved.size());
        assertEquals(uid, saved.get(0).uid);
        // Both the stored row and the open view now use the server uid.
        assertEquals(uid, view.submission.uid);
    }
}
