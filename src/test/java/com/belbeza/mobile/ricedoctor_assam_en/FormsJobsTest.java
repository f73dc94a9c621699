/*
 * Robolectric tests for the feedback form and the two-page problem report, which post to a
 * StandInServer started on a free port for each test and stopped after it. The files the server
 * keeps under a folder per kind are what the tests count and read to see what was sent. Static
 * helpers drive the app: startMain walks from the launcher to the main screen, open builds an
 * activity from an explicit intent, next polls for the next started activity, and await polls a
 * condition. Both idle the main looper and sleep in real time, so background sends and server
 * answers can land. setUp resets the process before writing the server URL, so that setting is in
 * place for the test.
 */
package com.belbeza.mobile.ricedoctor_assam_en;

import android.app.Activity;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.app.ui.EntityPagerActivity;
import com.belbeza.lucid.mobile.app.ui.MainActivity;
import com.belbeza.lucid.mobile.app.views.feedback.FeedbackActivity;
import com.belbeza.lucid.mobile.app.views.feedback.FeedbackFragment;
import com.belbeza.mobile.ricedoctor.reports.ReportInputActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import core.AppContainer;
import server.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Feedback and the problem report, sent to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FormsJobsTest {
    /**
     * Set in setUp and stopped in tearDown; one test stops it early so that the send fails.
     */
    StandInServer server;

    /** Starts the stand-in server on a free port and points the app's setting at it. */
    static StandInServer startServer() throws Exception {
        // Port 0 lets the system choose a free port, and a new temp folder per test keeps earlier
        // files out of the stored() counts; commit() writes the URL synchronously, before any
        // screen reads it.
        StandInServer server = new StandInServer(0, Files.createTempDirectory("server").toFile()).start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("server_url", server.url()).commit();
        return server;
    }

    /** Starts the app from the launcher up to the main screen. */
    static MainActivity startMain() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        // Each pass opens the current intent, taps a continue button if the screen has one, and
        // follows the next started intent; the loop ends only once a MainActivity has been built.
        while (!(activity instanceof MainActivity)) {
            activity = open(intent);
            if (activity.findViewById(R.id.continue_button) != null) activity.findViewById(R.id.continue_button).performClick();
            intent = next();
        }
        return (MainActivity) activity;
    }

    static Activity open(Intent intent) throws Exception {
        // The activity class comes from the intent's component name, so only explicit intents can
        // be opened; setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** The next activity the app starts, letting timers and background work run meanwhile. */
    static Intent next() throws Exception {
        // Up to 400 rounds of 100 ms looper time and 20 ms real sleep, about 8 s of wall time;
        // returns null if nothing was started by then.
        Intent intent = null;
        for (int i = 0; i < 400 && intent == null; i++) {
            idle();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent;
    }

    static void idle() throws Exception {
        // Advancing the paused main looper by 100 ms fires posted runnables and timers; the real
        // sleep gives background threads and the server time to answer.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        Thread.sleep(20);
    }

    /** Idles until the condition holds (background work and the server answer), at most ~10 s. */
    static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // 500 rounds with a 20 ms sleep each make the 10 s bound; the condition is checked once
        // more after the loop, so a timeout fails through assertTrue.
        for (int i = 0; i < 500 && !condition.call(); i++) idle();
        assertTrue(condition.call());
    }

    /** Loads the sample key as the start does, for screens opened directly. */
    static void loadKey() {
        AppContainer app = AppContainer.getInstance();
        // currentKey is set before the DatabaseHelper is built, because the helper is constructed
        // from that key.
        app.currentKey = app.keys.get("main");
        app.databaseHelper = new DatabaseHelper(app.context, app.currentKey);
    }

    static File[] stored(StandInServer server, String kind) {
        // Each kind of submission has its own subfolder; listFiles returns null when it does not
        // exist yet, mapped to an empty array so a count of 0 holds before the first send.
        File[] files = new File(server.folder, kind).listFiles();
        return files == null ? new File[0] : files;
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Before
    public void setUp() throws Exception {
        // The reset runs before startServer so that the server_url written there belongs to this
        // test's fresh state.
        FreshProcess.reset();
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void feedbackIsCheckedSentAndAnswered() throws Exception {
        // the About page's link opens the form
        StartJobsTest.drawer(startMain(), "About");
        // The About screen is whatever the drawer entry starts; its WebView must have loaded the
        // asset about.html.
        WebView about = open(next()).findViewById(R.id.web_view);
        String page = shadowOf(about).getLastLoadedUrl();
        assertTrue(page, page.endsWith("main/content/about.html"));
        try (InputStream html = RuntimeEnvironment.getApplication().getAssets().open("main/content/about.html")) {
            assertTrue(new String(html.readAllBytes(), "UTF-8").contains("<a href=\"action:feedback\">Send feedback</a>"));
        }
        // A true result means the app handles the action:feedback link itself rather than loading
        // it; the feedback form is the activity it then starts.
        assertTrue(shadowOf(about).getWebViewClient().shouldOverrideUrlLoading(about, "action:feedback"));
        FeedbackActivity activity = (FeedbackActivity) open(next());
        FeedbackFragment form = (FeedbackFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        form.mNameInput.setText("Ann");
        form.mEmailInput.setText("ann@example");
        form.mMessageInput.setText("Useful key");
        form.mSubmitButton.performClick();
        idle();
        // This address is refused in the form: the email field shows the error and the server
        // stores nothing.
        assertEquals(activity.getString(R.string.feedback_email_invalid), form.mEmailLayout.getError());
        assertEquals(0, stored(server, "feedback").length);

        form.mEmailInput.setText("ann@example.org");
        form.mSubmitButton.performClick();
        // Waits for both the stored file and the button turning back on, which marks the end of
        // the send.
        await(() -> stored(server, "feedback").length == 1 && form.mSubmitButton.isEnabled());
        assertEquals(activity.getString(R.string.feedback_sent), ShadowToast.getTextOfLatestToast());
        assertNull(form.mEmailLayout.getError());
        // After a successful send the message field is cleared and the email error is removed.
        assertEquals("", form.mMessageInput.getText().toString());
        String json = read(stored(server, "feedback")[0]);
        assertTrue(json, json.contains("\"email\":\"ann@example.org\"") && json.contains("\"message\":\"Useful key\"")
                && json.contains("\"appName\":\".ricedoctor_assam_en\""));

        // a name of blanks passes the form but not the server: its answer is shown on the field
        form.mNameInput.setText("  ");
        form.mMessageInput.setText("Again");
        form.mSubmitButton.performClick();
        await(() -> form.mSubmitButton.isEnabled());
        // The server's refusal text is shown on the name field, a not-sent toast appears, and the
        // stored count stays at 1.
        assertEquals("name is required", form.mNameLayout.getError());
        assertEquals(activity.getString(R.string.feedback_not_sent), ShadowToast.getTextOfLatestToast());
        assertEquals(1, stored(server, "feedback").length);
    }

    @Test
    public void reportFromEntityPageIsCheckedAndSent() throws Exception {
        MainActivity main = startMain();
        // State 1 is the Leaf blade part, which is the one selection expected in the report later.
        main.toggleState(1); // leaf blade
        for (int i = 0; i < 10; i++) idle();
        ((RecyclerView) main.findViewById(R.id.entities_grid)).getChildAt(1).performClick();
        EntityPagerActivity pager = (EntityPagerActivity) open(next());
        for (int i = 0; i < 10; i++) idle();
        int entityId = pager.currentEntityId();
        assertTrue(shadowOf(pager).clickMenuItem(R.id.submit_report));
        ReportInputActivity report = (ReportInputActivity) open(next());
        assertEquals(entityId, report.getIntent().getIntExtra("_item_id", 0));
        String problem = report.detailsPage.binding.problemInput.getText().toString();
        // The problem field starts with the entity's name: the array is indexed by entity id with
        // index 0 unused, so id 4 gives Brown spot.
        assertTrue(problem, problem.startsWith(new String[] {"", "Bacterial leaf blight", "Blast", "Brown planthopper", "Brown spot", "Sheath blight", "Zinc deficiency"}[entityId]));

        TextView next = report.findViewById(R.id.next_button);
        next.performClick();
        idle();
        // Next with an empty variety keeps the details page and puts the error on the variety
        // field.
        assertEquals(report.getString(R.string.report_variety_invalid), report.detailsPage.binding.varietyLayout.getError());
        report.detailsPage.binding.varietyInput.setText("Ranjit");
        // setText with false fills the dropdown field without filtering its option list.
        report.detailsPage.binding.fieldInput.setText(report.getString(R.string.report_field_upland), false);
        // both boxes ticked: the location one asks for the permission; the device has a fix
        report.detailsPage.binding.sendSelectionData.setChecked(true);
        report.detailsPage.binding.sendLocationData.setChecked(true);
        // Ticking the location box requests only fine location; the selection box asks for no
        // permission.
        assertEquals(List.of(Manifest.permission.ACCESS_FINE_LOCATION), List.of(shadowOf(report).getLastRequestedPermission().requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(26.5);
        fix.setLongitude(92.25);
        LocationManager manager = (LocationManager) report.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A GPS location of 26.5, 92.25 is simulated after granting the permission and before
        // Next, so the report can take those coordinates.
        shadowOf(manager).simulateLocation(fix);
        next.performClick();
        idle();
        // The details page passed: the contact page now fills content_frame and the button shows
        // the send label.
        assertSame(report.contactPage, report.getSupportFragmentManager().findFragmentById(R.id.content_frame));
        assertEquals(report.getString(R.string.report_send), next.getText().toString());

        report.contactPage.binding.contactNameInput.setText("Ann");
        report.contactPage.binding.contactRoleInput.setText(report.getString(R.string.report_role_farmer), false);
        next.performClick();
        idle();
        // Name and role are set but the phone is empty, so the phone error shows.
        assertEquals(report.getString(R.string.report_contact_phone_invalid), report.contactPage.binding.contactPhoneLayout.getError());
        report.contactPage.binding.contactPhoneInput.setText("+91 98765 43210");
        report.contactPage.binding.contactRoleInput.setText("");
        next.performClick();
        idle();
        // With the phone filled and the role cleared, the role error shows, and no report has been
        // stored yet.
        assertEquals(report.getString(R.string.report_contact_role_invalid), report.contactPage.binding.contactRoleLayout.getError());
        assertEquals(0, stored(server, "reports").length);

        report.contactPage.binding.contactRoleInput.setText(report.getString(R.string.report_role_farmer), false);
        next.performClick();
        // The activity finishing marks a successful send.
        await(report::isFinishing);
        assertEquals(report.getString(R.string.report_sent), ShadowToast.getTextOfLatestToast());
        String json = read(stored(server, "reports")[0]);
        // The stored JSON must carry the prefilled problem, the chosen state as 'Part affected:
        // Leaf blade', and the simulated coordinates as numbers.
        assertTrue(json, json.contains("\"problem\":\"" + problem + "\"") && json.contains("\"variety\":\"Ranjit\"")
                && json.contains("\"field\":\"upland\"") && json.contains("\"contactPhone\":\"+91 98765 43210\"")
                && json.contains("\"contactRole\":\"farmer\"") && json.contains("\"selections\":[\"Part affected: Leaf blade\"]")
                && json.contains("\"latitude\":26.5") && json.contains("\"longitude\":92.25"));

        // the boxes off: neither travels
        assertTrue(shadowOf(pager).clickMenuItem(R.id.submit_report));
        ReportInputActivity second = (ReportInputActivity) open(next());
        second.detailsPage.binding.varietyInput.setText("Joha");
        second.detailsPage.binding.fieldInput.setText(report.getString(R.string.report_field_upland), false);
        second.findViewById(R.id.next_button).performClick();
        idle();
        second.contactPage.binding.contactNameInput.setText("Ann");
        second.contactPage.binding.contactPhoneInput.setText("+91 98765 43210");
        second.contactPage.binding.contactRoleInput.setText(report.getString(R.string.report_role_farmer), false);
        second.findViewById(R.id.next_button).performClick();
        await(second::isFinishing);
        // The folder now holds both reports, the earlier one and this one.
        assertEquals(2, stored(server, "reports").length);
        for (File sent : stored(server, "reports")) {
            json = read(sent);
            // Only the file with variety Joha is checked: it must say sendSelectionData false and
            // hold neither selections nor latitude; the first report's file passes through the
            // other branch.
            assertTrue(json, !json.contains("Joha") || (json.contains("\"sendSelectionData\":false") && !json.contains("selections") && !json.contains("latitude")));
        }
    }

    @Test
    public void feedbackChecksFieldsInOrderAndKeepsTheMessageWhenNotSent() throws Exception {
        // Built directly with no key loaded; each submit shows only the first failing field's
        // error, in the order name, email, message, and clears the earlier one.
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        FeedbackFragment form = (FeedbackFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        form.mSubmitButton.performClick();
        idle();
        assertEquals(activity.getString(R.string.feedback_name_invalid), form.mNameLayout.getError());
        assertNull(form.mEmailLayout.getError());
        form.mNameInput.setText("Ann");
        form.mSubmitButton.performClick();
        idle();
        assertNull(form.mNameLayout.getError());
        assertEquals(activity.getString(R.string.feedback_email_invalid), form.mEmailLayout.getError());
        form.mEmailInput.setText("ann@example.org");
        form.mSubmitButton.performClick();
        idle();
        assertNull(form.mEmailLayout.getError());
        assertEquals(activity.getString(R.string.feedback_message_invalid), form.mMessageLayout.getError());

        // With the server stopped the send fails: the button is disabled while sending, on again
        // afterwards, and the message is kept.
        server.stop();
        form.mMessageInput.setText("Kept");
        form.mSubmitButton.performClick();
        assertFalse(form.mSubmitButton.isEnabled());
        await(() -> form.mSubmitButton.isEnabled());
        assertEquals(activity.getString(R.string.feedback_not_sent), ShadowToast.getTextOfLatestToast());
        assertEquals("Kept", form.mMessageInput.getText().toString());
    }

    @Test
    public void reportPagesCheckTheirFieldsKeepThemAndStayOpenWhenRefused() throws Exception {
        loadKey();
        ReportInputActivity report = Robolectric.buildActivity(ReportInputActivity.class).setup().get();
        TextView next = report.findViewById(R.id.next_button);
        // Opened without _item_id, the problem field starts empty.
        assertEquals("", report.detailsPage.binding.problemInput.getText().toString());
        next.performClick();
        assertEquals(report.getString(R.string.report_problem_invalid), report.detailsPage.binding.problemLayout.getError());
        report.detailsPage.binding.problemInput.setText(report.getString(R.string.report_problem_other), false);
        report.detailsPage.binding.varietyInput.setText("Joha");
        next.performClick();
        assertNull(report.detailsPage.binding.problemLayout.getError());
        assertEquals(report.getString(R.string.report_field_invalid), report.detailsPage.binding.fieldLayout.getError());
        // A typed value that matches no option lets the page pass, but the report's field is
        // stored as null.
        report.detailsPage.binding.fieldInput.setText("Terraced");  // typed, not one of the options
        report.detailsPage.binding.sendLocationData.setChecked(true);
        next.performClick();
        idle();
        assertSame(report.contactPage, report.getSupportFragmentManager().findFragmentById(R.id.content_frame));
        assertNull(report.getReport().getField());
        // The location choice is kept in the report even though no permission was granted in this
        // test.
        assertTrue(report.getReport().getSendLocationData());

        next.performClick();
        assertEquals(report.getString(R.string.report_contact_name_invalid), report.contactPage.binding.contactNameLayout.getError());
        report.contactPage.binding.contactNameInput.setText("Ann");
        report.contactPage.binding.contactPhoneInput.setText("call me");
        next.performClick();
        assertEquals(report.getString(R.string.report_contact_phone_invalid), report.contactPage.binding.contactPhoneLayout.getError());
        report.contactPage.binding.contactPhoneInput.setText("0361 2345678");
        report.contactPage.binding.contactRoleInput.setText(report.getString(R.string.report_role_researcher), false);

        // back and forth keeps both pages
        report.findViewById(R.id.back_button).performClick();
        idle();
        assertEquals("Joha", report.detailsPage.binding.varietyInput.getText().toString());
        assertTrue(report.detailsPage.binding.sendLocationData.isChecked());
        assertEquals(report.getString(R.string.report_next), next.getText().toString());
        next.performClick();
        idle();
        assertEquals("0361 2345678", report.contactPage.binding.contactPhoneInput.getText().toString());
        assertEquals(report.getString(R.string.report_role_researcher), report.contactPage.binding.contactRoleInput.getText().toString());

        // the server refuses a report without a field type: the form stays open
        next.performClick();
        // The null field makes the server refuse the report: the button is off while sending,
        // comes back on, and the screen stays open.
        assertFalse(next.isEnabled());
        await(next::isEnabled);
        assertEquals(report.getString(R.string.report_not_sent), ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());
        assertEquals(0, stored(server, "reports").length);
        // The first Back returns to the details page; the second, from there, finishes the
        // activity.
        report.findViewById(R.id.back_button).performClick();
        idle();
        report.findViewById(R.id.back_button).performClick();
        assertTrue(report.isFinishing());
    }
}
