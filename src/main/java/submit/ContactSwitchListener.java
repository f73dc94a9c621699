package submit;

import android.widget.CompoundButton;

import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;

/** The contact switch shows or hides the name and email fields. */
public final class ContactSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final PostFragment fragment;

    public ContactSwitchListener(PostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        fragment.setContactFieldsVisible(checked);
    }
}
