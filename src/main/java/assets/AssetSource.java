package assets;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import core.AppContainer;

/**
 * Key files kept on the device, under files/assets/ with the same paths as the bundled assets;
 * when asset interception is on, the WebViews serve an asset from here if a file of its path
 * exists.
 */
public class AssetSource {

  public static File getFile(String path) {
    return new File(new File(AppContainer.getContext().getFilesDir(), "assets"), path);
  }

  public static boolean contains(String path) {
    return getFile(path).isFile();
  }

  public static InputStream open(String path) throws IOException {
    return new FileInputStream(getFile(path));
  }
}
