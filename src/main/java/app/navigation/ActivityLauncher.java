package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;
import com.belbeza.lucid.mobile.core.model.Image;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import app.events.Event;
import app.events.EventBus;
import core.AppContainer;
import logging.AppLog;

// Callers also name this launch.ActivityLauncher, images.ActivityLauncher and
// p3.ActivityLauncher. Starts screens from any context; the key's image lists; settings
// notices; kotlin's null checks.
public final class ActivityLauncher {

  /** Starts intent from context; outside an activity it needs a new task. */
  public static void start(Context context, Intent intent) {
    if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  public static void launch(Context context, Intent intent) { start(context, intent); }

  /** The images of an item of the current key (type 1 feature, 2 state, 3 entity): full asset paths with captions. */
  static List<GalleryImage> getImages(int type, int itemId) {
    List<GalleryImage> images = new ArrayList<>();
    try {
      for (Image image : AppContainer.getInstance().getDatabaseHelper().getImages(type, itemId)) {
        GalleryImage galleryImage = new GalleryImage(AppContainer.getInstance().getCurrentKey().path + image.path);
        galleryImage.setCaption(image.caption);
        images.add(galleryImage);
      }
    } catch (SQLException e) {
      AppLog.error(e, "getImages: %s", e.getMessage());
    }
    return images;
  }

  public static List<GalleryImage> getFeatureImages(int featureId) { return getImages(1, featureId); }

  public static List<GalleryImage> getStateImages(int stateId) { return getImages(2, stateId); }

  public static List<GalleryImage> getEntityImages(int entityId) { return getImages(3, entityId); }

  public static List<String> getImagePaths(int entityId) {
    List<String> paths = new ArrayList<>();
    for (GalleryImage image : getEntityImages(entityId)) paths.add(image.getUri());
    return paths;
  }

  /** A key setting changed: the identification is worked out again ("features_changed"). */
  public static void notifySettingChanged(String key) { EventBus.getInstance().post("features_changed", new Event(key)); }

  public static void checkNotNullParameter(Object value, String name) {
    if (value == null) throw new NullPointerException("Parameter specified as non-null is null: " + name);
  }

  public static void checkNotNullExpressionValue(Object value, String expression) {
    if (value == null) throw new NullPointerException(expression + " must not be null");
  }
}
