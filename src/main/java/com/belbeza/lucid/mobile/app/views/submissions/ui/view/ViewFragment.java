/*
 * Shows one stored submission: species, message, post date, contact, a map of its location and a
 * grid of its images, and lets the user send it, upload its unsent images, or delete it. onCreate
 * builds the image adapter, onCreateView builds the view binding by hand, and onViewCreated
 * attaches the presenter and asks it to load the submission named in the fragment arguments.
 * Results come back through onLoadSubmission and then onLoadImages, and dialog answers arrive in
 * onDialogResult keyed by request code. Image uploads are chained: each onImagePosted starts the
 * next pending image until every image has a uid. The map and the submission can arrive in either
 * order, so updateMapLocation is called from both onMapReady and bindSubmission and draws nothing
 * until both are present.
 */
package com.belbeza.lucid.mobile.app.views.submissions.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.GridLayoutManager;

import grid.ImageGridAdapter;

import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;
import com.belbeza.lucid.mobile.app.ui.ImageGalleryActivity;
import com.belbeza.lucid.mobile.app.views.images.grid.ImageGridView;
import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;
import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;
import com.belbeza.mobile.ricedoctor_assam_en.R;

import datasource.DataSource;

import databinding.FragmentSubmissionsViewBinding;
import databinding.SubmissionContentBinding;

import dialogs.ConfirmDialogFragment;
import dialogs.MessageDialogFragment;

import java.io.File;
import java.io.Serializable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import listeners.DialogListener;
import listeners.ItemClickListener;

import androidx.transition.Transition;
import androidx.transition.TransitionInflater;
import androidx.viewbinding.ViewBindings;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

import app.data.DebugFlags;

import app.submission.BaseViewFragment;
import app.submission.SubmissionDeletedAction;
import app.submission.SubmissionFragmentArgs;
import app.submission.SubmissionMediaFragment;
import submission.SubmissionView;

import app.util.AppHelpers;

import utils.AppUtils;

import ui.listeners.MapClickListener;
import ui.listeners.MenuItemClickListener;
import ui.listeners.PresenterConsumer;

/**
 * Acts as the presenter's view callback target, the map-ready callback for the embedded map
 * fragment, the receiver of confirm and message dialog results, and the click listener for grid
 * cells.
 */
