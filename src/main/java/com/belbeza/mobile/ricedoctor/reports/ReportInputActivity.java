package com.belbeza.mobile.ricedoctor.reports;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.belbeza.lucid.mobile.app.views.feedback.model.Response;
import com.belbeza.mobile.ricedoctor.reports.model.Report;
import com.belbeza.mobile.ricedoctor_assam_en.R;

import app.report.contact.ContactFragment;
import app.report.contact.ReportInputFragment;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import logging.AppLog;

import submission.FeedbackSubmitter;

import app.data.SelectionStore;

/**
 * Problem report form: the details page (ReportInputFragment, given the "_item_id" extra) then the
 * contact page (ContactFragment), both editing one Report. Next checks the page before going on,
 * and on the contact page sends the report to the server's report endpoint. Back returns to the
 * details page, or leaves from it.
 */
public class ReportInputActivity extends AppCompatActivity implements View.OnClickListener {

    public final Report report = new Report();
    public final ReportInputFragment detailsPage = new ReportInputFragment();
    public final ContactFragment contactPage = new ContactFragment();
    public Button nextButton;

    public Report getReport() {
        return report;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_input);
        findViewById(R.id.back_button).setOnClickListener(this);
        nextButton = findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);

        Bundle args = new Bundle();
        args.putInt("_item_id", getIntent().getIntExtra("_item_id", -1));
        detailsPage.setArguments(args);
        showPage(detailsPage);
    }

    // The page left behind saves itself into the report as it pauses.
    private void showPage(Fragment page) {
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, page).commit();
        nextButton.setText(page == contactPage ? R.string.report_send : R.string.report_next);
    }

    @Override
    public void onClick(View view) {
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (view.getId() == R.id.back_button) {
            if (page == contactPage) showPage(detailsPage);
            else finish();
        } else if (page == detailsPage) {
            if (detailsPage.validateInputs()) showPage(contactPage);
        } else if (contactPage.validateFields()) {
            contactPage.saveFields();
            submitReport();
        }
    }

    public void submitReport() {
        AppLog.debug("submitReport...");
        nextButton.setEnabled(false);
        // What the details page's boxes offer: the current selection, and the last known fix.
        report.setSelections(report.getSendSelectionData() ? SelectionStore.getInstance().getSelectionNames() : null);
        Location fix = report.getSendLocationData() ? lastKnownLocation() : null;
        report.setLatitude(fix != null ? fix.getLatitude() : null);
        report.setLongitude(fix != null ? fix.getLongitude() : null);
        Single.fromCallable(() -> new FeedbackSubmitter().submit("report", report))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showResponse, error -> {
                    AppLog.error(error, "Error sending report: %s", error.getMessage());
                    showResponse(new Response());
                });
    }

    /** The device's last known fix, or null when none is known or the permission isn't granted. */
    @SuppressLint("MissingPermission")
    public Location lastKnownLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        for (String provider : manager.getProviders(true)) {
            Location fix = manager.getLastKnownLocation(provider);
            if (fix != null) return fix;
        }
        return null;
    }

    /**
     * Tells whether the report was sent, and closes the form when it was.
     */
    public void showResponse(Response response) {
        AppLog.debug("report response: %s", response);
        nextButton.setEnabled(true);
        boolean sent = "ok".equals(response.getResult());
        Toast.makeText(this, sent ? R.string.report_sent : R.string.report_not_sent, Toast.LENGTH_LONG).show();
        if (sent) finish();
    }
}
