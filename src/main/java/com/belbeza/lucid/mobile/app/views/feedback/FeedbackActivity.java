/*
 * Sets up the feedback screen. It inflates activity_feedback, binds the toolbar with ButterKnife
 * and makes it the action bar with the up button enabled. It then puts a FeedbackFragment into
 * content_frame, passing it the package-name suffix as the "_app_name" argument.
 */
package com.belbeza.lucid.mobile.app.views.feedback;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbeza.mobile.ricedoctor_assam_en.R;

import views.ViewFinder;

public class FeedbackActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // The content view must be set first, because binding looks up R.id.toolbar inside the
        // decor view; mToolbar stays null until this runs.
        ButterKnife.bind(this, getWindow().getDecorView());

        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // After a re-creation the fragment manager restores the earlier fragment into
        // content_frame, so a new one is added only on a first start; adding again would stack two
        // forms.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (fragment == null) {

            // Bundle arguments
            Bundle args = new Bundle();
            // For example, com.belbeza.mobile.ricedoctor_assam_en gives
            // ".ricedoctor_assam_en". A name with no dot, or with its only dot at index 0, gives
            // "other".
            String appName = getApplicationContext().getPackageName();
            // Last segment of the package name, including its leading dot
            String shortName = appName.lastIndexOf('.') > 0 ? appName.substring(appName.lastIndexOf('.')) : "other";
            args.putString("_app_name", shortName);

            fragment = new FeedbackFragment();
            fragment.setArguments(args);

            ViewFinder.addFragment(getSupportFragmentManager(), fragment, R.id.content_frame);
        }
}
}
