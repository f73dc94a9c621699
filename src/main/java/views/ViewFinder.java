package views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belbeza.lucid.mobile.app.views.search.model.SearchResult;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import android.content.Intent;

import model.Session;

// Callers also name this support.ViewFinder and navigation.ViewFinder. Intents, fragment
// transactions, session files and the default result order.
public final class ViewFinder {

  /** Starts intent; false when no activity handles it. */
  public static boolean startExternalIntent(Context context, Intent intent) {
    try {
      context.startActivity(intent);
      return true;
    } catch (ActivityNotFoundException e) {
      return false;
    }
  }
  public static boolean startIntent(Context context, Intent intent) { return startExternalIntent(context, intent); }
  public static boolean startActivity(Context context, Intent intent) { return startExternalIntent(context, intent); }

  public static void replaceFragment(FragmentManager manager, Fragment fragment, int containerId) {
    manager.beginTransaction().replace(containerId, fragment).commit();
  }
  public static void addFragment(FragmentManager manager, Fragment fragment, int containerId) {
    manager.beginTransaction().add(containerId, fragment).commit();
  }

  /** The file of a session named name: "session_" and the encoded name (HistoryActivity drops the 8 characters again). */
  public static String toFileName(String name) { return "session_" + Uri.encode(name); }

  public static Session parseSession(String json) {
    return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create().fromJson(json, Session.class);
  }

  /** Default order of search results: by entity id. */
  public static int compareResults(SearchResult r1, SearchResult r2) { return Integer.compare(r1.getEntityId(), r2.getEntityId()); }
}
