package uri;

import android.net.Uri;

public class UriUtils {

  /** Decodes a %-escaped Uri segment. */
  public static String decodeSegment(String segment) {
    return Uri.decode(segment);
  }
}
