/*
 * Decodes the image at the activity's intent data uri into bitmap when the view is created, and
 * shows it. On the crop button, onViewClicked cuts the largest centred square, writes it as a JPEG
 * to a new file in the cache directory and sets that file's uri as the result before finishing.
 * Any other click finishes with no result set.
 */
package com.belbeza.lucid.mobile.app.views.images.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.belbeza.mobile.ricedoctor_assam_en.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import logging.AppLog;
import ui.listeners.ActionClickListener;
import ui.listeners.FragmentClickListener;

/**
 * Crop screen: shows the image and crops it to its centre square; the cropped JPEG's uri is the
 * activity's result.
 */
public class ImageCropFragment extends Fragment {

    /**
     * Stays null when the image cannot be read or decoded; the crop button then does nothing.
     */
    public Bitmap bitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_crop, container, false);
        try (InputStream in = requireContext().getContentResolver().openInputStream(requireActivity().getIntent().getData())) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            AppLog.error(e, "cannot read image");
        }
        ((ImageView) view.findViewById(R.id.crop_image_view)).setImageBitmap(bitmap);
        view.findViewById(R.id.crop_button).setOnClickListener(new ActionClickListener(this, 3));
        view.findViewById(R.id.cancel_button).setOnClickListener(new FragmentClickListener(this, 3));
        return view;
    }

    public void onViewClicked(View view) {
        Activity activity = requireActivity();
        // Crop writes the centre square and returns its uri; cancel just closes (RESULT_CANCELED).
        if (view.getId() == R.id.crop_button) {
            if (bitmap == null) {
                return;
            }
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // For a 400 x 300 image: side is 300, the x offset is (400 - 300) / 2 = 50 and the y
            // offset is 0, giving a 300 x 300 square.
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
            // The name holds the current time in milliseconds, so crops made at different moments
            // get different files.
            File file = new File(activity.getCacheDir(), "CROP_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                AppLog.error(e, "cannot write cropped image");
                // A failed write logs and returns before setResult and finish, so the screen stays
                // open.
                return;
            }
            activity.setResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        }
        activity.finish();
    }
}
