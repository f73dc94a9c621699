/*
 * View holder for the submission entry form. It has a species picker, a message input, an image
 * grid, and a location section and a contact section. Each of those two sections has a switch, and
 * its inputs sit in their own layout, so a section can be shown or hidden as a whole.
 */
package databinding;

import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belbeza.lucid.mobile.app.views.images.grid.ImageGridView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View binding of layout submissions_post_content: one field per view with an id.
 */
public final class SubmissionsPostContentBinding {
    public final ConstraintLayout rootView;
    /**
     * Contact email and name inputs, each inside its text layout, grouped under contactLayout.
     */
    public final TextInputEditText contactEmailInput;
    public final TextInputLayout contactEmailLayout;
    public final LinearLayout contactLayout;
    public final TextInputEditText contactNameInput;
    public final TextInputLayout contactNameLayout;
    /**
     * The switch for the contact section; the inputs it governs live in contactLayout.
     */
    public final SwitchMaterial contactSwitch;
    /**
     * Image grid for the pictures attached to the submission, inside its frame.
     */
    public final ImageGridView imageGridView;
    public final FrameLayout imagesLayout;
    /**
     * The layout holding the form's inputs.
     */
    public final LinearLayout inputLayout;
    /**
     * Latitude and longitude input with its layout, inside locationLayout.
     */
    public final TextInputEditText locationLatlngInput;
    public final TextInputLayout locationLatlngLayout;
    public final LinearLayout locationLayout;
    /**
     * The switch for the location section, paired with locationLayout.
     */
    public final SwitchMaterial locationSwitch;
    public final TextInputEditText messageInput;
    public final TextInputLayout messageLayout;
    /**
     * Species is picked through an AutoCompleteTextView, unlike the free-text message input.
     */
    public final AutoCompleteTextView speciesInput;
    public final TextInputLayout speciesLayout;

    /**
     * Arguments are alphabetical after the root, and many share a type; a swapped pair of the same
     * type compiles but binds the wrong view.
     */
    public SubmissionsPostContentBinding(ConstraintLayout rootView, TextInputEditText contactEmailInput,
            TextInputLayout contactEmailLayout, LinearLayout contactLayout, TextInputEditText contactNameInput,
            TextInputLayout contactNameLayout, SwitchMaterial contactSwitch, ImageGridView imageGridView,
            FrameLayout imagesLayout, LinearLayout inputLayout, TextInputEditText locationLatlngInput,
            TextInputLayout locationLatlngLayout, LinearLayout locationLayout, SwitchMaterial locationSwitch,
            TextInputEditText messageInput, TextInputLayout messageLayout, AutoCompleteTextView speciesInput,
            TextInputLayout speciesLayout) {
        this.rootView = rootView;
        this.contactEmailInput = contactEmailInput;
        this.contactEmailLayout = contactEmailLayout;
        this.contactLayout = contactLayout;
        this.contactNameInput = contactNameInput;
        this.contactNameLayout = contactNameLayout;
        this.contactSwitch = contactSwitch;
        this.imageGridView = imageGridView;
        this.imagesLayout = imagesLayout;
        this.inputLayout = inputLayout;
        this.locationLatlngInput = locationLatlngInput;
        this.locationLatlngLayout = locationLatlngLayout;
        this.locationLayout = locationLayout;
        this.locationSwitch = locationSwitch;
        this.messageInput = messageInput;
        this.messageLayout = messageLayout;
        this.speciesInput = speciesInput;
        this.speciesLayout = speciesLayout;
    }
}
