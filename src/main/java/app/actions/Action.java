package app.actions;

import android.content.Context;

/**
 * A drawer or menu action: run() does it and returns its result, onResult(T) follows it up.
 */
public abstract class Action<T> {

    public final Context context;

    public Action(Context context) {
        this.context = context;
    }

    public abstract T run();

    public void onResult(T result) {
    }
}
