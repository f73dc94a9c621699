package crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;

import com.belbeza.lucid.mobile.app.views.images.crop.ImageCropActivity;

/**
 * Opens the crop screen on an image uri string; the result is the cropped image's uri, or null.
 */
public final class CropImageContract extends ActivityResultContract<String, Uri> {

    @Override
    public Intent createIntent(Context context, String imageUri) {
        return new Intent(context, ImageCropActivity.class).setData(Uri.parse(imageUri));
    }

    @Override
    public Uri parseResult(int resultCode, Intent intent) {
        return resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null;
    }
}
