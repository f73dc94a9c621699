/*
 * Passes the caller's intent through unchanged and returns the result code and data intent
 * together as one ActivityResult.
 */
package contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContract;

/** Starts an activity for its result (as ActivityResultContracts.StartActivityForResult). */
public class ExternalResultContract extends ActivityResultContract<Intent, ActivityResult> {
    @Override
    public Intent createIntent(Context context, Intent input) {
        // No extras are added, so the launched activity gets exactly the input intent.
        return input;
    }

    @Override
    public ActivityResult parseResult(int resultCode, Intent intent) {
        return new ActivityResult(resultCode, intent);
    }
}
