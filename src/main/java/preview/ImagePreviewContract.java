package preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;

import com.belbeza.lucid.mobile.app.views.images.preview.ImagePreviewActivity;

/** Shows an image (a Uri string) full screen; true when it was closed with OK. */
public class ImagePreviewContract extends ActivityResultContract<String, Boolean> {
    @Override
    public Intent createIntent(Context context, String uri) {
        return new Intent(context, ImagePreviewActivity.class).setData(Uri.parse(uri));
    }

    @Override
    public Boolean parseResult(int resultCode, Intent intent) {
        return resultCode == Activity.RESULT_OK;
    }
}
