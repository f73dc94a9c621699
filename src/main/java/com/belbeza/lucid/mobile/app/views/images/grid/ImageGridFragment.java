/*
 * Shows an item's images as a grid of thumbnails, with the column count taken from a resource.
 * newInstance stores the images, converted by ImageGalleryActivity.toGalleryImages, as a
 * parcelable list in the arguments. onCreateView reads them back into images before building the
 * inner GridAdapter, which loads each cell with Glide and passes taps to onImageClicked.
 */
package com.belbeza.lucid.mobile.app.views.images.grid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belbeza.lucid.mobile.app.ui.ImageGalleryActivity;
import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;
import com.belbeza.mobile.ricedoctor_assam_en.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.util.AppHelpers;

/**
 * Thumbnail grid of an item's images. A tap opens the gallery pager at that image.
 * It is a Fragment because FeatureFragment holds it in a Fragment variable.
 */
public class ImageGridFragment extends Fragment {

    public ArrayList<GalleryImage> images;

    /**
     * The images go in the arguments so they are restored with the fragment after recreation.
     */
    public static ImageGridFragment newInstance(ArrayList images) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("_gallery_images", ImageGalleryActivity.toGalleryImages(images));
        ImageGridFragment fragment = new ImageGridFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This must be set before GridAdapter is used, since its count and bindings read this
        // field.
        images = requireArguments().getParcelableArrayList("_gallery_images");
        // The layout's root must be a RecyclerView.
        RecyclerView grid = (RecyclerView) inflater.inflate(R.layout.fragment_image_grid, container, false);
        grid.setLayoutManager(new GridLayoutManager(getContext(), getResources().getInteger(R.integer.image_grid_number_columns)));
        grid.setAdapter(new GridAdapter());
        return grid;
    }

    public final void onImageClicked(int position) {
        // Inside the gallery screen a tap only moves its pager; elsewhere a new gallery is started
        // at the same position.
        if (getActivity() instanceof ImageGalleryActivity) {
            ((ImageGalleryActivity) getActivity()).showPager(position);
        } else {
            AppHelpers.startImageGallery(requireContext(), images, -1, position);
        }
    }

    public class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return images.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View cell = getLayoutInflater().inflate(R.layout.image_grid_cell, parent, false);
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(cell) { };
            // The position is read at click time, not at creation, so a recycled cell reports the
            // image it shows now.
            cell.setOnClickListener(v -> onImageClicked(holder.getBindingAdapterPosition()));
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Glide.with(fragment) ties the load to the fragment's lifecycle; the cell view must
            // be an ImageView.
            Glide.with(ImageGridFragment.this).load(ImageGalleryActivity.toUrl(images.get(position))).into((ImageView) holder.itemView);
        }
    }
}
