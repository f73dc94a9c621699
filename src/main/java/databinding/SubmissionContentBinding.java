/*
 * View holder for showing one submission. It holds text views for species, message, contact name,
 * date and location, an image grid, and a map fragment container. Each part sits in its own layout
 * so it can be shown or hidden on its own.
 */
package databinding;

import android.widget.FrameLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.belbeza.lucid.mobile.app.views.images.grid.ImageGridView;
import com.google.android.material.textview.MaterialTextView;

/**
 * View binding of layout submission_content: one field per view with an id (the root is also
 * "content").
 */
public final class SubmissionContentBinding {
    /**
     * According to the class comment, the root is also exposed as content below, so both fields
     * may refer to the same view.
     */
    public final LinearLayoutCompat rootView;
    public final FrameLayout contactLayout;
    public final MaterialTextView contactName;
    public final LinearLayoutCompat content;
    /**
     * The image grid and its frame; the grid's own type decides how cells are drawn.
     */
    public final ImageGridView imageGridView;
    public final FrameLayout imagesLayout;
    public final ConstraintLayout locationLayout;
    public final MaterialTextView locationTextView;
    /**
     * A container view that hosts the map fragment inside the location section.
     */
    public final FragmentContainerView mapFragment;
    public final MaterialTextView message;
    public final MaterialTextView speciesName;
    public final MaterialTextView submitDate;

    /**
     * Stores each argument as given, with no null checks. Several arguments share
     * MaterialTextView, so their order must match the fields.
     */
    public SubmissionContentBinding(LinearLayoutCompat rootView, FrameLayout contactLayout,
            MaterialTextView contactName, LinearLayoutCompat content, ImageGridView imageGridView,
            FrameLayout imagesLayout, ConstraintLayout locationLayout, MaterialTextView locationTextView,
            FragmentContainerView mapFragment, MaterialTextView message, MaterialTextView speciesName,
            MaterialTextView submitDate) {
        this.rootView = rootView;
        this.contactLayout = contactLayout;
        this.contactName = contactName;
        this.content = content;
        this.imageGridView = imageGridView;
        this.imagesLayout = imagesLayout;
        this.locationLayout = locationLayout;
        this.locationTextView = locationTextView;
        this.mapFragment = mapFragment;
        this.message = message;
        this.speciesName = speciesName;
        this.submitDate = submitDate;
    }
}
