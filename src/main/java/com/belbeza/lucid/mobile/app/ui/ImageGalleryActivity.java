package com.belbeza.lucid.mobile.app.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.belbeza.lucid.mobile.app.views.images.grid.ImageGridFragment;
import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;
import com.belbeza.lucid.mobile.app.views.images.pager.ImagePagerFragment;
import com.belbeza.mobile.ricedoctor_assam_en.R;

import java.util.ArrayList;
import java.util.List;

import app.util.AppHelpers;

/**
 * Full-screen gallery of "_gallery_images": mode 1 ("_gallery_mode") starts on a grid of them,
 * any other mode (-1 or none) on the swipe pager at "_gallery_index".
 */
public class ImageGalleryActivity extends AppCompatActivity {

    public ArrayList<GalleryImage> images;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery);
        images = getIntent().getParcelableArrayListExtra("_gallery_images");
        if (savedInstanceState == null) {
            if (getIntent().getIntExtra("_gallery_mode", -1) == 1) {
                show(ImageGridFragment.newInstance(images), false);
            } else {
                showPager(getIntent().getIntExtra("_gallery_index", 0));
            }
        }
    }

    /** Shows the pager at an image; from the grid, Back returns to the grid. */
    public void showPager(int index) {
        Fragment fragment = ImagePagerFragment.newInstance(images);
        fragment.getArguments().putInt("_gallery_index", index);
        show(fragment, getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);
    }

    public final void show(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /** Gallery images from image records or from plain paths. */
    public static ArrayList<GalleryImage> toGalleryImages(List<?> items) {
        ArrayList<GalleryImage> images = new ArrayList<>();
        for (Object item : items) {
            images.add(item instanceof GalleryImage ? (GalleryImage) item : new GalleryImage(item.toString()));
        }
        return images;
    }

    /** What Glide loads: the image's Uri, or the asset URL of a bare asset path. */
    public static String toUrl(GalleryImage image) {
        String uri = image.getUri();
        return uri.contains("://") ? uri : AppHelpers.toAssetUrl(uri);
    }
}
