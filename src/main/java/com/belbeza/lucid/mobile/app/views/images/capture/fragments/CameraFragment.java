/*
 * Runs the CameraX camera screen and returns a chosen photo's URI to the calling activity.
 * onViewCreated takes the activity's CameraOptions and the "_crop_image" extra, starts a
 * single-thread executor and posts a CameraSetupTask on the preview view. bindCameraUseCases picks
 * aspect ratio and lens, binds a Preview and an ImageCapture to this fragment's lifecycle and
 * updates the flash and flip buttons; it and the camera checks need cameraProvider set first. A
 * gallery URI goes through handlePhotoSaved, either to the crop contract or straight back as
 * RESULT_OK, which finishes the activity; onResume sends the user to the permissions screen while
 * camera permission is missing.
 */
package com.belbeza.lucid.mobile.app.views.images.capture.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.ActionOnlyNavDirections;

import app.capture.CameraSetupTask;

import com.belbeza.lucid.mobile.app.views.images.capture.ImageCaptureActivity;
import com.belbeza.lucid.mobile.app.views.images.capture.model.CameraOptions;
import com.belbeza.mobile.ricedoctor_assam_en.R;

import androidx.camera.core.AspectRatio;
import androidx.camera.core.Camera;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.CameraSelector;
import app.util.AppHelpers;
import androidx.camera.core.Preview;

import crop.CropImageContract;

import app.data.DebugFlags;

import databinding.FragmentImageCaptureCameraBinding;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import logging.AppLog;

import navhelpers.NavLookup;

import scanning.ScanListener;

import androidx.viewbinding.ViewBindings;

public class CameraFragment extends Fragment {

    // Binding
    public FragmentImageCaptureCameraBinding binding;

    // Camera Requirements
    public Preview preview;
    /**
     * Rebuilt on every bindCameraUseCases call, with the same aspect ratio and rotation as
     * preview.
     */
    public ImageCapture imageCapture;
    /**
     * One thread, so queued camera work runs in order; it is made in onViewCreated and shut down
     * in onDestroyView, so each view gets a new one.
     */
    public ExecutorService cameraExecutor;
    /**
     * Must be set before bindCameraUseCases runs, where a null would throw, while hasFrontCamera
     * and hasBackCamera just return false.
     */
    public ProcessCameraProvider cameraProvider;
    /**
     * Result of the last successful bind; only its flash-unit info is read.
     */
    public Camera camera;

    // Options models
    public CameraOptions cameraOptions = new CameraOptions();

    // Options flags
    public boolean cropImage = false;

