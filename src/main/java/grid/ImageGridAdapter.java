/*
 * Adapter for a grid of submission images. Image cells come first, in data-source order, and an
 * add cell may follow them. Each cell is tagged with its position, and both click and long-click
 * go to listeners set from outside. The image source, the selection source, the storage path and
 * the flags are plain fields the owner sets before binding.
 */
package grid;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;
import com.belbeza.mobile.ricedoctor_assam_en.R;
import com.bumptech.glide.RequestManager;

import java.io.File;

import common.ItemLongClickListener;
import datasource.DataSource;
import listeners.ItemClickListener;

// Callers also name this adapter.ImageAdapter.
/**
 * Cells of a submission's images (image_layout, tagged with its position under R.id.position),
 * loaded with Glide from storagePath (a folder path or file Uri) and the image's file name; an
 * add_image_layout cell while addEnabled and below maxImages; selection marks in selectionMode.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final RequestManager glide;
    /**
     * Folder of the image files; Uri.parse(...).getPath() accepts both a plain path and a file
     * Uri.
     */
    public String storagePath;
    public boolean addEnabled;
    public boolean selectionMode;
    /**
     * Once this many images exist, the add cell disappears.
     */
    public int maxImages = Integer.MAX_VALUE;
    /**
     * Its items are cast to GalleryImage when bound.
     */
    public DataSource imageSource;
    /** 1 at the position of a selected image, else 0. */
    public DataSource<Integer> selectionSource;
    public ItemClickListener clickListener;
    public ItemLongClickListener longClickListener;
    public ImageGridAdapter(Context context, RequestManager glide) {
        this.context = context;
        this.glide = glide;
    }

    public int getDataCount() {
        return imageSource == null ? 0 : imageSource.getDataCount();
    }

    @Override
    public int getItemCount() {
        // Example: with 3 images, addEnabled, not in selection mode and maxImages 5, there are 4
        // items, the last being the add cell; with 5 images there are just 5.
        return getDataCount() + (addEnabled && !selectionMode && getDataCount() < maxImages ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position past the images is the add cell.
        return position < getDataCount() ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item view itself handles the click; the listener gets the view and can read its
        // position tag.
        View view = LayoutInflater.from(context).inflate(viewType == 0 ? R.layout.image_grid_item : R.layout.image_grid_add_item, parent, false);
        view.setOnClickListener(v -> {
            if (clickListener != null) clickListener.onViewClicked(v);
        });
        // Long-press only works on image cells, and returns false when no listener is set so the
        // press is not consumed.
        if (viewType == 0) view.setOnLongClickListener(v -> longClickListener != null && longClickListener.onViewLongClicked(v));
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Set on both kinds of cell, before the early return, so click handlers can read the
        // position.
        holder.itemView.setTag(R.id.position, position);
        // The add cell needs no image or selection binding.
        if (position >= getDataCount()) return;
        GalleryImage image = (GalleryImage) imageSource.getDataItemAt(position);
        File file = new File(Uri.parse(storagePath).getPath(), image.getFilename());
        glide.load(file).centerCrop().into((ImageView) holder.itemView.findViewById(R.id.image));
        // Integer.valueOf(1).equals treats a null item as unselected instead of throwing.
        boolean selected = selectionMode && selectionSource != null && Integer.valueOf(1).equals(selectionSource.getDataItemAt(position));
        holder.itemView.findViewById(R.id.selected_icon).setVisibility(selected ? View.VISIBLE : View.GONE);
    }
}
