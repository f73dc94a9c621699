package messages;

import android.content.Context;
import android.os.Bundle;

/**
 * Dialog texts for HistoryActivity (an R8 outline of two getString calls).
 */
public class DialogMessages {

    /** Puts the string putId under key into dialogData and returns the string returnId. */
    public static String resolveMessage(Context context, int putId, Bundle dialogData, String key, int returnId) {
        dialogData.putString(key, context.getString(putId));
        return context.getString(returnId);
    }
}
