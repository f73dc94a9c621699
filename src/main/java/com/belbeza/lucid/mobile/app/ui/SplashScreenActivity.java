/*
 * Shows the splash layout and starts a one-shot countdown whose length comes from the
 * splash_duration resource. When it finishes, it opens the "main" key through ActionRouter and
 * finishes this activity, unless skipped is already true. The skip button gets its own
 * NavigationClickListener.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.appcompat.app.AppCompatActivity;

import com.belbeza.mobile.ricedoctor_assam_en.R;

import app.intro.ActionRouter;
import ui.listeners.NavigationClickListener;

/**
 * The launcher: after a short timer, or on the skip button, loads the "main" key; once loaded,
 * StartupLauncher opens the welcome or the main screen.
 */
public class SplashScreenActivity extends AppCompatActivity {

    public CountDownTimer splashTimer;
    public boolean skipped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        findViewById(R.id.skip_button).setOnClickListener(new NavigationClickListener(this, 1));
        long duration = getResources().getInteger(R.integer.splash_duration);
        // onTick is empty, so only onFinish has any effect.
        splashTimer = new CountDownTimer(duration, duration) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (!skipped) {
                    startNextActivity();
                }
            }
        }.start();
    }

    public void startNextActivity() {
        ActionRouter.startKeyWithName(getApplicationContext(), "main");
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps onFinish from launching the next screen after this activity is
        // gone.
        splashTimer.cancel();
        super.onDestroy();
    }
}
