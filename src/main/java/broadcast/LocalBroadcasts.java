package broadcast;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

// Callers also name this androidx.localbroadcastmanager.content.LocalBroadcastManager and
// broadcasts.LocalBroadcasts.
public final class LocalBroadcasts {
  public static LocalBroadcastManager getInstance(Context context) { return LocalBroadcastManager.getInstance(context); }
}
