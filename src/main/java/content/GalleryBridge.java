/*
 * Turns two JSON array strings sent from page script into gallery images with optional captions,
 * then opens the image gallery at the given index. Each source entry becomes one image whose path
 * goes through AppHelpers.toAssetPath, and captions are used only when both arrays have the same
 * length.
 */
package content;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import checks.InputChecks;
import app.util.AppHelpers;

public class GalleryBridge {

  public Context context;

  public GalleryBridge(Context context) {
    this.context = context;
  }

  @JavascriptInterface
  public void open(String dataSrcArray, String dataSubHtmlArray, int index) {
    Log.d("GalleryBridge", "imageGallery, dataSrcArray: " + dataSrcArray);
    Log.d("GalleryBridge", "imageGallery, dataSubHtmlArray: " + dataSubHtmlArray);
    Log.d("GalleryBridge", "imageGallery, index: " + index);

    final ArrayList<GalleryImage> images = new ArrayList<>();

    try {
      final JSONArray srcArray = new JSONArray(dataSrcArray);
      final JSONArray subHtmlArray = new JSONArray(dataSubHtmlArray);
      // Captions are paired by position, so any length mismatch gives every image an empty
      // caption, e.g. 3 sources and 2 captions.
      boolean useSubData = srcArray.length() == subHtmlArray.length();
      if (!useSubData) {
        Log.w("GalleryBridge", "srcArray.len != subHtmlArray.len");
      }
      for (int i = 0; i < srcArray.length(); i++) {
        final GalleryImage galleryImage = new GalleryImage(AppHelpers.toAssetPath(srcArray.getString(i)));
        String caption = "";
        if (useSubData && InputChecks.isNotEmpty(subHtmlArray.getString(i))) {
          caption = subHtmlArray.getString(i).trim();
          Log.v("GalleryBridge", "caption: " + caption);
          if (AppHelpers.isParagraphHtml(caption)) {
            caption = AppHelpers.htmlToPlainText(caption);
            Log.v("GalleryBridge", "caption: " + caption);
          }
          caption = AppHelpers.capitalizeFirst(caption);
          // Only one trailing dot is removed: "Rice blast." becomes "Rice blast", while "..."
          // becomes "..".
          if (caption.endsWith(".")) {
            caption = caption.substring(0, caption.length() - 1);  // strip trailing dot.
          }
        }
        galleryImage.setCaption(caption);
        images.add(galleryImage);
      }
    } catch (JSONException e) {
    }

    // A JSON error ends the loop early, so the gallery still opens with the images built so far,
    // or with none if either array failed to parse.
    AppHelpers.startImageGallery(context, images, -1, index);
  }

}
