package submit;

import android.view.View;

import input.Keyboard;

/** The post screen's bottom bar navigation button: puts the keyboard away. */
public final class BottomBarNavigationListener implements View.OnClickListener {
    public static final BottomBarNavigationListener INSTANCE = new BottomBarNavigationListener();

    @Override
    public void onClick(View view) {
        Keyboard.hide(view);
    }
}
