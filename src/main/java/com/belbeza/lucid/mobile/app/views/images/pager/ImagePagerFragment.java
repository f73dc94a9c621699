/*
 * Shows an item's images one page at a time, with their captions. newInstance stores the converted
 * images in the arguments, and onCreateView reads them back. It stretches the pager to full height
 * when hosted by ImageGalleryActivity and sets ImagePagerAdapter, whose pages are plain inflated
 * views. Outside the gallery, each page opens the gallery at its own position.
 */
package com.belbeza.lucid.mobile.app.views.images.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belbeza.lucid.mobile.app.ui.ImageGalleryActivity;
import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;
import com.belbeza.mobile.ricedoctor_assam_en.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.util.AppHelpers;

/**
 * Swipe pager of an item's images with their captions, starting at "_gallery_index". Outside
 * the gallery screen a tap opens the gallery at that image.
 * It is a Fragment because FeatureFragment holds it in a Fragment variable.
 */
public class ImagePagerFragment extends Fragment {

    public ArrayList<GalleryImage> images;

    public static ImagePagerFragment newInstance(ArrayList images) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("_gallery_images", ImageGalleryActivity.toGalleryImages(images));
        ImagePagerFragment fragment = new ImagePagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        images = requireArguments().getParcelableArrayList("_gallery_images");
        ViewPager pager = (ViewPager) inflater.inflate(R.layout.fragment_image_pager, container, false);
        // In the gallery screen the pager fills its parent's height; elsewhere the layout's own
        // height stays.
        if (getActivity() instanceof ImageGalleryActivity) {
            pager.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        pager.setAdapter(new ImagePagerAdapter());
        // newInstance never sets "_gallery_index", so unless it is added to the arguments
        // elsewhere, the pager starts at 0.
        pager.setCurrentItem(requireArguments().getInt("_gallery_index", 0));
        return pager;
    }

    public class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key that instantiateItem returns, so identity is the
            // test.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inflated fresh, added to the container and returned as its own key;
            // destroyItem removes that same view.
            View page = getLayoutInflater().inflate(R.layout.image_pager_page, container, false);
            GalleryImage image = images.get(position);
            Glide.with(ImagePagerFragment.this).load(ImageGalleryActivity.toUrl(image)).into((ImageView) page.findViewById(R.id.image));
            ((TextView) page.findViewById(R.id.caption)).setText(image.getCaption());
            if (!(getActivity() instanceof ImageGalleryActivity)) {
                // The listener captures this page's position and passes it with the images list,
                // so the gallery starts at this image.
                page.setOnClickListener(v -> AppHelpers.startImageGallery(requireContext(), images, -1, position));
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
