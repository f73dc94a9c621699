/*
 * Hosts the capture flow. It sets the shared CameraOptions view model to the back camera and shows
 * a layout whose fragment_container holds a NavHostFragment. It passes permission results on to
 * that host's current destination and gives fragments a folder for photos. CameraFragment fetches
 * the same CameraOptions through ViewModelProvider(requireActivity()), so the value set here is
 * the one it sees.
 */
package com.belbeza.lucid.mobile.app.views.images.capture;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import androidx.appcompat.app.AppCompatActivity;

import com.belbeza.lucid.mobile.app.views.images.capture.model.CameraOptions;
import com.belbeza.mobile.ricedoctor_assam_en.R;

import java.io.File;

import logging.AppLog;

import androidx.viewbinding.ViewBindings;

public class ImageCaptureActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // CameraOptions models
        CameraOptions cameraOptions = new ViewModelProvider(this)
                .get(CameraOptions.class);
        // The view model outlives a configuration change, but this still runs on each re-creation,
        // so a front-camera choice goes back to the back camera.
        cameraOptions.frontFacing = false;

        // Create
        View rootView = getLayoutInflater()
                .inflate(R.layout.activity_image_capture, null, false);
        // Checked before setContentView, so a layout without fragment_container fails at once with
        // a NullPointerException naming the id's resource.
        if (ViewBindings.findChildViewById(rootView, R.id.fragment_container) == null) {
            String missingId = rootView.getResources().getResourceName(R.id.fragment_container);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
		setContentView(constraintLayout);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        AppLog.debug("onRequestPermissionsResult, requestCode: %d", requestCode);

        // Passes the result to the fragment the nav host currently shows, if there is one, before
        // the default handling runs.
        final NavHostFragment navHost = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Fragment fragment = navHost.getChildFragmentManager().getPrimaryNavigationFragment();
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    public File getPhotoDirectory() {
        File[] mediaDirs = getExternalMediaDirs();
        // The code covers both an empty array and a null first entry, which getExternalMediaDirs
        // can give when storage is unavailable; either leads to the Pictures fallback below.
        File mediaDir = (mediaDirs != null && mediaDirs.length > 0) ? mediaDirs[0] : null;
        File result;
        if (mediaDir != null) {
            result = new File(mediaDir, getString(R.string.app_name));
            result.mkdirs();
        }
        else {
            result = null;
        }
        return (result != null) ? result : getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }
}
