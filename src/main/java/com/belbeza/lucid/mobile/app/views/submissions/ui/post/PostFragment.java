/*
 * Runs the screen where a user composes a submission (species, message, optional location and
 * contact details) and attaches images, then sends it through the presenter held in
 * submissionService. Camera photos (request 2002) are loaded by Glide into ImageAttachTarget,
 * which writes them to the folder that AppUtils.getSubmissionDir(submissionId) returns; the images
 * list, the grid adapter's data sources and selectedImageIndices all refer to the same positions.
 * Posting validates the form, may wait up to five seconds in LocationWaitTask for a fix, and then
 * sends the submission. onSubmissionPosted renames the folder to the returned uid, and images are
 * then posted one at a time, each onImagePosted starting the next. Dialog results come back to
 * onDialogResult keyed by request code, and the fragment attaches itself to the presenter in
 * onViewCreated and onStart and detaches in onDestroyView.
 */
package com.belbeza.lucid.mobile.app.views.submissions.ui.post;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.belbeza.lucid.mobile.app.views.images.grid.ImageGridView;
import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;
import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;
import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.mobile.ricedoctor_assam_en.R;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import core.AppContainer;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;

import callbacks.CallbackDispatcher;
import callbacks.ErrorConsumer;
import callbacks.FailureConsumer;
import app.capture.FeatureHandler;
import callbacks.MapResultCallback;
import callbacks.MenuClickHandler;
import callbacks.PathFunction;
import callbacks.PickResultCallback;

import listeners.BackHandler;
import listeners.DialogListener;
import listeners.ItemClickListener;
import common.ItemLongClickListener;

import consumers.AttachedImageConsumer;

import contract.ExternalResultContract;

import databinding.FragmentSubmissionsPostBinding;
import databinding.SubmissionsPostContentBinding;

import datasource.DataSource;

import dialogs.ConfirmDialogFragment;
import dialogs.MessageDialogFragment;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.Observable;

import app.data.DebugFlags;

import grid.ImageGridAdapter;

import app.data.SelectionStore;

import io.reactivex.internal.functions.Functions;

import input.Keyboard;

import ui.listeners.NavigationClickListener;
import ui.listeners.ViewClickListener;

import location.LocationHelper;
import location.PickLocationContract;

import logging.AppLog;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.base.BasePresenter;

import navhelpers.NavLookup;

import app.presenter.BaseSubmissionPresenter;

import preview.ImagePreviewContract;


import text.LocalizedText;


import io.reactivex.schedulers.Schedulers;

import sheets.AttachImageClickListener;
import sheets.TakePhotoClickListener;

import snackbar.PermissionActionListener;

import steps.PostSteps;

import utils.AppUtils;

import submit.BasePostFragment;
import submit.BitmapCallable;
import submit.BottomBarNavigationListener;
import submit.ContactSwitchListener;
import submit.LocationSwitchListener;
import submit.PostArgs;
import submit.PostClickListener;
import submit.PostFragmentCallback;
import submit.PostPresenter;
import submit.PostView;

import com.bumptech.glide.request.target.SimpleTarget;

import checks.InputChecks;


import app.util.AppHelpers;
import util.SaveImageMapper;

import androidx.viewbinding.ViewBindings;

/**
 * Serves as its own grid click and long-click listener and as the dialog listener, so grid taps,
 * long presses and confirm-dialog answers all arrive as callbacks on this instance.
 */
public class PostFragment extends BasePostFragment implements PostView, BackHandler, DialogListener, ItemClickListener, ItemLongClickListener {

    public final static int DEFAULT_CODE = 0;

