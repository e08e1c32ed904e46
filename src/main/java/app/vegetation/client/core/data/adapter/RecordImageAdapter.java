package app.vegetation.client.core.data.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.cugxy.vegetationresearch2.R;

import java.util.List;

/**
 * The images of a server record (their urls) in the detail sheet's banner, one image per page.
 */
public class RecordImageAdapter extends RecyclerView.Adapter<RecordImageAdapter.ImageViewHolder> {
    private List<String> urls;

    public RecordImageAdapter(List<String> urls) {
        this.urls = urls;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_image, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        Glide.with(holder.imageView.getContext())
                .load(urls.get(position))
                .placeholder(R.mipmap.img_not_found)
                .error(R.mipmap.img_not_found)
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return urls == null ? 0 : urls.size();
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_record_image);
        }
    }
}
