package analytics;

import android.app.Activity;

import app.data.DebugFlags;
import logging.AppLog;

/** Screen views (e.g. "/entity/<slug>"), recorded to the log while DebugFlags says analytics is on. */
public class ScreenTracker {
  public void trackScreen(Activity activity, String screen) {
    if (DebugFlags.isEnabled()) AppLog.info("analytics screen: %s (%s)", screen, activity.getClass().getSimpleName());
  }
}
