package messages;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Snackbar messages; duration is a Snackbar length (0 long, -1 short).
 */
public class MessageHelper {

    public static Snackbar create(View view, String text, int duration) {
        return Snackbar.make(view, text, duration);
    }

    public static void show(Snackbar snackbar) {
        snackbar.show();
    }
}
