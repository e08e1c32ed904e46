/*
 * Shows picked LocalMedia items as a grid of thumbnails. Each item's display path is chosen from
 * its crop and compress state; audio items get a fixed drawable and all others are loaded through
 * Glide with a center crop. getItemViewType returns 1 for an add-button cell and 2 otherwise, and
 * since isCameraItem returns false for every position, each cell binds as media and the count
 * equals the list size. Tap and long-press are reported with the position at tap time through two
 * separate listeners.
 */
package app.ui.vegetation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.cugxy.vegetationresearch2.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class SelectImageAdapter extends RecyclerView.Adapter<SelectImageAdapter.SelectImageViewHolder> {

    protected SelectImageClickListener itemClickListener;
    protected SelectImageLongClickListener itemLongClickListener;
    /**
     * Starts empty, so the grid shows no cells until setData is called.
     */
    private List<LocalMedia> media = new ArrayList<>();
    private LayoutInflater inflater;

    private SelectImageAddListener addListener;

    public SelectImageAdapter(Context context, SelectImageAddListener addListener) {
        this.inflater = LayoutInflater.from(context);
        this.addListener = addListener;
    }

    /**
     * Whether the item at the given position is the add button; always false.
     *
     * @param position The position of the item.
     * @return false
     */
    private boolean isCameraItem(int position) {
        return false;
    }

    @Override
    public int getItemCount() {
        return media.size();
    }

    public void setOnItemClickListener(SelectImageClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(SelectImageLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    public void onBindViewHolder(SelectImageViewHolder holder, int position) {
        // View type 1 shows the add icon, and a tap on the image calls addListener.onAddClick.
        if (getItemViewType(position) == 1) {
            holder.imageView.setImageResource(R.mipmap.add);
            holder.imageView.setOnClickListener(v -> addListener.onAddClick());
        } else {
            LocalMedia localMedia = media.get(position);
            // The int from getMimeType is compared with PictureMimeType.ofAudio() below to spot
            // audio.
            int mediaType = localMedia.getMimeType();
            String path;
            // 按媒体状态选择要显示的路径
            if (localMedia.isCut() && !localMedia.isCompressed()) {
                path = localMedia.getCutPath();
            } else if (localMedia.isCompressed() || (localMedia.isCut() && localMedia.isCompressed())) {
                path = localMedia.getCompressPath();
            } else {
                path = localMedia.getPath();
            }
            // Audio items get a fixed placeholder drawable and no Glide load.
            if (mediaType == com.luck.picture.lib.config.PictureMimeType.ofAudio()) {
                holder.imageView.setImageResource(R.drawable.pic_audio_placeholder);
            } else {
                // The placeholder color shows while loading, and DiskCacheStrategy.ALL caches both
                // the source and the cropped result on disk.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.color_f4)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                // Glide is tied to the cell's own context instead of the one given to the
                // constructor.
                Glide.with(holder.itemView.getContext())
                        .load(path)
                        .apply(options)
                        .into(holder.imageView);
            }

            // Taps and long presses are each wired only when their own listener is set.
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(v -> {
                    // The adapter position is read at tap time, so it follows changes after the
                    // bind.
                    int adapterPosition = holder.getAdapterPosition();
                    itemClickListener.onItemClick(adapterPosition, v);
                });
            }
            if (itemLongClickListener != null) {
                holder.itemView.setOnLongClickListener(v -> {
                    int adapterPosition = holder.getAdapterPosition();
                    itemLongClickListener.onItemLongClick(adapterPosition, v);
                    // Returning true consumes the long press, so no click fires after it.
                    return true;
                });
            }
        }
    }

    /**
     * Sets the data for the adapter.
     *
     * @param data the list of local media items
     */
    public void setData(List<LocalMedia> data) {
        // The given list is stored, not copied, and no notify call is made here, so the grid shows
        // the new data only after the caller notifies the adapter.
        media = data;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the add-button cell; every other position is a media cell of type 2.
        if (isCameraItem(position)) {
            return 1;
        }
        return 2;
    }

    @Override
    public SelectImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the inflater built from the constructor's context; every cell has the same layout.
        View itemView = inflater.inflate(R.layout.adapter_select_image_grid_item, parent, false);
        return new SelectImageViewHolder(itemView);
    }

    public interface SelectImageLongClickListener {
        void onItemLongClick(int position, View v);
    }

    public interface SelectImageClickListener {
        void onItemClick(int position, View v);
    }

    public static class SelectImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public SelectImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_select_pic);
        }
    }

    public interface SelectImageAddListener {
        void onAddClick();
    }
}
