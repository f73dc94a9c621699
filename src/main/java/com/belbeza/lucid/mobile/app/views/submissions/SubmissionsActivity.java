package com.belbeza.lucid.mobile.app.views.submissions;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.belbeza.mobile.ricedoctor_assam_en.R;

import java.io.Serializable;

import app.submission.SubmissionsComponent;
import dagger.hilt.internal.GeneratedComponentManager;
import listeners.BackHandler;
import listeners.DialogListener;

/**
 * The submissions screen (Hilt @AndroidEntryPoint, its component written by hand): the nav graph
 * list → view ("uid") and post ("species", "_item_id") in R.id.fragment_container. Opened with
 * "_action" = "_post" it goes straight to the post screen, which then finishes with a result.
 * Back, permission results and dialog results go to the fragment shown.
 */
public class SubmissionsActivity extends AppCompatActivity implements GeneratedComponentManager<Object>, DialogListener {
    private final SubmissionsComponent component = new SubmissionsComponent();

    @Override
    public Object generatedComponent() {
        return component;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submissions);
        if (savedInstanceState == null && "_post".equals(getIntent().getStringExtra("_action"))) {
            navHost().getNavController().navigate(R.id.post_fragment, getIntent().getExtras());
        }
    }

    public NavHostFragment navHost() {
        return (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    public Fragment shownFragment() {
        return navHost().getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = shownFragment();
        if (!(fragment instanceof BackHandler) || !((BackHandler) fragment).onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment fragment = shownFragment();
        if (fragment != null) fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Serializable data) {
        Fragment fragment = shownFragment();
        if (fragment instanceof DialogListener) ((DialogListener) fragment).onDialogResult(requestCode, resultCode, data);
    }
}