    // Intent launchers
    public ActivityResultLauncher<String> galleryLauncher =
            registerForActivityResult(new ActivityResultContracts.GetContent(), (Uri uri) -> {
                AppLog.debug("galleryLauncher: %s", uri);

                // A null URI means nothing was picked, and the camera screen stays open.
                if (uri != null) {
                    handlePhotoSaved(uri);
                }
            });
    /**
     * Like the other launchers, this is registered while the fragment is constructed, since the
     * Activity Result API needs registration before the fragment is created.
     */
    public ActivityResultLauncher<String> cropLauncher =
            registerForActivityResult(new CropImageContract(), (Uri result) -> {
                AppLog.debug("cropLauncher: %s", result);

                // A null result means the crop was cancelled; the activity then keeps running
                // rather than returning.
                if (result != null) {
                    requireActivity().setResult(Activity.RESULT_OK, new Intent().setData(result));
                    requireActivity().finish();
                }
            });
    /**
     * Used only by pickImageFromGallery to ask for WRITE_EXTERNAL_STORAGE.
     */
    public final ActivityResultLauncher<String>
            permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
            (Boolean granted) -> {
                AppLog.debug("permissionLauncher: %s", granted);
                // A refusal does nothing, so there is no request loop; after a grant,
                // pickImageFromGallery runs again and now finds the permission held.
                if (granted) {
                    pickImageFromGallery();
                }
            });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static final int defaultZero = 0;

    @Override
	public View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_image_capture_camera, container, false);
        // Each required view below is found by id and, if missing, stops inflation with a
        // NullPointerException naming the resource; all eight must exist before the binding is
        // built.
        int id_back_button = R.id.back_button;
        ImageButton back_button = ViewBindings.findChildViewById(rootView, R.id.back_button);

        {
            if (back_button == null) {
                String missingId = rootView.getResources().getResourceName(id_back_button);
                throw new NullPointerException("Missing required view with ID: "+missingId);
            }
        }
        int id_camera_button = R.id.camera_button;
        ImageButton camera_button = ViewBindings.findChildViewById(rootView, R.id.camera_button);

        {
            if (camera_button == null) {
                String missingId = rootView.getResources().getResourceName(id_camera_button);
                throw new NullPointerException("Missing required view with ID: "+missingId);
            }
        }
        int id_controls_layout = R.id.controls_layout;
        ConstraintLayout controls_layout = ViewBindings.findChildViewById(rootView, R.id.controls_layout);

        {
            if (controls_layout == null) {
                String missingId = rootView.getResources().getResourceName(id_controls_layout);
                throw new NullPointerException("Missing required view with ID: "+missingId);
            }
        }
        int id_flash_button = R.id.flash_button;
        ImageButton flash_button = ViewBindings.findChildViewById(rootView, R.id.flash_button);

        {
            if (flash_button == null) {
                String missingId = rootView.getResources().getResourceName(id_flash_button);
                throw new NullPointerException("Missing required view with ID: "+missingId);
            }
        }
        int id_flip_camera_button = R.id.flip_camera_button;
        ImageButton flip_camera_button = ViewBindings.findChildViewById(rootView, R.id.flip_camera_button);

        {
            if (flip_camera_button == null) {
                String missingId = rootView.getResources().getResourceName(id_flip_camera_button);
                throw new NullPointerException("Missing required view with ID: "+missingId);
            }
        }
        int id_gallery_button = R.id.gallery_button;
        ImageButton gallery_button = ViewBindings.findChildViewById(rootView, R.id.gallery_button);

        {
            if (gallery_button == null) {
                String missingId = rootView.getResources().getResourceName(id_gallery_button);
                throw new NullPointerException("Missing required view with ID: "+missingId);
            }
        }
        int id_header_layout = R.id.header_layout;
        FrameLayout header_layout = ViewBindings.findChildViewById(rootView, R.id.header_layout);

        {
            if (header_layout == null) {
                String missingId = rootView.getResources().getResourceName(id_header_layout);
                throw new NullPointerException("Missing required view with ID: "+missingId);
            }
        }
        int id_preview_view = R.id.preview_view;
        PreviewView preview_view = ViewBindings.findChildViewById(rootView, R.id.preview_view);

        {
            if (preview_view == null) {
                String missingId = rootView.getResources().getResourceName(id_preview_view);
                throw new NullPointerException("Missing required view with ID: "+missingId);
            }
        }

        // The root is cast to ConstraintLayout, so the layout's top element must be one;
        // binding.previewView and the other binding fields used later come from this object.
        this.binding = new FragmentImageCaptureCameraBinding(
                (ConstraintLayout) rootView,
                back_button,
                camera_button,
                controls_layout,
                flash_button,
                flip_camera_button,
                gallery_button,
                header_layout,
                preview_view
        );

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Go to permission screen if camera no longer has permissions.
        if (!AppHelpers.hasPermissions(requireContext(), new String[] {Manifest.permission.CAMERA})) {
            // Reached on every resume without the permission, so revoking camera access in system
            // settings and coming back moves the user to the permissions screen.
            NavLookup.findNavController(requireActivity(),
                    R.id.fragment_container)
                    .navigate(new ActionOnlyNavDirections(
                            R.id.action_camera_to_permissions));
        }
    }

    @Override
    public void onDestroyView() {
        // shutdown below accepts no new tasks but lets queued ones finish; if the view is created
        // again, onViewCreated makes a fresh executor.
        super.onDestroyView();

        // Shut down our background executor
        cameraExecutor.shutdown();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Extras
        cameraOptions = new ViewModelProvider(requireActivity()).get(CameraOptions.class);
        AppLog.debug("options: %s", cameraOptions);

        // false when the activity was started without the "_crop_image" extra.
        cropImage = requireActivity().getIntent()
                .getBooleanExtra("_crop_image", false);

        // Initialize our background executor
        cameraExecutor =
                Executors.newSingleThreadExecutor();

        LocalBroadcastManager.getInstance(view.getContext());

        // Wait for the views to be properly laid out
        binding.previewView.post(
                new CameraSetupTask(this, 2)
        );
    }


    /*
     * Bind camera use cases
     */
    public final void bindCameraUseCases() {
        // Get screen metrics used to setup camera for full screen resolution
        DisplayMetrics metrics = new DisplayMetrics();
        // Window metrics of the default display; only the ratio of the two sides is used below.
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        AppLog.debug("metrics, w: %d, h: %d", metrics.widthPixels, metrics.heightPixels);

        // RATIO_4_3 when the screen is closer to 4:3, RATIO_16_9 when closer to 16:9
        int aspectRatio;
        {
            int w = metrics.widthPixels;
            int h = metrics.heightPixels;
            // For example, 1080×2340 gives 2.167, which is 0.833 from 4:3 and 0.389 from 16:9, so
            // the result is RATIO_16_9. A 1536×2048 screen gives 1.333, so RATIO_4_3. Ties go to
            // RATIO_4_3. One zero side gives Infinity and RATIO_4_3; both zero give NaN and
            // RATIO_16_9.
            double previewRatio = (double) Math.max(w, h) / Math.min(w, h);
            if (Math.abs(previewRatio - 4.0 / 3.0) <= Math.abs(previewRatio - 16.0 / 9.0))
                aspectRatio = AspectRatio.RATIO_4_3;
            else
                aspectRatio = AspectRatio.RATIO_16_9;
        }
        AppLog.debug("aspectRatio: %d", aspectRatio);

        // The result is LENS_FACING_FRONT when a front camera is found and either frontFacing is
        // true or there is no back camera. Every other case gives LENS_FACING_BACK.
        int lensFacing;
        if (hasBackCamera() && !cameraOptions.frontFacing)
            lensFacing = CameraSelector.LENS_FACING_BACK;
        else if (hasFrontCamera())
            lensFacing = CameraSelector.LENS_FACING_FRONT;
        else
            lensFacing = CameraSelector.LENS_FACING_BACK;

        AppLog.debug("lensFacing: %d", lensFacing);

        // Preview and capture share this Surface.ROTATION_* value so saved images match the
        // preview's orientation; getDisplay() is null if the view is not attached.
        int rotation =
                binding.previewView.getDisplay().getRotation();
        AppLog.debug("rotation: %d", rotation);


        // CameraSelector
        final CameraSelector cameraSelector = new CameraSelector.Builder().requireLensFacing(lensFacing).build();

        // Preview use case: aspect ratio and both rotation options
        preview = new Preview.Builder().setTargetAspectRatio(aspectRatio).setTargetRotation(rotation).build();

        // Capture use case: capture mode, aspect ratio and target rotation
        imageCapture = new ImageCapture.Builder().setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                .setTargetAspectRatio(aspectRatio).setTargetRotation(rotation).build();

        // Must unbind the use-cases before rebinding them
        cameraProvider.unbindAll();

        // On a failure, such as no camera matching the selector, the rest of this block is
        // skipped, the error is logged and the flash and flip buttons keep their earlier state.
        // Binding to this fragment lets CameraX open the camera when the fragment starts and close
        // it when it stops. The preview streams only after it gets previewView's surface provider.
        try {
            // Bind the use cases to this fragment's lifecycle
            camera = cameraProvider.bindToLifecycle(
                    this, cameraSelector, preview, imageCapture
            );

            // Attach the viewfinder's surface provider to preview use case
            preview.setSurfaceProvider(
                    binding.previewView.getSurfaceProvider()
            );

            // GONE rather than INVISIBLE, so on a lens without flash the button also takes no
            // space in the layout.
            if (camera.getCameraInfo().hasFlashUnit()) {
                binding.flashButton.setVisibility(View.VISIBLE);
            }
            else
                binding.flashButton.setVisibility(View.GONE);

            // Runs after the visibility change so the icon matches cameraOptions.flash even when
            // the button has just become visible.
            updateFlashIcon();
            // Flipping needs both lenses; with only one, the button is disabled.
            binding.flipCameraButton.setEnabled(hasBackCamera() && hasFrontCamera());
        }
        catch (Exception e) {
            AppLog.error(e, "bindCameraUseCases failed...");
        }
    }

    public final boolean hasFrontCamera() {
        // Stays false both when no front camera exists and when the query throws, including when
        // cameraProvider is null.
        boolean result = false;

        try {
            final CameraSelector cameraSelector =
                    CameraSelector.DEFAULT_FRONT_CAMERA;
            // Throws when no available camera matches the selector
            if (!cameraProvider.hasCamera(cameraSelector)) throw new IllegalArgumentException("No camera");
            result = true;
        }
        catch (Exception e) {
            // No matching camera, or the provider is not ready
        }
        return result;
    }

    public final boolean hasBackCamera() {
        // Same as hasFrontCamera, for DEFAULT_BACK_CAMERA.
        boolean result = false;

        try {
            final CameraSelector cameraSelector =
                    CameraSelector.DEFAULT_BACK_CAMERA;
            // Throws when no available camera matches the selector
            if (!cameraProvider.hasCamera(cameraSelector)) throw new IllegalArgumentException("No camera");
            result = true;
        }
        catch (Exception e) {
            // No matching camera, or the provider is not ready
        }
        return result;
    }

    /**
     * Creates a temporary JPEG file in the photo directory
     */
    public final File createImageFile()
            throws IOException {
        // Create an image file name
        String imageFileName = "JPEG_" + System.currentTimeMillis() + "_";

        // The cast throws a ClassCastException unless requireActivity() returns an ImageCaptureActivity.
        File photoDirectory =
                ((ImageCaptureActivity) requireActivity()).getPhotoDirectory();
        // createTempFile creates the empty file at once and puts random digits between prefix and
        // suffix, giving JPEG_<millis>_<digits>.jpg, so two calls in one millisecond still differ;
        // a null directory means the system temp folder.
        File photoFile = File.createTempFile(
                imageFileName, /* prefix */
                ".jpg", /* suffix */
                photoDirectory /* directory */
        );

        return photoFile;
    }

    /**
     * Helper function to scan media files
     */
    public final void scanMediaFile(Uri photoUri) {
        AppLog.debug("scanMediaFile: %s", photoUri);

        // Pre-24
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            // Ask the media scanner to index the file
            requireActivity().sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(
                            photoUri));
        // The unbraced if above guards only the broadcast, so before API 24 both the broadcast and
        // the scan below run. new File(getPath()) treats the URI path as a file on disk, as with a
        // file: URI.
        final File photoFile = new File(photoUri.getPath());
        final String photoFilePath = photoFile.getAbsolutePath();

        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String fileExtension = DebugFlags.getFileExtension(photoFilePath);
        // Null for an extension the map doesn't know; the scan is still requested.
        String mimeType = mimeTypeMap.getMimeTypeFromExtension(fileExtension);

        // Broadcast a file action to update the system image gallery
        MediaScannerConnection.scanFile(
                requireContext(),
                new String[] {photoFilePath},
                new String[] {mimeType},
                ScanListener.INSTANCE);
    }
    public final void pickImageFromGallery() {
        // False only below Android Q when WRITE_EXTERNAL_STORAGE isn't granted, and from Q on it
        // is always true. For example, API 28 without the grant asks for it, while API 30 opens
        // the picker at once.
        boolean permissionGranted = (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) &&
                ContextCompat.checkSelfPermission(requireActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ?
                false : true;

        // Permission granted?
        if (!permissionGranted)
            permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE, null);
        else
            galleryLauncher.launch("image/*", null);
    }
    /*
     * Handle photo saved event
     */
    public final void handlePhotoSaved(Uri photoUri) {
        AppLog.debug("onPhotoSaved: %s", photoUri);
        // Read from the activity's intent on each call. true sends the URI string through
        // cropLauncher, whose callback returns the cropped URI, and false returns this URI
        // unchanged.
        final boolean cropped = requireActivity().getIntent()
                .getBooleanExtra(
                        "_crop_image", false);

        if (cropped)
            cropLauncher.launch(photoUri.toString(), null);
        else {
            Intent resultData = new Intent().setData(photoUri);
            requireActivity().setResult(Activity.RESULT_OK, resultData);
            requireActivity().finish();
        }
    }
    public final void updateFlashIcon() {
        // ON and AUTO have their own icons; OFF and any other value get the flash-off icon.
        switch (cameraOptions.flash) {
        case ON:
            binding.flashButton
                    .setImageDrawable(ContextCompat.getDrawable(requireContext(),
                            R.drawable.ic_flash_on_white_24dp));
            break;
        case AUTO:
            binding.flashButton
                    .setImageDrawable(ContextCompat.getDrawable(requireContext(),
                            R.drawable.ic_flash_auto_white_24dp));
            break;
        default:
            binding.flashButton
                    .setImageDrawable(
                            ContextCompat.getDrawable( requireContext(),
                            R.drawable.ic_flash_off_white_24dp));
            break;
        }
    }
}
