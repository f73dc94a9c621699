/*
 * Logs, at debug level, the path and content Uri of each finished media scan; the single INSTANCE
 * can serve every scan.
 */
package scanning;

import android.media.MediaScannerConnection;
import android.net.Uri;

import logging.AppLog;

/**
 * Logs each file the media scanner has indexed.
 */
public final class ScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public static final ScanListener INSTANCE = new ScanListener();

    @Override
    public void onScanCompleted(String path, Uri uri) {
        AppLog.debug("scanned %s: %s", path, uri);
    }
}
