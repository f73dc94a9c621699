/*
 * Re-runs the activity's search on every change to its search field, so results follow the typing;
 * the before and after hooks do nothing.
 */
package app.intro;

import android.text.Editable;
import android.text.TextWatcher;

import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;

public class SearchTextWatcher implements TextWatcher {

    // Fields

    public final IntroContentActivity activity;

    // Construction

    public SearchTextWatcher(IntroContentActivity activity) {
        this.activity = activity;
    }

    // Text Watcher

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Uses the whole field text rather than the changed span in s, so each keystroke searches
        // the complete current query.
        activity.search(activity.mSearchText.getText().toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void afterTextChanged(Editable s) { }
}
