package analytics;

import android.os.Bundle;

import app.data.DebugFlags;
import logging.AppLog;

/** Analytics events, recorded to the log while DebugFlags says analytics is on. */
public class Analytics {

  public static void logEvent(String name) { logEvent(name, null); }

  public static void logEvent(String name, Bundle params) {
    if (DebugFlags.isEnabled()) AppLog.info("analytics event: %s %s", name, params);
  }
}