public class ViewFragment extends BaseViewFragment
    implements SubmissionView, OnMapReadyCallback, DialogListener, ItemClickListener {
  public static final int INITIAL_VALUE = 0;

  public FragmentSubmissionsViewBinding binding;
  public SubmissionMediaFragment presenter;

  /**
   * Set in onLoadSubmission; the dialog actions and image code read submission.uid, so they assume
   * a submission has already been loaded.
   */
  public Submission submission;
  /**
   * Null until onMapReady runs; updateMapLocation returns early while it is null.
   */
  public GoogleMap googleMap;

  // Images
  public ImageGridAdapter imageAdapter;
  /**
   * Backing list for the image grid. An image whose uid is null counts as not yet uploaded;
   * getImageCount and getUploadedImageCount are computed from this list.
   */
  public List<GalleryImage> images = new ArrayList<>();

  public ViewFragment() {}

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Images
    imageAdapter = new ImageGridAdapter(requireActivity(), Glide.with(this));
    // The data source reads the live images list on every call, so onLoadImages only has to refill
    // that same list and notify the adapter.
    imageAdapter.imageSource =
        new DataSource() {
          @Override
          public Object getDataItemAt(int position) {
            return images.get(position);
          }

          @Override
          public int getDataCount() {
            return images.size();
          }
        };
    // Grid cell clicks come back to onViewClicked.
    imageAdapter.clickListener = this;
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_submissions_view, container, false);

    // Bind the layout; a missing view fails with its resource name
    MaterialToolbar appBar = ViewBindings.findChildViewById(root, R.id.app_bar);
    if (appBar == null) {
      throw new NullPointerException(
          "Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.app_bar)));
    }
    AppBarLayout appBarLayout = ViewBindings.findChildViewById(root, R.id.app_bar_layout);
    if (appBarLayout == null) {
      throw new NullPointerException(
          "Missing required view with ID: "
              .concat(root.getResources().getResourceName(R.id.app_bar_layout)));
    }
    // The contact, image, location and text views below are looked up inside content, and content
    // itself is cast to LinearLayoutCompat, so the layout's content view must be that type.
    View content = ViewBindings.findChildViewById(root, R.id.content);
    if (content == null) {
      throw new NullPointerException(
          "Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.content)));
    }

    FrameLayout contactLayout = ViewBindings.findChildViewById(content, R.id.contact_layout);
    if (contactLayout == null) {
      throw new NullPointerException(
          "Missing required view with ID: "
              .concat(content.getResources().getResourceName(R.id.contact_layout)));
    }
    MaterialTextView contactName = ViewBindings.findChildViewById(content, R.id.contact_name);
    if (contactName == null) {
      throw new NullPointerException(
          "Missing required view with ID: "
              .concat(content.getResources().getResourceName(R.id.contact_name)));
    }
    // The same layout is passed as both the nested binding's root and its content field;
    // bindSubmission sets the container transition name through binding.content.content.
    LinearLayoutCompat contentLayout = (LinearLayoutCompat) content;
    ImageGridView imageGridView = ViewBindings.findChildViewById(content, R.id.image_grid_view);
    if (imageGridView == null) {
      throw new NullPointerException(
          "Missing required view with ID: "
              .concat(content.getResources().getResourceName(R.id.image_grid_view)));
    }
    FrameLayout imagesLayout = ViewBindings.findChildViewById(content, R.id.images_layout);
    if (imagesLayout == null) {
      throw new NullPointerException(
          "Missing required view with ID: "
              .concat(content.getResources().getResourceName(R.id.images_layout)));
    }
    ConstraintLayout locationLayout = ViewBindings.findChildViewById(content, R.id.location_layout);
    if (locationLayout == null) {
      throw new NullPointerException(
          "Missing required view with ID: "
              .concat(content.getResources().getResourceName(R.id.location_layout)));
    }
    MaterialTextView locationTextView =
        ViewBindings.findChildViewById(content, R.id.location_text_view);
    if (locationTextView == null) {
      throw new NullPointerException(
          "Missing required view with ID: "
              .concat(content.getResources().getResourceName(R.id.location_text_view)));
    }
    FragmentContainerView mapFragment =
        ViewBindings.findChildViewById(content, R.id.map_fragment);
    if (mapFragment == null) {
      throw new NullPointerException(
          "Missing required view with ID: "
              .concat(content.getResources().getResourceName(R.id.map_fragment)));
    }
    MaterialTextView message =
        ViewBindings.findChildViewById(content, me.zhanghai.android.materialprogressbar.R.id.message);
    if (message == null) {
      throw new NullPointerException(
          "Missing required view with ID: "
              .concat(
                  content
                      .getResources()
                      .getResourceName(me.zhanghai.android.materialprogressbar.R.id.message)));
    }
    MaterialTextView speciesName = ViewBindings.findChildViewById(content, R.id.species_name);
    if (speciesName == null) {
      throw new NullPointerException(
          "Missing required view with ID: "
              .concat(content.getResources().getResourceName(R.id.species_name)));
    }
    MaterialTextView submitDate = ViewBindings.findChildViewById(content, R.id.submit_date);
    if (submitDate == null) {
      throw new NullPointerException(
          "Missing required view with ID: "
              .concat(content.getResources().getResourceName(R.id.submit_date)));
    }
    // Built only after every lookup has passed, so a layout missing any view fails here with that
    // view's resource name rather than later with a bare null.
    SubmissionContentBinding contentBinding =
        new SubmissionContentBinding(
            contentLayout,
            contactLayout,
            contactName,
            contentLayout,
            imageGridView,
            imagesLayout,
            locationLayout,
            locationTextView,
            mapFragment,
            message,
            speciesName,
            submitDate);

    NestedScrollView scrollView = ViewBindings.findChildViewById(root, R.id.scroll_view);
    if (scrollView == null) {
      throw new NullPointerException(
          "Missing required view with ID: "
              .concat(root.getResources().getResourceName(R.id.scroll_view)));
    }
    // The inflated root is cast to CoordinatorLayout, so the layout's top view must be one.
    binding =
        new FragmentSubmissionsViewBinding(
            (CoordinatorLayout) root, appBar, appBarLayout, contentBinding, scrollView);

    // Column count comes from an integer resource, so a value of 3 there gives a three-column
    // grid.
    int gridColumns =
        getResources().getInteger(R.integer.image_grid_number_columns);

    binding.content.imageGridView.setLayoutManager(
        new GridLayoutManager(requireActivity(), gridColumns));
    binding.content.imageGridView.setAdapter(imageAdapter);

    // Shared element transitions
    TransitionInflater enterInflater = TransitionInflater.from(requireContext());
    // Enter and return use separately inflated move transitions, and the app bar is excluded from
    // both so it stays still while shared elements move.
    Transition enterTransition =
        enterInflater.inflateTransition(android.R.transition.move);
    enterTransition.excludeTarget(binding.appBar, true);

    TransitionInflater returnInflater = TransitionInflater.from(requireContext());
    Transition returnTransition =
        returnInflater.inflateTransition(android.R.transition.move);
    returnTransition.excludeTarget(binding.appBar, true);

    setSharedElementEnterTransition(enterTransition);
    setSharedElementReturnTransition(returnTransition);
    // The enter transition waits until startPostponedEnterTransition, which is called at the end
    // of bindSubmission and in onSubmissionError, so it starts once data is bound or loading has
    // failed.
    postponeEnterTransition();

    return binding.root;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // Defines the configuration for the AppBar's Navigation Icon.
    NavController navController =
        Navigation.findNavController(requireActivity(), R.id.fragment_container);

    Toolbar toolbar = binding.appBar;
    Objects.requireNonNull(toolbar, "toolbar");
    NavGraph graph = navController.getGraph();

    // This will be the Top Level destinations.
    HashSet<Integer> ids = new HashSet<Integer>();
    // Only the graph's start destination counts as top level, so on this screen the toolbar shows
    // an Up arrow.
    ids.add(graph.getStartDestination());

    AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(ids).build();

    NavigationUI.setupWithNavController(toolbar, navController, appBarConfiguration);

    // Bring the app bar layout to the front.
    binding.appBarLayout.bringToFront();

    // Title
    binding.appBar.setTitle(R.string.title_submission);
    // Toolbar menu clicks go to a MenuItemClickListener built around this fragment.
    binding.appBar.setOnMenuItemClickListener(new MenuItemClickListener(this, 4));

    // Map fragment
    SupportMapFragment mapFragment =
        (SupportMapFragment) binding.content.mapFragment.getFragment();

    if (mapFragment != null) {
      mapFragment.getMapAsync(this);
    }

    // Hide the images, show the location and hide the contact views:
    setImageGridVisible(false);
    setLocationVisible(true);
    hideMessageView();

    // Submission
    String submissionUid = SubmissionFragmentArgs.fromBundle(getArguments()).getUid();
    binding.content.speciesName.setTransitionName(submissionUid + "_speciesName");
    binding.content.message.setTransitionName(submissionUid + "_message");
    binding.content.submitDate.setTransitionName(submissionUid + "_submitDate");

    // Now load the Submission
    presenter.attachView(this);
    presenter.loadSubmission(submissionUid);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // Detach only when attached; onStart attaches again if the view was detached, so the two calls
    // stay paired.
    if (presenter.isViewAttached()) {
      presenter.detachView();
    }
  }

  @Override
  public void onStart() {
    super.onStart();

    if (!presenter.isViewAttached()) {
      presenter.attachView(this);
    }
  }

  @SuppressLint("NotifyDataSetChanged")
  @Override
  public void onLoadSubmission(Submission submission) {
    Timber.d("onLoadSubmisssion: %s", submission);
    this.submission = submission;

    // Populate the bindings with Submission
    bindSubmission(submission);

    // Clearing first keeps a reload, such as the one triggered by request code 3000, from
    // inflating the menu a second time.
    binding.appBar.getMenu().clear();

    // Inflate the submission menu
    if (this.submission != null) {
      binding.appBar.inflateMenu(R.menu.view_submission_menu);
    }

    // A null submitDate means the submission was never sent; answering the dialog positively
    // reaches onDialogResult with 3002, which posts it.
    if (submission.submitDate == null) {
      ConfirmDialogFragment dialog =
          ConfirmDialogFragment.newInstance(
              3002,
              getString(R.string.submissions_unsent_submission));
      // requireArguments throws if newInstance set no arguments; the button texts must be added
      // before show.
      dialog.requireArguments().putString("_positive_text", getString(R.string.button_send));
      dialog.requireArguments().putString("_negative_text", getString(R.string.button_later));
      dialog.show(getParentFragmentManager(), "_confirm_dialog");
    }
  }

  @SuppressLint("NotifyDataSetChanged")
  @Override
  public void onLoadImages(List<GalleryImage> images) {
    try {
      // Refills the existing list rather than replacing it, because the adapter's data source
      // holds on to this list object.
      this.images.clear();

      this.images.addAll(images);
      // Uses submission.uid, so onLoadSubmission must have run before images arrive.
      imageAdapter.storagePath =
          Uri.fromFile(getSubmissionDir(submission.uid))
              .toString();
      imageAdapter.notifyDataSetChanged();

      // Dialog: Unsent Images
      if (submission.submitDate != null
          && getUploadedImageCount() < getImageCount()) {
        ConfirmDialogFragment dialog =
            ConfirmDialogFragment.newInstance(
                3003,
                getString(R.string.submissions_unsent_images));
        dialog.requireArguments().putString("_positive_text", getString(R.string.button_upload));
        dialog.requireArguments().putString("_negative_text", getString(R.string.button_later));
        dialog.show(getParentFragmentManager(), "_confirm_dialog");
      }
    } finally {
      // In finally, so grid visibility follows the list even if the dialog code throws; an empty
      // list hides the grid.
      setImageGridVisible(this.images.size() > 0);
    }
  }

  @Override
  public void onSubmissionError(String message, Throwable error) {
    Timber.e(error, "onSubmissionError: %s", message);
    // The progress dialog is dismissed before the error dialog appears, so the two are not
    // stacked.
    if (isDialogShowing("_progress_dialog")) {
      AppHelpers.dismissDialog(getParentFragmentManager(), "_progress_dialog");
    }

    // Request code 3004: a positive answer in onDialogResult posts the submission again.
    ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(3004, message);
    dialog.requireArguments().putString("_title", getString(R.string.submissions_error_submission));
    dialog
        .requireArguments()
        .putString(
            "_message_2",
            getString(R.string.submissions_retry_or_later));
    dialog.requireArguments().putString("_positive_text", getString(R.string.button_retry));
    dialog.requireArguments().putString("_negative_text", getString(R.string.button_later));
    dialog.show(getParentFragmentManager(), "_confirm_dialog");

    // Releases the postponed enter transition, since bindSubmission may never have run after a
    // load error.
    startPostponedEnterTransition();
  }

  @Override
  public void onImageError(String message, Throwable error) {
    Timber.e(error, "onImageError: %s", message);
    if (isDialogShowing("_progress_dialog")) {
      AppHelpers.dismissDialog(getParentFragmentManager(), "_progress_dialog");
    }

    // Request code 3005: a positive answer in onDialogResult restarts the pending image uploads.
    ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(3005, message);
    dialog.requireArguments().putString("_title", getString(R.string.submissions_error_image));
    dialog
        .requireArguments()
        .putString(
            "_message_2",
            getString(R.string.submissions_retry_or_later));
    dialog.requireArguments().putString("_positive_text", getString(R.string.button_retry));
    dialog.requireArguments().putString("_negative_text", getString(R.string.button_later));
    dialog.show(getParentFragmentManager(), "_confirm_dialog");
  }

  @Override
  public void onViewClicked(View v) {
    // Only grid cells are handled; the cell's position is read from the tag stored under
    // R.id.position.
    if (v.getId() == R.id.image_layout) {
      int position = AppUtils.getIntTag(v, R.id.position);

      // Prepare the images to view
      ArrayList<GalleryImage> viewable = new ArrayList<>();

      Timber.d("onImageSelected: %d", position);
      // Every image is converted, not just the clicked one, so the gallery receives the whole list
      // and opens at position. Each file URI is built as the submission directory plus the image's
      // filename, with uid, caption and size copied across.
      for (GalleryImage image : images) {
        File submissionDir = this.getSubmissionDir(submission.uid);
        File imageFile = new File(submissionDir, image.getFilename());
        Uri uri = Uri.fromFile(imageFile);

        GalleryImage galleryImage = new GalleryImage(uri.toString());
        galleryImage.setUid(image.getUid());
        galleryImage.setCaption(image.getCaption());
        galleryImage.setSize(image.getSize());
        viewable.add(galleryImage);
      }

      Intent intent = new Intent(requireContext(), ImageGalleryActivity.class);
      intent.putParcelableArrayListExtra("_gallery_images", viewable);
      intent.putExtra("_gallery_index", position);
      requireActivity().startActivity(intent);
    }
  }

  @Override
  public void onDialogResult(int requestCode, int resultCode, Serializable payload) {
    Timber.d(
        "onDialogResult, requestCode: %d resultCode: %d", requestCode, resultCode);

    // Request codes: 3001 deletes, 3002 sends the submission, 3003 uploads pending images, 3004
    // and 3005 retry after an error, and 3000 comes from the message dialog.
    if (3001 == requestCode && resultCode == Activity.RESULT_OK) {
      // Delete the submission and its images
      String uid = submission.uid;
      Objects.requireNonNull(presenter);
      Timber.d("deleteSubmission: %s:", uid);
      // Both deletions are merged into one subscription on the io scheduler, with results
      // delivered on the main thread; adding it to presenter.disposables lets the presenter
      // dispose it.
      presenter.disposables.add(presenter.submissionRepository.delete(uid)
          .mergeWith(presenter.imageRepository.delete(uid))
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new SubmissionDeletedAction(presenter), new PresenterConsumer(presenter, 6)));
    } else if (3002 == requestCode && resultCode == Activity.RESULT_OK) {
      Timber.d("postSubmission...");
      // 1001 selects the posting-submission progress text in showPostingProgress.
      showPostingProgress(1001); // POSTING_SUBMISSION
      presenter.postSubmission(submission);
    } else if (3003 == requestCode && resultCode == Activity.RESULT_OK) {
      postPendingImages(submission.uid);
    } else if (3004 == requestCode) {
      if (Activity.RESULT_OK == resultCode) {
        Timber.d("postSubmission...");
        showPostingProgress(1001); // POSTING_SUBMISSION
        presenter.postSubmission(submission);
      }
    } else if (3005 == requestCode) {
      if (Activity.RESULT_OK == resultCode) {
        postPendingImages(submission.uid);
      }
    } else if (3000 == requestCode) {
      presenter.loadSubmission(submission.uid);
    }
  }

  /**
   * Map ready. Three map settings are switched off.
   */
  @Override
  public void onMapReady(GoogleMap googleMap) {
    Timber.d("onMapReady...");
    this.googleMap = googleMap;

    // The map toolbar, zoom buttons and scroll gestures are turned off, so the map stays centred
    // on the marker.
    UiSettings mapSettings = googleMap.getUiSettings();
    Objects.requireNonNull(mapSettings);
    mapSettings.setMapToolbarEnabled(false);
    mapSettings.setZoomControlsEnabled(false);
    mapSettings.setScrollGesturesEnabled(false);

    // Map click listener
    GoogleMap map = this.googleMap;
    // Map taps go to a MapClickListener built around this fragment.
    MapClickListener mapClickListener = new MapClickListener(this, 8);
    Objects.requireNonNull(map);
    map.setOnMapClickListener(mapClickListener);

    // And update the visible map location
    updateMapLocation();
  }

  @Override
  public void onImagePosted(GalleryImage image) {
    Timber.d("onImagePosted: %s", image);

    // With 3 images, after the third upload returns a uid the count is 3 ≥ 3, so progress closes
    // and success shows; otherwise the next pending image is sent.
    if (getUploadedImageCount() >= getImageCount()) {
      AppHelpers.dismissDialog(getParentFragmentManager(), "_progress_dialog");
      showMessageDialog(
          getString(R.string.submissions_success));
    } else {
      postPendingImages(submission.uid);
    }
  }

  @Override
  public void onSubmissionPosted(Submission posted) {
    Timber.d("onSubmissionPosted: %s", posted);
    // The returned uid and submitDate are copied in first, so the directory and counts below refer
    // to the posted submission.
    this.updateSubmission(posted);

    if (isDialogShowing("_progress_dialog")) {
      AppHelpers.dismissDialog(getParentFragmentManager(), "_progress_dialog");
    }

    // If images are still without a uid, posting continues with them and the success message waits
    // for onImagePosted.
    if (this.getUploadedImageCount() < this.getImageCount()) {
      this.postPendingImages(submission.uid);
    } else {
      showMessageDialog(getString(R.string.submissions_success));
    }
  }

  @Override
  public void onDeleteSubmission() { // Submission deleted
    Timber.d("onDeleteSubmission...");
    NavController navController =
        Navigation.findNavController(requireActivity(), R.id.fragment_container);
    // Once deleted, the screen has nothing to show, so it leaves by popping the back stack.
    navController.popBackStack();
  }

  /**
   * The message dialog carries request code 3000, so its result reloads the submission in
   * onDialogResult.
   */
  public final void showMessageDialog(String message) {
    if (isDialogShowing("_progress_dialog")) {
      AppHelpers.dismissDialog(getParentFragmentManager(), "_progress_dialog");
    }

    Bundle extras = new Bundle();
    extras.putInt("_request_code", 3000);
    extras.putString("_message", message);

    MessageDialogFragment dialog = new MessageDialogFragment();
    dialog.setArguments(extras);
    dialog.requireArguments().putString("_positive_text", getString(R.string.button_ok));
    dialog.show(getParentFragmentManager(), "_message_dialog");
  }

  public void setLocationVisible(boolean visible) {
    binding.content.locationLayout.setVisibility(
        visible ? View.VISIBLE : View.GONE);
  }

  /**
   * Hides the contact layout; bindSubmission shows it again when the submission has a contact.
   */
  public void hideMessageView() {
    binding.content.contactLayout.setVisibility(View.GONE);
  }

  public void setImageGridVisible(boolean visible) {
    binding.content.imagesLayout.setVisibility(
        visible ? View.VISIBLE : View.GONE);
  }

  /**
   * Builds the path external documents directory/submissions/uid; nothing is created on disk here.
   */
  public final File getSubmissionDir(String submissionUid) {
    File documentsDir = requireContext()
                .getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
    File submissionsDir = new File(documentsDir, "submissions");
    File submissionDir = new File(submissionsDir, submissionUid);
    return submissionDir;
  }

  /**
   * Collects images with a null uid but posts only the first one; onImagePosted calls back here,
   * so uploads run one per round trip. Both onImagePosted and onSubmissionPosted call this only
   * after checking that the uploaded count is below the total.
   */
  public final void postPendingImages(String submissionUid) {
    Timber.d("postImages...");
    List<GalleryImage> pending = new ArrayList<>();

    for (GalleryImage image : this.images) {
      if (image.getUid() == null) {
        pending.add(image);
      }
    }

    // Progress is shown before the post so the counter text reflects the image about to be sent.
    showPostingProgress(1002); // POSTING_IMAGES

    // Post 1st image
    String imagesUid = AppUtils.getSubmissionDir(submissionUid).getPath();
    presenter.postImage(submissionUid, imagesUid, pending.get(0));
  }

  /**
   * 1001 shows the submission text; 1002 shows uploaded + 1 of total, e.g. 1 of 3 uploaded gives 2
   * and 3. Any other code returns without a dialog.
   */
  public void showPostingProgress(int status) {
    String message = null;
    if (1001 == status) {
      message = getString(R.string.submissions_post_submission);
    } else if (1002 == status) {
      message =
          getString(
              R.string.submissions_post_images,
              getUploadedImageCount() + 1,
              getImageCount());
    } else {
      return;
    }

    showProgressDialog(message);
  }

  /**
   * Needs the map, a loaded submission and a location; called from both onMapReady and
   * bindSubmission, so whichever comes last draws the marker.
   */
  public final void updateMapLocation() {
    if (googleMap == null) return;
    if (this.submission == null) return;
    if (!this.submission.hasLocation()) return;

    LatLng latLong = new LatLng(submission.latitude, submission.longitude);

    // Add a marker at the submission's location
    MarkerOptions markerOptions = new MarkerOptions();
    markerOptions.position(latLong);
    // The marker colour is given as a hue of 210 degrees, and the camera jumps to zoom level 13
    // without animation.
    markerOptions.icon(BitmapDescriptorFactory.defaultMarker(210.0f));
    googleMap.addMarker(markerOptions);

    googleMap.moveCamera(
        CameraUpdateFactory.newLatLngZoom(
            latLong,
            13.0f));
  }

  /**
   * The old directory must be computed before uid is overwritten. For a local uid tmp1 and a
   * posted uid s42, submissions/tmp1 is renamed to submissions/s42, unless DebugFlags.exists
   * reports the new directory.
   */
  private void updateSubmission(Submission submission) {
    Timber.d("updateSubmission: %s", submission);

    // Rename the directory
    File oldSubmissionDir = this.getSubmissionDir(this.submission.uid);
    this.submission.uid = submission.uid;
    this.submission.submitDate = submission.submitDate;
    File newSubmissionDir = this.getSubmissionDir(submission.uid);

    if (!DebugFlags.exists(newSubmissionDir)) {
      oldSubmissionDir.renameTo(newSubmissionDir);
    }

    // The adapter is pointed at the new directory so the grid keeps finding files after the
    // rename.
    imageAdapter.storagePath = newSubmissionDir.getPath();
    bindSubmission(this.submission);
  }

  /**
   * Fills the text views and transition names from the submission, shows or hides the contact and
   * location sections, and finally releases the postponed enter transition.
   */
  public final void bindSubmission(Submission submission) {
    binding.content.content.setTransitionName(submission.uid + "_container");
    binding.content.speciesName.setText(submission.species);
    binding.content.speciesName.setTransitionName(submission.uid + "_speciesName");
    binding.content.message.setText(submission.message);
    binding.content.message.setTransitionName(submission.uid + "_message");

    // Subtitle: Post Date
    if (submission.submitDate != null) {
      String postDate =
          String.format("Posted %s", DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(submission.submitDate));
      binding.content.submitDate.setText(postDate);
    } else {
      binding.content.submitDate.setText(
          getString(R.string.submissions_not_yet_submitted));
    }
    binding.content.submitDate.setTransitionName(submission.uid + "_submitDate");

    // Contacts
    if (submission.hasContact()) {
      // The contact shows as "name (email)"; without one, the contact layout is hidden.
      binding.content.contactName.setText(
          String.format(
              "%s (%s)", submission.contactName, submission.contactEmail));
      binding.content.contactLayout.setVisibility(View.VISIBLE);
    } else {
      hideMessageView();
    }

    // LOCATION
    if (submission.hasLocation()) {
      updateMapLocation();

      binding.content
          .locationTextView
          .setText(
              String.format(
                  "Location %.5f, %.5f", submission.latitude, submission.longitude));

      setLocationVisible(true);
    } else {
      setLocationVisible(false);
    }

    startPostponedEnterTransition();
  }

  public int getImageCount() {
    return this.images.size();
  }

  /**
   * Counts images that have a uid, so uids null, x and null give 1.
   */
  public int getUploadedImageCount() {
    int count = 0;

    for (GalleryImage image : this.images) {
      if (image.getUid() != null) {
        count++;
      }
    }

    return count;
  }
}
