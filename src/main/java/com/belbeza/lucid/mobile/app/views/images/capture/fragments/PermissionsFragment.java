/*
 * Asks for camera access before the camera screen. On create it requests CAMERA with code 1010
 * unless the permission is already held, in which case it navigates straight on through
 * action_permissions_to_camera. The result callback navigates when
 * AppHelpers.isAllZeros(grantResults) holds, Android's PERMISSION_GRANTED being 0, and otherwise
 * shows a toast.
 */
package com.belbeza.lucid.mobile.app.views.images.capture.fragments;

import android.Manifest;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.navigation.ActionOnlyNavDirections;

import com.belbeza.mobile.ricedoctor_assam_en.R;

import app.util.AppHelpers;

import logging.AppLog;

import navhelpers.NavLookup;

public class PermissionsFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Request camera permissions
        if (!AppHelpers.hasPermissions(requireContext(), new String[] {Manifest.permission.CAMERA})) {
            // The same code, 1010, is matched in onRequestPermissionsResult.
            requestPermissions(new String[] {Manifest.permission.CAMERA}, 1010);
        }
        else
            navigateToCameraFragment();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                     String[] permissions,
                                     int[] grantResults) {
        AppLog.debug("onRequestPermissionsResult, requestCode: %d", requestCode);

        // Results with any other request code are ignored.
        if (1010 == requestCode) {
            // On denial the screen stays, showing only a toast, and the request is not repeated
            // unless this fragment is created again.
            if (AppHelpers.isAllZeros(grantResults))
                navigateToCameraFragment();
            else
                Toast.makeText(getActivity(),
                        "Permission request denied",
                        Toast.LENGTH_LONG)
                         .show();
        }
    }

    public final void navigateToCameraFragment() {
        AppLog.debug("navigateToCameraFragment...");

        NavLookup.findNavController(requireActivity(),
                R.id.fragment_container)
                .navigate(new ActionOnlyNavDirections(
                        R.id.action_permissions_to_camera));
    }
}