    /**
     * Receives postSubmission, postImage and removeImage calls and owns the disposables that
     * background chains are added to. It must be assigned before onViewCreated runs, because that
     * method calls attachView on it unconditionally.
     */
    public PostPresenter submissionService;
    /**
     * Names the storage folder for attached images through AppUtils.getSubmissionDir. It comes
     * from saved state, then the arguments, or else a generated "tmp_" id, and onSubmissionPosted
     * replaces it with the uid the presenter returns.
     */
    public String submissionId;
    /**
     * Handles the attach, take-photo and location action ids. Each branch first hides the keyboard
     * from the root view, so binding must already exist when this listener fires.
     */
    public final ItemClickListener clickListener = new ItemClickListener() {
        @Override
        public void onViewClicked(View view) {
            Keyboard.hideFromView(binding.rootView);
            if(view.getId() == R.id.action_attach_image) {
                AppLog.debug("requestAddAttachment....");
                // Checks storage permission before opening the picker, so the first tap without
                // permission only raises the permission request; the user must tap again after
                // granting it.
                if(!hasStoragePermission()) {
                    requestStoragePermission();
                }
                else {
                    // launch the picker to choose an image
                    imagePickerLauncher.launch("image/*", null); // photo library or files
                }
            }
            else if(view.getId() == R.id.action_take_photo) {
                // requestTakePhoto repeats the storage check and adds the camera permission check,
                // so this branch needs no checks of its own.
                requestTakePhoto();
            }
            else if(view.getId() == R.id.action_select_location) {
                AppLog.debug("selectLocation...");
                // stop listening for location
                stopLocationUpdates();
                // Updates stop before the picker opens, so no new device fix arrives while the map
                // is in use. The current fix, if any, is converted to a LatLng start point;
                // without one the picker receives null.
                LatLng location = lastLocation != null
                        ? new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude())
                        : null;
                // launch the picker to choose a location
                mapPickerLauncher.launch(location, null);
            }
            else if(view.getId() == R.id.action_device_location) {
                // Clearing lastLocation and useMapLocation before restarting updates makes the
                // location field show the waiting text until a new device fix arrives, instead of
                // keeping a map-picked point.
                AppLog.debug("getDeviceLocation...");
                // clear location flag and listen for new location
                lastLocation = null;
                useMapLocation = false;
                startLocationUpdates();
            }
        }
    };

    /**
     * Attached images in grid order. An entry whose getUid() is null has not been posted yet, and
     * getUploadedImageCount, postImages and the 3005 save path all rely on that test.
     */
    public List<GalleryImage> images;
    /**
     * Grid positions chosen in selection mode. They are plain indices into images, so they stay
     * valid only while images is not reordered.
     */
    public Set<Integer> selectedImageIndices;
    /**
     * Its listening flag decides whether startLocationUpdates registers and whether postSubmission
     * waits for a fix.
     */
    public LocationHelper locationListener;
    /**
     * Path of the temp file created for the camera; the photo itself is taken from the Uri
     * returned to onActivityResult.
     */
    public String photoPath = null;
    /**
     * Saved and restored with instance state, and reset to false whenever the device location is
     * requested again.
     */
    public boolean useMapLocation = false;
    /**
     * Latest fix, or null when none is known. LocationWaitTask polls it from a background thread,
     * and buildSubmission sends it only while the location switch is on.
     */
    public Location lastLocation;
    public ImageGridAdapter imageGridAdapter;
    /**
     * Created in onCreateView. Every UI method here dereferences it, so none of them may run
     * before the view exists.
     */
    public FragmentSubmissionsPostBinding binding;

    public int selectedIndex;

    // launcher for selecting a location on the map
    public final ActivityResultLauncher<LatLng> mapPickerLauncher = registerForActivityResult(
            new PickLocationContract(), // The ActivityResultContract
            new MapResultCallback(this)// An ActivityResultCallback
    );

    // launcher for picking an image
    public final ActivityResultLauncher<String> imagePickerLauncher = registerForActivityResult(
            new ActivityResultContracts.GetContent(), // The ActivityResultContract
            new PickResultCallback(this, 5)// An ActivityResultCallback
    );

    // launcher for previewing an attached image
    @SuppressLint("NotifyDataSetChanged")
    public final ActivityResultLauncher<String> imagePreviewLauncher;

    /**
     * Activity-result registrations have to happen before the fragment is created, which is why
     * every launcher is registered in a field initialiser or in this constructor.
     */
    public PostFragment() {
        // Registers an ExternalResultContract whose results go to a CallbackDispatcher; no
        // launcher reference is kept for this registration.
        registerForActivityResult(new ExternalResultContract(), new CallbackDispatcher(this, 7));
        imagePreviewLauncher = registerForActivityResult(new ImagePreviewContract(), new PostFragmentCallback(this));
    }

    /**
     * Inflates the layout and builds both view bindings by hand, then sets up the image grid and
     * makes the location field read-only.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_submissions_post, container, false);
        // bind the views, reporting the first one that is missing
        int missingId = R.id.app_bar;
        // Each lookup first sets missingId (or missingContentId) to the id it is about to check.
        // If a lookup returns null, the nested ifs fall through and the exception names exactly
        // the first view that is absent.
        MaterialToolbar appBar = ViewBindings.findChildViewById(view, R.id.app_bar);
        // A labeled block lets the fab and scroll-view failures jump straight to the top-level
        // throw, while failures inside the content view end at the content-level throw.
        bindViews: {
            if(appBar != null) {
                missingId = R.id.app_bar_layout;
                AppBarLayout appBarLayout = ViewBindings.findChildViewById(view, R.id.app_bar_layout);
                if(appBarLayout != null) {
                    missingId = R.id.bottom_app_bar;
                    BottomAppBar bottomAppBar = ViewBindings.findChildViewById(view, R.id.bottom_app_bar);
                    if(bottomAppBar != null) {
                        missingId = R.id.content;
                        View content = ViewBindings.findChildViewById(view, R.id.content);
                        if(content != null) {
                            // Views under content are looked up inside content rather than the
                            // root, and their failure message is resolved from the content view's
                            // resources. For example, a missing location_switch leaves
                            // missingContentId at that id, and the throw names it.
                            int missingContentId = R.id.contact_email_input;
                            TextInputEditText contactEmailInput = ViewBindings.findChildViewById(content,
                                    R.id.contact_email_input);
                            if(contactEmailInput != null) {
                                missingContentId = R.id.contact_email_layout;
                                TextInputLayout contactEmailLayout = ViewBindings.findChildViewById(content,
                                        R.id.contact_email_layout);
                                if(contactEmailLayout != null) {
                                    missingContentId = R.id.contact_layout;
                                    LinearLayout contactLayout = ViewBindings.findChildViewById(content,
                                            R.id.contact_layout);
                                    if(contactLayout != null) {
                                        missingContentId = R.id.contact_name_input;
                                        TextInputEditText contactNameInput = ViewBindings.findChildViewById(content,
                                                R.id.contact_name_input);
                                        if(contactNameInput != null) {
                                            missingContentId = R.id.contact_name_layout;
                                            TextInputLayout contactNameLayout = ViewBindings.findChildViewById(content,
                                                    R.id.contact_name_layout);
                                            if(contactNameLayout != null) {
                                                missingContentId = R.id.contact_switch;
                                                SwitchMaterial contactSwitch = ViewBindings.findChildViewById(content,
                                                        R.id.contact_switch);
                                                if(contactSwitch != null) {
                                                    missingContentId = R.id.image_grid_view;
                                                    ImageGridView imageGridView = ViewBindings.findChildViewById(content,
                                                            R.id.image_grid_view);
                                                    if(imageGridView != null) {
                                                        missingContentId = R.id.images_layout;
                                                        FrameLayout imagesLayout = ViewBindings.findChildViewById(content,
                                                                R.id.images_layout);
                                                        if(imagesLayout != null) {
                                                            missingContentId = R.id.input_layout;
                                                            LinearLayout inputLayout = ViewBindings.findChildViewById(content,
                                                                    R.id.input_layout);
                                                            if(inputLayout != null) {
                                                                missingContentId = R.id.location_latlng_input;
                                                                TextInputEditText locationLatlngInput = ViewBindings.findChildViewById(content,
                                                                        R.id.location_latlng_input);
                                                                if(locationLatlngInput != null) {
                                                                    missingContentId = R.id.location_latlng_layout;
                                                                    TextInputLayout locationLatlngLayout = ViewBindings.findChildViewById(content,
                                                                            R.id.location_latlng_layout);
                                                                    if(locationLatlngLayout != null) {
                                                                        missingContentId = R.id.location_layout;
                                                                        LinearLayout locationLayout = ViewBindings.findChildViewById(content,
                                                                                R.id.location_layout);
                                                                        if(locationLayout != null) {
                                                                            missingContentId = R.id.location_switch;
                                                                            SwitchMaterial locationSwitch = ViewBindings.findChildViewById(content,
                                                                                    R.id.location_switch);
                                                                            if(locationSwitch != null) {
                                                                                missingContentId = R.id.message_input;
                                                                                TextInputEditText messageInput = ViewBindings.findChildViewById(content,
                                                                                        R.id.message_input);
                                                                                if(messageInput != null) {
                                                                                    missingContentId = R.id.message_layout;
                                                                                    TextInputLayout messageLayout = ViewBindings.findChildViewById(content,
                                                                                            R.id.message_layout);
                                                                                    if(messageLayout != null) {
                                                                                        missingContentId = R.id.species_input;
                                                                                        AutoCompleteTextView speciesInput = ViewBindings.findChildViewById(content,
                                                                                                R.id.species_input);
                                                                                        if(speciesInput != null) {
                                                                                            missingContentId = R.id.species_layout;
                                                                                            TextInputLayout speciesLayout = ViewBindings.findChildViewById(content,
                                                                                                    R.id.species_layout);
                                                                                            if(speciesLayout != null) {
                                                                                                // The content view must be a ConstraintLayout and
                                                                                                // the root must be a CoordinatorLayout; the casts
                                                                                                // fail otherwise.
                                                                                                SubmissionsPostContentBinding contentBinding = new SubmissionsPostContentBinding(
                                                                                                        (ConstraintLayout) content,
                                                                                                        contactEmailInput, contactEmailLayout, contactLayout,
                                                                                                        contactNameInput, contactNameLayout, contactSwitch,
                                                                                                        imageGridView, imagesLayout, inputLayout,
                                                                                                        locationLatlngInput, locationLatlngLayout, locationLayout,
                                                                                                        locationSwitch, messageInput, messageLayout,
                                                                                                        speciesInput, speciesLayout);
                                                                                                FloatingActionButton fab = ViewBindings.findChildViewById(view,
                                                                                                        R.id.fab);
                                                                                                if(fab != null) {
                                                                                                    NestedScrollView scrollView = ViewBindings.findChildViewById(view,
                                                                                                            R.id.scroll_view);
                                                                                                    if(scrollView != null) {
                                                                                                        binding = new FragmentSubmissionsPostBinding((CoordinatorLayout) view,
                                                                                                                appBar, appBarLayout, bottomAppBar, contentBinding, fab, scrollView);
                                                                                                        // setup image grid
                                                                                                        int columnCount = getResources().getInteger(R.integer.image_grid_number_columns);
                                                                                                        // The column count comes from an integer resource,
                                                                                                        // so different resource qualifiers can change the
                                                                                                        // grid width without code changes.
                                                                                                        GridLayoutManager layoutManager = new GridLayoutManager(requireActivity(), columnCount);
                                                                                                        binding.content.imageGridView.setLayoutManager(layoutManager);
                                                                                                        // imageGridAdapter is built in onCreate, which
                                                                                                        // always runs before onCreateView, so the adapter is
                                                                                                        // never null here.
                                                                                                        binding.content.imageGridView.setAdapter(imageGridAdapter);

                                                                                                        // make the location text read only
                                                                                                        binding.content.locationLatlngInput.setFocusable(false);
                                                                                                        // TYPE_NULL together with the focus, click and
                                                                                                        // cursor settings below stops the keyboard and text
                                                                                                        // selection, so this field only displays what
                                                                                                        // updateLocationText writes.
                                                                                                        binding.content.locationLatlngInput.setInputType(InputType.TYPE_NULL);
                                                                                                        TextView locationText = binding.content.locationLatlngInput;
                                                                                                        locationText.setFocusable(false);
                                                                                                        locationText.setFocusableInTouchMode(false);
                                                                                                        locationText.setClickable(false);
                                                                                                        locationText.setLongClickable(false);
                                                                                                        locationText.setCursorVisible(false);
                                                                                                        return binding.rootView;
                                                                                                    }
                                                                                                    // Reached only when fab was found but scroll_view
                                                                                                    // was not.
                                                                                                    missingId = R.id.scroll_view;
                                                                                                    break bindViews;
                                                                                                }
                                                                                                missingId = R.id.fab;
                                                                                                break bindViews;
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Reached when any view inside content is missing; missingContentId
                            // holds the last id tried, which is the one that returned null.
                            String resourceName = content.getResources().getResourceName(missingContentId);
                            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                        }
                    }
                }
            }
        }
        // Reached when a top-level view (app bar, app bar layout, bottom bar, content or fab) is
        // missing.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Restores the id and images, picks the storage folder and builds the grid adapter with its
     * two data sources. The view state keys are restored later in onViewCreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationListener = new LocationHelper(requireActivity());

        // Only the id and the image list come back here; the selection, location and map flag are
        // restored in onViewCreated once views exist.
        if(savedInstanceState != null) { // Restore value of members from saved state
            submissionId = savedInstanceState.getString("_item_id");
            images = savedInstanceState.getParcelableArrayList("_images");
        }
        // A fresh start or a bundle without "_images" leaves images null, so an empty list is
        // supplied; the adapter's data source calls images.size() and needs a non-null list.
        if(images == null) {
            images = new ArrayList<>();
        }

        if(selectedImageIndices == null) {
            selectedImageIndices = new HashSet<>();
        }
        Bundle args = this.requireArguments();
        // A restored id is kept, so the restored images stay in its folder.
        if (submissionId == null) this.submissionId = args.getString("_item_id");
        // With no saved or argument id, a "tmp_" id plus the current millisecond count names a
        // temporary folder. onSubmissionPosted later renames that folder to the server uid.
        if(submissionId == null) {
            this.submissionId = "tmp_" + System.currentTimeMillis();
        }
        imageGridAdapter = new ImageGridAdapter(requireActivity(), Glide.with(this));
        // The storage path is a file Uri string built from the submission folder;
        // onSubmissionPosted later overwrites it with a plain path.
        imageGridAdapter.storagePath = Uri.fromFile(AppUtils.getSubmissionDir(submissionId)).toString();
        imageGridAdapter.addEnabled = true;
        imageGridAdapter.selectionMode = false;
        imageGridAdapter.notifyDataSetChanged();

        // setup select grid image adapter
        imageGridAdapter.imageSource = new DataSource() {
            // The image source reads the live images list, so adding or removing entries only
            // needs a notify call on the adapter to show.
            @Override
            public int getDataCount() {
                return images.size();
            }

            @Override
            public Object getDataItemAt(int index) {
                return images.get(index);
            }
        };
        // getDataCount is the number of selected images, which updateTitle uses. getDataItemAt(i)
        // answers 1 when position i is selected and 0 otherwise; for example, with {0, 2}
        // selected, item 1 is 0 and item 2 is 1.
        imageGridAdapter.selectionSource = new DataSource() {
            @Override
            public int getDataCount() {
                return selectedImageIndices.size();
            }

            @Override
            public Object getDataItemAt(int index) {
                return selectedImageIndices.contains(index) ? 1 : 0;
            }
        };
        // The same resource limit is checked again in onAttachImage, addImageFromUri and
        // showImageMenu.
        imageGridAdapter.maxImages = LocalizedText.getInteger(R.integer.submissions_maximum_images);
        imageGridAdapter.clickListener = this;
        imageGridAdapter.longClickListener = this;
    }

    /**
     * Only request codes 2004 and 2005 have cases; any other code is only logged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AppLog.debug("onRequestPermissionsResult, requestCode: %d", requestCode);
        switch (requestCode) {
            // 2004 is the camera request from requestTakePhoto, so a grant resumes the photo flow
            // at once.
            case 2004:
                if (AppHelpers.isGranted(grantResults)) {
                    requestTakePhoto();
                }
                break;
            // 2005 is the location request. On refusal the switch is turned off so its state
            // matches the missing permission.
            case 2005:
                if (AppHelpers.isGranted(grantResults)) {
                    startLocationUpdates();
                } else {
                    binding.content.locationSwitch.setChecked(false);
                }
                break;
        }
    }

    /**
     * Always returns true, so the host never handles the back press itself; the fragment either
     * leaves selection mode, asks to discard, or finishes.
     */
    @Override
    public boolean onBackPressed() {
        // handle action mode
        if(imageGridAdapter.selectionMode) {
            // Leaving selection mode clears the chosen positions first, so the grid and the title
            // drop their selection state together.
            selectedImageIndices.clear();
            setSelectionMode(false);
            updateTitle();
            return true;
        }
        // check if model is dirty
        AppLog.info("isModelDirty...");
        // The form counts as dirty when any image is attached or the message is non-empty; species
        // and contact fields alone do not trigger the prompt.
        boolean modelIsDirty = this.images.size() > 0 || InputChecks.isNotEmpty(buildSubmission().message);
        if(modelIsDirty) {
            AppLog.debug("showDiscardChangesDialog...");
            // Request code 3001 returns to onDialogResult, where a positive answer calls
            // finishWithResult(false) and deletes the temp folder.
            ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(
                    3001,
                    getString(R.string.confirm_discard_changes_message)
            );
            dialog.requireArguments().putString("_positive_text", getString(R.string.button_discard));
            dialog.requireArguments().putString("_negative_text", getString(R.string.button_cancel));
            dialog.show(getParentFragmentManager(), "_confirm_dialog");
            return true;
        }

        // A clean form finishes as cancelled; with no images, finishWithResult has no folder to
        // delete.
        finishWithResult(false);
        return true;
    }

    /**
     * Validates the form, may defer until a location arrives, stores the switch and contact
     * choices, and then sends the built submission. The outcome comes back in onSubmissionPosted
     * or onSubmissionError.
     */
    public final void postSubmission() {
        AppLog.debug("postSubmission...");
        Keyboard.hide(requireActivity());

        // Fields are checked in order: species, then message, then contact name and email if the
        // contact switch is on. Only the first failing field gets an error. For example, an empty
        // species and an empty message show only the species error until species is filled.
        boolean isValid = true;
        if(InputChecks.isEmpty(binding.content.speciesInput.getText())) {
            binding.content.speciesLayout.setError("Please select a species");
            isValid = false;
        }
        else {
            binding.content.speciesLayout.setErrorEnabled(false);
            if(InputChecks.isEmpty(binding.content.messageInput.getText())) {
                binding.content.messageLayout.setError("Please enter a message");
                isValid = false;
            }
            else {
                binding.content.messageLayout.setErrorEnabled(false);
                // Contact fields are validated only while the contact switch is on; with it off,
                // isValid stays true from its initial value.
                if(binding.content.contactSwitch.isChecked()) {
                    // validate contact input
                    if(InputChecks.isEmpty(binding.content.contactNameInput.getText())) {
                        binding.content.contactNameLayout.setError("Please enter your name");
                        isValid = false;
                    }
                    else {
                        binding.content.contactNameLayout.setErrorEnabled(false);
                        if(InputChecks.isEmpty(binding.content.contactEmailInput.getText())) {
                            binding.content.contactEmailLayout.setError("Please enter your email address");
                            isValid = false;
                        }
                        else {
                            binding.content.contactEmailLayout.setErrorEnabled(false);
                            isValid = true;
                        }
                    }
                }
            }
        }
        // Any validation failure stops here, before any preference is written and before location
        // updates are touched.
        if(!isValid) {
            return;
        }

        // check location status
        if(lastLocation == null) {
            AppLog.debug("location not found, keep listening?");
            // The method waits only while no fix is known and updates are still registered.
            // LocationWaitTask calls stopLocationUpdates before calling postSubmission again, so
            // on that second pass listening is false and the submission goes ahead, with or
            // without a location.
            boolean isListening = locationListener != null && locationListener.listening;
            if(isListening) {
                // start background task to wait for location
                new LocationWaitTask(this).execute(requireContext());
                return;
            }
        }

        // Stopping updates here keeps the location fixed while the submission is built and sent.
        stopLocationUpdates();

        // remember location and contact choices
        saveBooleanPreference("_send_location", binding.content.locationSwitch.isChecked());
        // These stored values are what onViewCreated reads back to preset the switches and contact
        // fields on the next visit.
        saveBooleanPreference("_send_contact", binding.content.contactSwitch.isChecked());
        // Contact text is stored even when the contact switch is off, so the fields are prefilled
        // next time.
        String contactName = DebugFlags.getText(binding.content.contactNameInput);
        saveStringPreference("_contact_name", contactName);
        String contactEmail = DebugFlags.getText(binding.content.contactEmailInput);
        saveStringPreference("_contact_email", contactEmail);

        // show progress dialog
        showProgress(1001);

        // call post method
        Submission submission = buildSubmission();
        // showProgress(1001) must come first, since the success and error callbacks dismiss the
        // "_progress_dialog" tag.
        submissionService.postSubmission(submission);
    }

    /**
     * Polls lastLocation off the main thread, then re-enters postSubmission on the main thread.
     * Only a weak reference to the fragment is held, so every step checks that the fragment still
     * exists and is attached.
     */
    @SuppressLint("StaticFieldLeak")
    public static class LocationWaitTask extends AsyncTask<Context, Void, Boolean> {

        /**
         * A cleared reference means the fragment is gone; each callback then does nothing.
         */
        public final WeakReference<PostFragment> fragmentRef;

        public LocationWaitTask(PostFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Shows the waiting message through the fragment's progress dialog, which onPostExecute
         * and onCancelled close by the "_progress_dialog" tag.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            PostFragment fragment = fragmentRef.get();
            if(fragment != null && !fragment.isDetached()) {
                String message = LocalizedText.getString(R.string.submissions_waiting_for_location);
                fragment.showProgressDialog(message);
            }
        }

        /**
         * Returns true when a fix appears within the time limit and false on timeout or
         * interruption. onPostExecute ignores this value.
         */
        @Override
        public Boolean doInBackground(Context... params) {
            try {
                // wait for 1.5s to see if we get a fast location
                long time = Calendar.getInstance().getTimeInMillis();
                // First phase: sleeps in 250 ms steps until 1.5 s have passed since start, then
                // checks once for a fast fix.
                while (Calendar.getInstance().getTimeInMillis() - time < 1500) {
                    Thread.sleep(250);
                }
                // The reference is read once and reused in the loop below; if it was already
                // cleared, the loop simply runs to the timeout.
                PostFragment fragment = fragmentRef.get();
                if(fragment != null && fragment.lastLocation != null) {
                    AppLog.debug("waitForLocation, found in initial sleep...");
                    return true;
                }

                // wait until timeout (5s)
                while (Calendar.getInstance().getTimeInMillis() - time < 5000) {
                    // Second phase: polls every 250 ms until 5 s from the same start time. For
                    // example, a fix arriving at 2.1 s is seen at the next check, around 2.25 s.
                    Thread.sleep(250);
                    if (fragment != null && fragment.lastLocation != null) return true;
                }
            } catch (InterruptedException e) {
                AppLog.error("waitForLocation, thread interrupted...");
            }
            // Also reached after an interruption, which is logged rather than rethrown.
            return false;
        }

        /**
         * Closes the waiting dialog and stops updates before calling postSubmission, so the second
         * pass skips the wait branch whether or not a fix was found.
         */
        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            PostFragment fragment = fragmentRef.get();
            if(fragment != null && !fragment.isDetached()) {
                // close progress dialog
                AppHelpers.dismissDialog(fragment.getParentFragmentManager(), "_progress_dialog");
                // stop listening and send request
                fragment.stopLocationUpdates();
                // Re-runs validation from the start, so the form is checked again with whatever
                // the user left in it.
                fragment.postSubmission();
            }
        }

        /**
         * On cancellation the dialog is closed and updates are stopped, but nothing is posted.
         */
        @Override
        public void onCancelled(Boolean success) {
            super.onCancelled(success);
            PostFragment fragment = fragmentRef.get();
            if(fragment != null && !fragment.isDetached()) {
                // close progress dialog
                AppHelpers.dismissDialog(fragment.getParentFragmentManager(), "_progress_dialog");
                // stop listening
                fragment.stopLocationUpdates();
            }
        }
    }

    /**
     * Each missing permission ends the method after asking for it, so the user repeats the action
     * once it is granted; a camera grant resumes automatically through request 2004.
     */
    public final void requestTakePhoto() {
        AppLog.debug("requestTakePhoto....");
        // Storage comes first; without it, only the storage request runs and camera permission is
        // not checked yet.
        if(!this.hasStoragePermission()) {
            requestStoragePermission();
            return;
        }
        // Build intent for CAMERA
        boolean hasPermission = (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED);
        // Camera permission must be granted before any file is created or any intent is built.
        if(!hasPermission) {
            boolean shouldProvideRationale = ActivityCompat
                    .shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.CAMERA);
            // The rationale case shows an indefinite snackbar (duration -2) whose OK action is
            // handled by PermissionActionListener; otherwise the system dialog is requested with
            // code 2004.
            if (shouldProvideRationale) {
                // Provide an additional rationale to the user. This would happen if the user denied the
                // request previously, but didn't check "Don't ask again".  Only option presented
                // is to retry or respect their choice.
                Snackbar snackbar = Snackbar.make(requireActivity().findViewById(R.id.content),
                                R.string.camera_permission_justification, -2); // duration: indefinite
                snackbar.setAction("OK", new PermissionActionListener(this, 4));
                snackbar.show();
            } else {
                // Request permission. It's possible this can be auto answered if device policy
                // sets the permission in a given state or the user denied the request previously
                // with check the the "Do not ask again" checkbox.
                ActivityCompat.requestPermissions(requireActivity(), new String[] { Manifest.permission.CAMERA },
                        2004);
            }
            // Stops here in both branches; the photo flow resumes only through a later call.
            return;
        }

        // Dispatch intent to take photo
        // reset the VM policy before handing the capture file to the camera
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // A builder with nothing enabled yields a policy that detects nothing, which replaces any
        // VM policy set earlier in the process.
        StrictMode.setVmPolicy(builder.build());
        // create a file for the image to be stored
        File imageFile;
        // The temp file goes in the app's external Pictures folder with a "JPEG_<millis>_" prefix.
        // If it cannot be created, no camera intent is sent.
        try {
            imageFile = File.createTempFile("JPEG_" + System.currentTimeMillis() + "_", ".jpg",
                    requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        } catch (IOException ex) {
            AppLog.exception(ex,"error creating imageFile for capture");
            return;
        }
        // photoPath names the file handed to the camera; the handler for request 2002 takes the
        // photo from the Uri that the camera returns.
        this.photoPath = imageFile.getPath();
        AppLog.info("lastPhotoPath: %s", this.photoPath);
        // The intent names the app's own capture activity explicitly, not a system camera.
        Intent intent = new Intent(requireActivity(), com.belbeza.lucid.mobile.app.views.images.capture.ImageCaptureActivity.class);
        // The activity is started only if the intent resolves; otherwise the temp file stays
        // unused and nothing further happens.
        if (intent.resolveActivity(requireActivity().getPackageManager()) != null) {
            // The authority must match the FileProvider declared for the package, or getUriForFile
            // throws.
            String authorities = requireActivity().getPackageName() + ".fileprovider";
            Uri imageUri = FileProvider.getUriForFile(requireActivity(), authorities, imageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // Request code 2002 brings the result to onActivityResult, which adds the image from
            // the returned Uri.
            startActivityForResult(intent, 2002);
        }
    }

    /**
     * Detaches only if attached, so a second call causes no double detach; onStart or
     * onViewCreated reattach it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // detach from the submission service
        if(submissionService.isViewAttached()) {
            submissionService.detachView();
        }
    }

    /**
     * "_item_id" and "_images" are read back in onCreate; the selection, location and map flag
     * keys are read in onViewCreated.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Save the state member _item_id
        savedInstanceState.putString("_item_id", submissionId);
        // Save the state member _images
        savedInstanceState.putParcelableArrayList("_images", AppUtils.toArrayList(images));
        // Save the state member _image_grid_selection_mode
        savedInstanceState.putBoolean("_image_grid_selection_mode", imageGridAdapter.selectionMode);
        // Save the state member _image_grid_selection_set
        savedInstanceState.putIntegerArrayList("_image_grid_selection_set", AppUtils.toArrayList(selectedImageIndices));
        // Save the state member _last_location
        savedInstanceState.putParcelable("_last_location", lastLocation);
        // Save the state member _use_map_location
        savedInstanceState.putBoolean("_use_map_location", this.useMapLocation);
    }

    /**
     * onViewCreated already attaches before onStart. This check matters when onStart runs again,
     * after the presenter was detached elsewhere.
     */
    @Override
    public void onStart() {
        super.onStart();
        // attach to the submission service
        if (!submissionService.isViewAttached()) {
            submissionService.attachView(this);
        }
    }

    /**
     * Wires listeners, restores switch and contact preferences and saved view state, fills the
     * species list, then sets visibility and the title to match.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Setup submission service
        submissionService.attachView(this);

        // Setup views
        binding.appBarLayout.bringToFront();
        // The numeric arguments pass a selector to each shared listener class; the handling they
        // map to lives in those classes.
        binding.appBar.setNavigationOnClickListener(new PostClickListener(this, 0));
        binding.appBar.setOnMenuItemClickListener(new FeatureHandler(this, 5));
        binding.bottomAppBar.replaceMenu(R.menu.post_submission_bottom_menu);
        binding.bottomAppBar.setNavigationOnClickListener(BottomBarNavigationListener.INSTANCE);
        binding.bottomAppBar.setOnMenuItemClickListener(new MenuClickHandler(this, 6));
        binding.fab.setOnClickListener(new ViewClickListener(this, 4));
        binding.content.locationSwitch.setOnCheckedChangeListener(new LocationSwitchListener(this));
        Context context = this.requireContext();
        int mode = Context.MODE_PRIVATE;
        String name = "submissions";
        // Reads the same private "submissions" file that the save helpers write.
        SharedPreferences prefs = context.getSharedPreferences(name, mode);
        // setChecked runs after the listener is installed, so a stored true fires
        // LocationSwitchListener as if the user had switched it on.
        binding.content.locationSwitch.setChecked(prefs.getBoolean("_send_location", false));
        binding.content.contactSwitch.setOnCheckedChangeListener(new ContactSwitchListener(this));
        binding.content.contactSwitch.setChecked(prefs.getBoolean("_send_contact", false));
        // Handle saved state
        if(savedInstanceState != null) {
            // Saved values are applied after the preference defaults, so a restored selection and
            // location override anything the listeners set.
            boolean selectionMode = false;
            if(savedInstanceState.containsKey("_image_grid_selection_mode")) {
                selectionMode = savedInstanceState.getBoolean("_image_grid_selection_mode", false);
            }
            // A missing or empty saved list leaves the selection empty rather than null.
            ArrayList<Integer> indices = savedInstanceState.getIntegerArrayList("_image_grid_selection_set");
            Set<Integer> selectedIndices = new HashSet<>();
            if (AppUtils.isNotEmpty(indices)) {
                selectedIndices.addAll(indices);
            }
            // The set is refilled in place rather than replaced, because the adapter's
            // selectionSource reads this same set instance.
            this.selectedImageIndices.clear();
            this.selectedImageIndices.addAll(selectedIndices);
            // setSelectionMode also switches the fab, the bars, the input area and the menu, so
            // the restored screen matches the saved mode.
            setSelectionMode(selectionMode);

            // Restoring lastLocation does not update the location text; that happens the next time
            // updateLocationText runs.
            useMapLocation = savedInstanceState.getBoolean("_use_map_location", false);
            lastLocation = savedInstanceState.getParcelable("_last_location");
        }
        // Setup species text using user's identification history
        Set<Integer> entityIds = SelectionStore.getInstance().getEntityIds();
        // The species passed in the arguments is preselected when it matches one of those entity
        // names.
        String speciesSelected = PostArgs.fromBundle(getArguments()).getSpecies();
        // Get previously identified entity names for list
        List<Entity> entities;
        try {
            if (false) {
                throw (SQLException) null;
            }
            entities = AppContainer.getInstance().getDatabase().getEntityDao().getEntities(entityIds);
        } catch (SQLException ex) {
            AppLog.exception(ex,"error loading entities: %s", ex.getMessage());
            // On a database error the list starts empty and only the "other" entry is offered.
            entities = new ArrayList<>();
        }
        // index counts adapter rows while entities are added, so selected ends up as the adapter
        // position of the last name matching speciesSelected, compared ignoring case; it stays -1
        // if none matches.
        int index = 0;
        int selected = -1;
        selectedIndex = -1;
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this.requireActivity(),
                R.layout.input_list_item);
        for(Entity entity : entities) {
            String entityName = AppHelpers.getEntityName(entity);
            adapter.add(entityName);
            if(entityName.equalsIgnoreCase(speciesSelected)) {
                selected = index;
            }
            index += 1;
        }
        // "Other" is always the final entry, after all entity names, so the matched positions
        // above are not shifted.
        adapter.add(getString(R.string.other));
        AppLog.debug("selected: %d", selectedIndex);
        binding.content.speciesInput.setAdapter(adapter);
        // Pre-select the matching species
        if (selected >= 0) {
            // The second argument false sets the text without filtering, so the dropdown does not
            // pop open on a preset value.
            String selectedText = adapter.getItem(selected).toString();
            binding.content.speciesInput.setText(selectedText, false);
        }
        // Setup contact text
        binding.content.contactNameInput.setText(prefs.getString("_contact_name", ""));
        binding.content.contactEmailInput.setText(prefs.getString("_contact_email", ""));
        // update ui
        setImagesVisible(true);
        boolean locationVisible = binding.content.locationSwitch.isChecked();
        binding.content.locationLayout.setVisibility(locationVisible ? View.VISIBLE : View.GONE);
        setContactFieldsVisible(binding.content.contactSwitch.isChecked());
        updateTitle();
    }

    /**
     * Handles the fab, grid image cells and the add cell; grid cells carry their position in the
     * R.id.position tag.
     */
    @Override
    public void onViewClicked(View view) {
        // Handle view actions
        if(view.getId() == R.id.fab) { // submit button
            AppLog.debug("fab clicked...");
            // verify input and do submission
            postSubmission();
        }
        else if(view.getId() == R.id.image_layout) {
            // The position tag gives the index in images, and selectImage either toggles it or
            // previews it, depending on the mode.
            int position = AppUtils.getIntTag(view, R.id.position);
            selectImage(position);
        }
        else if(view.getId() == R.id.add_image_layout) {
            // show image menu
            showImageMenu();
        }
    }

    /** A long press on an image starts selection mode with that image selected. */
    @Override
    public boolean onViewLongClicked(View view) {
        // Selection mode is set before the toggle, because selectImage only toggles in selection
        // mode; otherwise the long-pressed image would open the preview instead of being selected.
        setSelectionMode(true);
        selectImage(AppUtils.getIntTag(view, R.id.position));
        return true;
    }

    /**
     * Finishing with true keeps the submission folder, since finishWithResult deletes it only when
     * no action was taken.
     */
    @Override
    public void onImagesSaved() {
        AppLog.debug("onImagesSaved");
        finishWithResult(true);
    }

    /**
     * The folder must be renamed before any image is posted, because postImages resolves image
     * files from the uid-named folder.
     */
    @Override
    public void onSubmissionPosted(Submission item) {
        AppLog.debug("onSubmissionPosted: %s", item);
        // check uid
        final String fromId = this.submissionId;
        final String uid = item.uid;
        AppLog.debug("updateSubmissionId: %s", uid);
        // update local storage folder name to use uid
        File from = AppUtils.getSubmissionDir(fromId);
        // The old folder is resolved from fromId before the field changes; after this line,
        // getSubmissionDir returns the uid folder.
        this.submissionId = uid;
        File to = AppUtils.getSubmissionDir(uid);
        // Renaming happens only if the temp folder exists, which it does only after an image was
        // saved there.
        if(DebugFlags.exists(from)) {
            from.renameTo(to);
        }
        // update image grid storage folder
        imageGridAdapter.storagePath = to.getPath();

        // close the progress dialog
        if (isDialogShowing("_progress_dialog")) {
            AppHelpers.dismissDialog(getParentFragmentManager(), "_progress_dialog");
        }
        // Images posted in an earlier attempt already carry a uid and are skipped. For example,
        // with three images and none uploaded, 0 < 3 starts postImages; with no images, 0 < 0 is
        // false and success shows at once.
        int count = getUploadedImageCount();
        final int total = getImageCount();
        if(count < total) {
            // post each image
            postImages(submissionId);
        }
        else {
            // show success message
            String message = getString(R.string.submissions_success);
            showMessageDialog(message);
        }
    }

    /**
     * Request code 3005 sends the answer to onDialogResult: retry posts the remaining images, and
     * later saves them and finishes.
     */
    @Override
    public void onImageError(String errorMessage, Throwable error) {
        AppLog.exception(error, "onImageError: %s", errorMessage);
        if (isDialogShowing("_progress_dialog")) {
            AppHelpers.dismissDialog(getParentFragmentManager(), "_progress_dialog");
        }
        // display error dialog for retry
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(
                3005,
                errorMessage
        );
        // The title, second message line and button labels are placed in the dialog's arguments
        // under the keys that ConfirmDialogFragment reads.
        dialog.requireArguments().putString("_title", getString(R.string.submissions_error_image));
        dialog.requireArguments().putString("_message_2",
                getString(R.string.submissions_retry_or_later));
        dialog.requireArguments().putString("_positive_text", getString(R.string.button_retry));
        dialog.requireArguments().putString("_negative_text", getString(R.string.button_later));
        dialog.show(getParentFragmentManager(), "_confirm_dialog");
    }

    /**
     * Request code 3004 sends the answer to onDialogResult: retry resends the submission, and
     * later falls through to the 3005 save path.
     */
    @Override
    public void onSubmissionError(String errorMessage, Throwable error) {
        AppLog.exception(error, "onSubmissionError: %s", errorMessage);
        if (isDialogShowing("_progress_dialog")) {
            AppHelpers.dismissDialog(getParentFragmentManager(), "_progress_dialog");
        }
        // display error dialog for retry or cancel
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(
                3004,
                errorMessage
        );
        dialog.requireArguments().putString("_title", getString(R.string.submissions_error_submission));
        dialog.requireArguments().putString("_message_2",
                getString(R.string.submissions_retry_or_later));
        dialog.requireArguments().putString("_positive_text", getString(R.string.button_retry));
        dialog.requireArguments().putString("_negative_text", getString(R.string.button_later));
        dialog.show(getParentFragmentManager(), "_confirm_dialog");
    }

    /**
     * Completion is judged by getUploadedImageCount, which counts images with a uid. For example,
     * with three images, after the second post the count of 2 is below 3 and the third is posted;
     * at 3 the success dialog closes the flow.
     */
    @Override
    public void onImagePosted(GalleryImage image) {
        AppLog.debug("onImagePosted: %s", image);
        // check if is finished
        if(getUploadedImageCount() >= getImageCount()) {
            AppHelpers.dismissDialog(getParentFragmentManager(), "_progress_dialog");
            showMessageDialog(getString(R.string.submissions_success));
        }
        else {
            // post next image
            postImages(submissionId);
        }
    }

    /**
     * The progress dialog is closed before the error dialog, so the two are never shown at the
     * same time.
     */
    @Override
    public void onError(String errorMessage, Throwable error) {
        super.onError(errorMessage, error);
        if (isDialogShowing("_progress_dialog")) {
            AppHelpers.dismissDialog(getParentFragmentManager(), "_progress_dialog");
        }
        showErrorDialog(getString(R.string.dialog_error), errorMessage);
    }

    /**
     * Answers are keyed by request code: 3000 is the success message, 3001 discard, 3002 remove
     * selected, 3003 post, 3004 submission retry and 3005 image retry. For most codes only
     * RESULT_OK acts; 3004 and 3005 also handle the negative answer.
     */
    @Override
    public void onDialogResult(int requestCode, int resultCode, Serializable data) {
        AppLog.debug("onDialogResult, requestCode: %d resultCode: %d", requestCode, resultCode);

        if(3002 == requestCode && Activity.RESULT_OK == resultCode) {
            removeSelectedImages();
        }
        else if (3001 == requestCode && Activity.RESULT_OK == resultCode) {
            finishWithResult(false);
        }
        else if (3000 == requestCode && Activity.RESULT_OK == resultCode) {
            finishWithResult(true);
        }
        else if (3003 == requestCode && Activity.RESULT_OK == resultCode) {
            postSubmission();
        }
        else if (3004 == requestCode) {
            // A retry rebuilds the submission from the current form instead of reusing the failed
            // one.
            if (Activity.RESULT_OK == resultCode) {
                AppLog.debug("retryPostSubmission...");
                // show progress dialog
                showProgress(1001);
                // call post method
                this.submissionService.postSubmission(buildSubmission());
            } else {
                // Later keeps the post: the unsent submission stays listed, and its images are
                // saved as for an image error (3005), then the screen finishes.
                onDialogResult(3005, resultCode, data);
            }
        }
        else if (3005 == requestCode) {
            // On retry, postImages collects the images that still lack a uid, so images already
            // posted are not sent again.
            if (Activity.RESULT_OK == resultCode) {
                // post the remaining images
                this.postImages(submissionId);
            } else {
                // save the images not yet posted, then finish
                AppLog.debug("saveImages: %s", submissionId);
                // Only images without a uid are saved; those that reached the server are left out.
                ArrayList imagesToSave = new ArrayList();
                for (GalleryImage item : this.images) {
                    if(item.getUid() == null) {
                        imagesToSave.add(item);
                    }
                }
                BasePresenter presenter = this.submissionService;
                // Saving runs on the io scheduler: items pass PostSteps.FILTER, are mapped by
                // SaveImageMapper into the current submission folder, collected into one list and
                // delivered on the main thread. The subscription is added to the presenter's
                // disposables, so the presenter can dispose it.
                presenter.disposables.add(Observable.fromIterable(imagesToSave)
                        .subscribeOn(Schedulers.io())
                        .filter(PostSteps.FILTER)
                        .flatMap(new SaveImageMapper(presenter, submissionId))
                        .toList()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CallbackDispatcher(presenter, 8), new ErrorConsumer(presenter, 7)));
            }
        }
    }

    /**
     * At the limit, the new file is removed from disk rather than added, and the finally block
     * still shows the images area on both paths.
     */
    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onAttachImage(GalleryImage item) {
        AppLog.debug("onAttachImage: %s", item);
        try {
            // validate less than maximum image count
            if(this.images.size() >= LocalizedText.getInteger(R.integer.submissions_maximum_images)) {
                // The surplus file is found by the item's filename inside the current submission
                // folder.
                File imageFile = new File(
                        AppUtils.getSubmissionDir(submissionId),
                        item.getFilename()
                );
                // remove the surplus image
                submissionService.removeImage(imageFile.getPath());

                return;
            }
            // The adapter is refreshed only if the list actually changed.
            if(images.add(item)) {
                imageGridAdapter.notifyDataSetChanged();
            }
        } finally {
            setImagesVisible(true);
        }
    }

    /**
     * A Glide target that receives the scaled bitmap and saves it into the current submission
     * folder. As an inner class it reads the fragment's submissionId when the bitmap arrives, not
     * when the load started.
     */
    public class ImageAttachTarget extends SimpleTarget {

        public final Uri imageUri;

        /**
         * Requests a square size of dimension by dimension, which together with the fit-center
         * transform bounds the saved image's longer side.
         */
        public ImageAttachTarget(Uri imageUri, int dimension) {
            super(dimension, dimension);
            this.imageUri = imageUri;
        }

        /**
         * Glide delivers on the main thread, so the file write is moved to the io scheduler.
         */
        @Override
        public void onResourceReady(Object resource, Transition transition) {
            Bitmap bitmap = (Bitmap)resource;
            // The file is named after the last path segment of the source Uri, so two sources with
            // the same last segment map to the same file.
            String filename = imageUri.getLastPathSegment();
            File imageFile = new File(
                    AppUtils.getSubmissionDir(submissionId),
                    filename
            );
            BasePresenter presenter = PostFragment.this.submissionService;
            String path = imageFile.getPath();
            AppLog.debug("attachImage: %s", path);
            // save the bitmap to the submission folder in the background
            CompositeDisposable disposables = presenter.disposables;
            BitmapCallable bitmapCallable = new BitmapCallable(bitmap);
            // The bitmap is produced by BitmapCallable, written by PathFunction to path, and the
            // result reaches AttachedImageConsumer on the main thread; failures go to
            // FailureConsumer. The subscription joins the presenter's disposables.
            disposables.add(Observable.fromCallable(bitmapCallable)
                    .subscribeOn(Schedulers.io())
                    .map(new PathFunction(path, 7))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AttachedImageConsumer(presenter, 3), new FailureConsumer(presenter, 7),
                            Functions.EMPTY_ACTION, Functions.emptyConsumer()));
        }
    }

    /**
     * Removes by equality from images; when nothing matches, the grid is not refreshed but the
     * images area is still shown.
     */
    @Override
    public void onRemoveImage(GalleryImage item) {
        AppLog.debug("onRemoveImage: %s", item);
        try {
            // remove image from local images
            if(images.remove(item)) {
                imageGridAdapter.notifyDataSetChanged();
            }
        } finally {
            setImagesVisible(true);
        }
    }

    /**
     * The success message uses request code 3000, so its OK answer reaches onDialogResult and
     * finishes with a result of true.
     */
    public final void showMessageDialog(String message) {
        if (isDialogShowing("_progress_dialog")) {
            AppHelpers.dismissDialog(getParentFragmentManager(), "_progress_dialog");
        }
        Bundle args = new Bundle();
        args.putInt("_request_code", 3000);
        args.putString("_message", message);
        MessageDialogFragment dialog = new MessageDialogFragment();
        dialog.setArguments(args);

        final String okText = getString(R.string.button_ok);
        dialog.requireArguments().putString("_positive_text", okText);

        dialog.show(getParentFragmentManager(), "_message_dialog");
    }

    /**
     * Selection mode hides the fab, the input area and the bottom bar and swaps the back arrow for
     * a close icon; leaving it restores all four.
     */
    public void setSelectionMode(boolean selectionMode) {
        AppLog.debug("setSelectionViewMode: %b", selectionMode);
        imageGridAdapter.selectionMode = selectionMode;
        imageGridAdapter.notifyDataSetChanged();
        if(selectionMode) {
            binding.fab.hide();
            binding.appBar.setNavigationIcon(R.drawable.ic_close_black_24dp);
            binding.content.inputLayout.setVisibility(View.GONE);
            BottomAppBar bottomAppBar = binding.bottomAppBar;
            bottomAppBar.performHide();
        }
        else {
            binding.fab.show();
            binding.appBar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
            binding.content.inputLayout.setVisibility(View.VISIBLE);
            BottomAppBar bottomAppBar = binding.bottomAppBar;
            bottomAppBar.performShow();
        }
        // The app bar menu is cleared on every call and re-inflated only in selection mode, so the
        // selection actions never stay visible after leaving it.
        binding.appBar.getMenu().clear();
        if(imageGridAdapter.selectionMode) {
            binding.appBar.inflateMenu(R.menu.image_selection_menu);
        }
    }

    /**
     * Hiding the fields also hides the keyboard, so no hidden field keeps the input focus open.
     */
    public void setContactFieldsVisible(boolean contactVisible) {
        binding.content.contactNameLayout.setVisibility(contactVisible ? View.VISIBLE : View.GONE);
        binding.content.contactEmailLayout.setVisibility(contactVisible ? View.VISIBLE : View.GONE);
        if(!contactVisible) {
            Keyboard.hideFromView(binding.rootView);
        }
    }

    public void setImagesVisible(boolean visible) {
        binding.content.imagesLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Both preference helpers write to the private "submissions" file that onViewCreated reads.
     */
    public void saveStringPreference(String name, String value) {
        Context context = this.requireContext();
        int mode = Context.MODE_PRIVATE;
        String fileName = "submissions";
        SharedPreferences prefs = context.getSharedPreferences(fileName, mode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(name, value);
        editor.apply();
    }

    /**
     * apply() writes in the background and does not report failure, so a value read right after
     * may still come from memory.
     */
    public void saveBooleanPreference(String name, Boolean value) {
        Context context = this.requireContext();
        int mode = Context.MODE_PRIVATE;
        String fileName = "submissions";
        SharedPreferences prefs = context.getSharedPreferences(fileName, mode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(name, value);
        editor.apply();
    }

    /**
     * Refuses to open the sheet once the adapter's count reaches the limit, showing a warning with
     * the limit instead.
     */
    public void showImageMenu() {
        AppLog.debug("showImageMenu....");
        Keyboard.hide(requireActivity());
        int maximum = getResources().getInteger(R.integer.submissions_maximum_images);
        if(imageGridAdapter.getDataCount() >= maximum) {
            // show passive warning
            String message = getString(
                    R.string.submissions_warning_maximum_attachments,
                    maximum);
            showErrorDialog(null, message);
            return;
        }
        // Each sheet action listener receives the dialog along with the fragment, plus a selector
        // value.
        BottomSheetDialog dialog = new BottomSheetDialog(requireActivity());
        View sheetView = requireActivity().getLayoutInflater().inflate(R.layout.sheet_attach_image_menu, null);
        String hintText = getString(R.string.submissions_menu_attach_images_hint, maximum);
        ((TextView)sheetView.findViewById(R.id.hint_text)).setText(hintText);
        sheetView.findViewById(R.id.action_take_photo)
                .setOnClickListener(new TakePhotoClickListener(this, dialog, 1));
        sheetView.findViewById(R.id.action_attach_image)
                .setOnClickListener(new AttachImageClickListener(this, dialog, 1));
        dialog.setContentView(sheetView);
        dialog.show();
    }

    /**
     * 1001 is the submission step and 1002 the image step; any other code returns without showing
     * anything.
     */
    public void showProgress(int progressType) {
        String message = "";
        if(1001 == progressType) {
            message = getString(R.string.submissions_post_submission);
        }
        else if(1002 == progressType) {
            // The image message shows the next image's number out of the total. For example, with
            // 1 of 3 uploaded, the string receives 2 and 3.
            int count = getUploadedImageCount() + 1;
            int total = this.getImageCount();
            message = getString(R.string.submissions_post_images, count, total);
        }
        else {
            return;
        }
        showProgressDialog(message);
    }

    /**
     * Only request 2002 is handled here; every result, including 2002, is then passed on to the
     * superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.debug("onActivityResult, request: %d result: %d", requestCode, resultCode);
        if (requestCode == 2002) {
            // check if photo was taken or cancelled
            if (resultCode == Activity.RESULT_OK) {
                // A successful capture must carry a Uri in the result intent; that Uri, not
                // photoPath, is what gets loaded.
                addImageFromUri(data.getData());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks the limit before starting the Glide load; the saved file then arrives through
     * ImageAttachTarget, and the images area is shown on every path.
     */
    public final void addImageFromUri(Uri uri) {
        AppLog.debug("addImageFromUri: %s", uri);
        try {
            if(images.size() >= LocalizedText.getInteger(R.integer.submissions_maximum_images)) {
                AppLog.warn("maximum images reached...");
                return;
            }
            int dimension = LocalizedText.getInteger(R.integer.submissions_image_dimension);
            RequestBuilder<Bitmap> bitmapRequest = Glide.with(this).asBitmap();
            // Fit-center scaling keeps the aspect ratio inside the square target size.
            RequestBuilder request = bitmapRequest.apply(RequestOptions.fitCenterTransform()).load(uri);
            request.into(new ImageAttachTarget(uri, dimension));
        } finally {
            setImagesVisible(true);
        }
    }

    /**
     * Asks for permission if none is held. Otherwise it registers the LocationHelper with the GPS
     * provider, or the network provider when GPS is off or refuses, then refreshes the location
     * text.
     */
    public final void startLocationUpdates() {
        AppLog.debug("startListeningForLocation...");

        // check for fine or coarse location permission
        boolean hasPermission = (ContextCompat.checkSelfPermission(requireActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                || (ContextCompat.checkSelfPermission(requireActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        if(!hasPermission) {
            AppLog.debug("requestLocationPermission....");
            // Either fine or coarse location counts as granted, but only fine location is
            // requested; the rationale case shows an indefinite snackbar whose OK goes to
            // NavigationClickListener.
            boolean shouldProvideRationale = ActivityCompat
                    .shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
            if (shouldProvideRationale) {
                // Provide an additional rationale to the user. This would happen if the user denied the
                // request previously, but didn't check "Don't ask again".  Only option presented
                // is to retry or respect their choice.
                Snackbar snackbar = Snackbar.make(requireActivity().findViewById(R.id.content),
                                R.string.location_permission_justification, -2); // duration: indefinite
                snackbar.setAction("OK", new NavigationClickListener(this, 5));
                snackbar.show();
            } else {
                // 2005 brings the result back to onRequestPermissionsResult, which starts updates when the permission is
                // granted.
                ActivityCompat.requestPermissions(requireActivity(), new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
                        2005);
            }
            return;
        }

        // register for location updates, preferring GPS over the network provider
        LocationHelper helper = this.locationListener;
        // The labeled block lets a successful GPS registration skip the network fallback and go
        // straight to updating the text.
        registered: {
            // Registration happens only while not already listening, so repeated calls never add
            // the helper twice; without a helper nothing is registered.
            if(helper != null && !helper.listening) {
                // The callback is set before registration, so the first update already has a
                // target.
                helper.callback = new PostFragmentCallback(this);
                try {
                    LocationManager manager = helper.getLocationManager(helper.context);
                    if(manager.isProviderEnabled("gps")) {
                        try {
                            AppLog.debug("requesting gps location updates...");
                            // Arguments are provider, minimum interval in milliseconds (30 s) and
                            // minimum distance in metres (10), with the helper as the listener.
                            manager.requestLocationUpdates("gps", 30000L, 10.0F, helper);
                            helper.updateLastKnownLocation("gps");
                            helper.listening = true;
                            // listening is set only after a registration succeeds; a
                            // SecurityException leaves it false and lets the network branch try.
                            break registered;
                        } catch (SecurityException ex) {
                            AppLog.exception(ex, "exception: %s ", ex.getMessage());
                        }
                    }
                    // Runs when GPS is disabled or its registration threw.
                    if(manager.isProviderEnabled("network")) {
                        try {
                            AppLog.debug("requesting network location updates...");
                            manager.requestLocationUpdates("network", 30000L, 10.0F, helper);
                            helper.updateLastKnownLocation("network");
                            helper.listening = true;
                        } catch (SecurityException ex) {
                            AppLog.exception(ex, "exception: %s ", ex.getMessage());
                        }
                    }
                } catch (SecurityException ex) {
                    AppLog.exception(ex, "exception: %s ", ex.getMessage());
                }
            }
        }

        // update location text
        updateLocationText();
    }

    /**
     * The flag is cleared in finally, so even a failed removal lets the next startLocationUpdates
     * register again.
     */
    public final void stopLocationUpdates() {
        AppLog.debug("stopListeningForLocation...");
        LocationHelper helper = this.locationListener;
        if(helper != null && helper.listening) {
            try {
                helper.getLocationManager(helper.context).removeUpdates(helper);
            } catch (SecurityException ex) {
                AppLog.exception(ex, "exception: %s ", ex.getMessage());
            } finally {
                helper.listening = false;
            }
        }
    }

    /**
     * Result code 2003 has no case in onRequestPermissionsResult, so after a grant the user
     * repeats the action that asked for it.
     */
    public final void requestStoragePermission() {
        AppLog.debug("requestStorageWritePermission....");
        // request permission to store files in device storage
        boolean requestPermission = ActivityCompat
                .shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (requestPermission) {
            Snackbar snackbar = Snackbar.make(requireActivity().findViewById(R.id.content),
                            R.string.write_permission_justification, -2); // duration: indefinite
            snackbar.setAction("OK", new PostClickListener(this, 1));
            snackbar.show();
        } else {
            ActivityCompat.requestPermissions(requireActivity(), new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2003);
        }
    }

    /**
     * From API 29 (Q) on, this always returns true without checking, since the app writes only to
     * its own storage.
     */
    public final boolean hasStoragePermission() {
        // Android 10 does not need WRITE_EXTERNAL_STORAGE for private storage
        boolean hasPermission = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                || ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        return hasPermission;
    }

    /**
     * In selection mode the title is a quantity string built from the number of selected images;
     * for example, two selections pick the plural form with 2. Outside it the fixed post title is
     * shown.
     */
    public final void updateTitle() {
        if(imageGridAdapter.selectionMode) {
            int count = 0;
            DataSource<Integer> selections = this.imageGridAdapter.selectionSource;
            if(selections != null) {
                count = selections.getDataCount();
            }
            // The count is passed twice: once to choose the plural form and once as the format
            // argument.
            String title = getResources().getQuantityString(R.plurals.image_selections,
                    count, count);
            binding.appBar.setTitle(title);
        }
        else {
            binding.appBar.setTitle(R.string.title_post_submission);
        }
    }

    /**
     * Shows the fix with five decimals, or the waiting text when there is no fix. For example,
     * latitude 12.5 and longitude -3.25 read "12.50000, -3.25000".
     */
    public final void updateLocationText() {
        if(lastLocation != null) {
            String location = String.format("%.5f, %.5f",
                    lastLocation.getLatitude(),
                    lastLocation.getLongitude());
            binding.content.locationLatlngInput.setText(location);
        }
        else {
            binding.content.locationLatlngInput.setText(getString(R.string.submissions_waiting_for_location));
        }
    }

    /**
     * In selection mode a tap toggles the position in the set; otherwise, a valid position opens
     * the full-screen preview.
     */
    public final void selectImage(int imageIndex) {
        AppLog.debug("onImageSelected: %d", imageIndex);
        // update selected images
        if(imageGridAdapter.selectionMode) {
            if(selectedImageIndices.contains(imageIndex)) {
                // A Set has only remove(Object), so the int is boxed and the value itself is
                // removed, not an element at a position.
                selectedImageIndices.remove(imageIndex);
            }
            else {
                selectedImageIndices.add(imageIndex);
            }
            // Only the tapped cell is redrawn, then the title count is refreshed.
            imageGridAdapter.notifyItemRangeChanged(imageIndex, 1);
            updateTitle();
            return;
        }
        // view image fullscreen
        if (imageIndex >= 0 && imageIndex < this.images.size()) {
            // The preview receives the file Uri of the image inside the current submission folder.
            String imageName = images.get(imageIndex).getFilename();
            File localImage = new File(
                    AppUtils.getSubmissionDir(submissionId),
                    imageName
            );
            // open the image preview
            imagePreviewLauncher.launch(Uri.fromFile(localImage).toString(),null);
        }
    }

    /**
     * Deletes the file behind every selected position through the presenter, then clears the
     * selection. The finally block leaves selection mode even if a lookup throws.
     */
    public final void removeSelectedImages() {
        AppLog.debug("doRemoveSelectedImages...");
        try {
            // The positions are copied into a list before the loop, so the set is not iterated
            // while the removal runs.
            ArrayList<Integer> indices = AppUtils.toArrayList(selectedImageIndices);
            for (Integer index : indices) {
                GalleryImage item = images.get(index);
                File imageFile = new File(
                        AppUtils.getSubmissionDir(submissionId),
                        item.getFilename());
                // The images list is not changed here; the entries are removed only through
                // onRemoveImage.
                submissionService.removeImage(imageFile.getPath());
            }
            selectedImageIndices.clear();
        } finally {
            setSelectionMode(false);
        }
    }

    /**
     * Copies the form into a Submission. Location is included only when the switch is on and a fix
     * exists, and contact fields only when the contact switch is on.
     */
    public final Submission buildSubmission() {
        Submission submission = new Submission();
        // The unsent copy is saved under the uid of the folder that holds its images.
        submission.uid = submissionId;
        submission.species = DebugFlags.getText(binding.content.speciesInput);
        submission.message = DebugFlags.getText(binding.content.messageInput);
        submission.images = images.size();
        if(binding.content.locationSwitch.isChecked() && lastLocation != null) {
            submission.latitude = lastLocation.getLatitude();
            submission.longitude = lastLocation.getLongitude();
        }
        if(binding.content.contactSwitch.isChecked()) {
            submission.contactName = DebugFlags.getText(binding.content.contactNameInput);
            submission.contactEmail = DebugFlags.getText(binding.content.contactEmailInput);
        }
        // Reads ANDROID_ID through the application context rather than the fragment's context.
        String deviceId = Settings.Secure.getString(
                AppContainer.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID
        );
        // The identifier's most significant bits are the hash of ANDROID_ID and its least
        // significant bits a fixed constant, so the same ANDROID_ID yields the same identifier on
        // every submission; the raw ANDROID_ID is not placed in the submission.
        UUID uuid = new UUID(deviceId.hashCode(), -2026763534);
        submission.deviceIdentifier = uuid.toString();
        // The result has the form
        // "<name>,version:<release>,api:<level>,device:<device>,model:<model>(<product>)", with no
        // comma before the parenthesis.
        StringBuilder userAgent = new StringBuilder();
        // Title
        String title = LocalizedText.getString(R.string.app_name);
        userAgent.append(AppHelpers.normalize(title));
        // Version
        userAgent.append(",version:" + Build.VERSION.RELEASE);
        // API level
        userAgent.append(",api:" + Build.VERSION.SDK_INT);
        // Device
        userAgent.append(",device:" + Build.DEVICE);
        // Model
        userAgent.append(",model:" + Build.MODEL);
        // Product
        userAgent.append('(').append(Build.PRODUCT).append(')');
        submission.userAgent = userAgent.toString();
        return submission;
    }

    public int getImageCount() {
        return this.images.size();
    }

    /**
     * Counts images that carry a uid, which is how both the submission and image callbacks tell
     * how far posting has got.
     */
    public int getUploadedImageCount() {
        int count = 0;
        for (GalleryImage image : this.images) {
            if(image.getUid() != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Only the parameter is logged; the id actually sent and the folder are read from the
     * submissionId field. One image is posted per call.
     */
    public final void postImages(String submissionId) {
        // collect the images not yet posted
        AppLog.debug("postImages: %s", submissionId);
        // Collects every image still without a uid in list order; only the first is posted, and
        // the rest are handled by later calls.
        ArrayList pendingImages = new ArrayList();
        for (GalleryImage item : images) {
            if(item.getUid() == null) {
                pendingImages.add(item);
            }
        }

        // show progress dialog
        showProgress(1002);

        // post the next image, further images follow from onImagePosted()
        BaseSubmissionPresenter presenter = this.submissionService;
        // onSubmissionPosted and onImagePosted call this method only when fewer images are
        // uploaded than held, so the list has an element for get(0).
        String currentId = this.submissionId;
        presenter.postImage(
                currentId,
                AppUtils.getSubmissionDir(currentId),
                (GalleryImage) pendingImages.get(0)
        );
    }

    /**
     * Deletes the submission folder on a cancel that had images, then either returns an activity
     * result or navigates up, depending on how the screen was opened.
     */
    public final void finishWithResult(final boolean actionTaken) {
        AppLog.debug("finish, result: %b", actionTaken);

        // With actionTaken true (a successful post, or images saved for later) the folder is kept.
        // For example, discarding after attaching two photos deletes the folder and returns
        // RESULT_CANCELED.
        if(!actionTaken && images.size() > 0) {
            File tmpDir = AppUtils.getSubmissionDir(submissionId);
            try {
                DebugFlags.deleteRecursively(tmpDir);
            } catch (IOException ex) {
                AppLog.exception(ex,"Error deleting storageDir: %s", tmpDir);
            }
        }
        // When the activity was started with the "_post" action, the result goes back to that
        // activity's caller; otherwise the fragment sits inside a navigation graph and navigates
        // up.
        String action = requireActivity().getIntent().getStringExtra("_action");
        if("_post".equals(action)) {
            requireActivity().setResult(actionTaken ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
            requireActivity().finish();
        }
        else {
            NavLookup.findNavController(requireActivity(), R.id.fragment_container).navigateUp();
        }
    }
}
