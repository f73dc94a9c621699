/*
 * Static helpers: an analytics switch read from a boolean resource, and small file-name, text-view
 * and file utilities that share no state.
 */
package app.data;

import android.net.Uri;
import android.widget.TextView;

import com.belbeza.mobile.ricedoctor_assam_en.R;

import java.io.File;
import java.io.IOException;

import text.LocalizedText;

/** Analytics switch and small file/text helpers. */
public final class DebugFlags {

  /** Analytics and screen tracking are on (R.bool.enable_analytics). */
  public static boolean isEnabled() { return LocalizedText.getBoolean(R.bool.enable_analytics); }

  /**
   * Undoes percent-encoding, e.g. "my%20photo.jpg" gives "my photo.jpg".
   */
  public static String decodeFileName(String fileName) { return Uri.decode(fileName); }

  /** "photo.jpg" gives "jpg"; no dot gives "". */
  public static String getFileExtension(String fileName) {
    int dot = fileName.lastIndexOf('.');
    return dot < 0 ? "" : fileName.substring(dot + 1);
  }

  /**
   * A TextView with null text gives ""; otherwise its text is returned with surrounding whitespace
   * trimmed.
   */
  public static String getText(TextView view) { return view.getText() == null ? "" : view.getText().toString().trim(); }

  public static boolean exists(File file) { return file != null && file.exists(); }

  /**
   * Depth first, so children are deleted before their folder. listFiles gives null for a plain
   * file or a missing path, and a path that does not exist is skipped without error.
   */
  public static void deleteRecursively(File file) throws IOException {
    File[] children = file.listFiles();
    if (children != null) for (File child : children) deleteRecursively(child);
    if (file.exists() && !file.delete()) throw new IOException("cannot delete " + file);
  }
}
