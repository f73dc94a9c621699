package utils;

import android.os.Environment;
import android.view.View;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;

import java.io.File;
import java.util.Collection;

import core.AppContainer;

// Callers also name this c2.AppUtils, common.AppUtils, storage.AppUtils, app.views.AppUtils and
// app.checks.AppUtils. View tags, asset paths, collections and the submission folder.
public final class AppUtils {

  /** okio's hex digits. */
  public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

  /** The int tagged on view under key; -1 when there is none. */
  public static int getIntTag(View view, int key) {
    Object tag = view.getTag(key);
    return tag instanceof Integer ? (Integer) tag : -1;
  }
  public static int getIdFromView(View view, int key) { return getIntTag(view, key); }
  public static int getViewTag(View view, int key) { return getIntTag(view, key); }
  public static String getStringTag(View view, int key) { return (String) view.getTag(key); }

  /** The asset path of a path in the current key's folder ("" gives the folder). */
  public static String toAssetPath(String path) { return AppContainer.getInstance().getCurrentKey().path + path; }
  public static String getLocalizedPath(String path) { return toAssetPath(path); }
  public static String resolveAssetPath(String path) { return toAssetPath(path); }

  /** lists.ListUtils.toArrayList under this class's name (PostFragment). */
  public static <T> java.util.ArrayList<T> toArrayList(Collection<T> c) { return lists.ListUtils.toArrayList(c); }

  public static boolean isEmpty(Collection<?> c) { return c == null || c.isEmpty(); }
  public static boolean isNotEmpty(Collection<?> c) { return !isEmpty(c); }

  public static void setVisible(View view, boolean visible) { view.setVisibility(visible ? View.VISIBLE : View.GONE); }

  /** <external files>/Documents/submissions/<uid>, the folder ViewFragment uses too. */
  public static File getSubmissionDir(String uid) {
    File documents = AppContainer.getContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
    return new File(new File(documents, "submissions"), uid);
  }

  public static DatabaseHelper getDatabaseHelper() { return AppContainer.getInstance().getDatabaseHelper(); }
}
