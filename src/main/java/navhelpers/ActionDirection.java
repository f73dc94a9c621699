package navhelpers;

import android.os.Bundle;

import androidx.navigation.NavDirections;

/**
 * Navigation by an action id alone, with no arguments.
 */
public final class ActionDirection implements NavDirections {

    private final int actionId;

    public ActionDirection(int actionId) {
        this.actionId = actionId;
    }

    @Override
    public int getActionId() {
        return actionId;
    }

    @Override
    public Bundle getArguments() {
        return new Bundle();
    }
}
