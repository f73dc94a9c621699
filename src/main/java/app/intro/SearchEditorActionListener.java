/*
 * Runs a search with the activity's current search text when the keyboard's search action fires,
 * then hides the keyboard. Every other editor action is ignored but still reported as consumed, so
 * the default handling for those actions never runs.
 */
package app.intro;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;

import logging.AppLog;
import input.Keyboard;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    // Fields

    public final IntroContentActivity activity;

    // Construction

    public SearchEditorActionListener(IntroContentActivity activity) {
        this.activity = activity;
    }

    // On Editor Action Listener

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        AppLog.debug("onEditorAction: %d", actionId);

        // action search?
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Reads the text through the activity's search field rather than the TextView passed
            // in.
            activity.search(activity.mSearchText.getText().toString());
            // Hidden only after the search call, and only on the search action.
            Keyboard.hide(activity.mSearchText);
        }

        // event always consumed
        return true;
    }
}
