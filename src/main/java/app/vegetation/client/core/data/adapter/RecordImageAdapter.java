/*
 * Each url is one page loaded by Glide, which shows img_not_found while loading and on failure. A
 * tap on any page starts ShowImageActivity with the whole list.
 */
package app.vegetation.client.core.data.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.record.ShowImageActivity;

import java.util.ArrayList;

import java.util.List;

/**
 * The images of a server record (their urls) in the detail sheet's banner, one image per page.
 * A tap opens ShowImageActivity on them; the sheet has only the 600 px thumbnails, so they are
 * passed as both img_urls and thumb_urls.
 */
public class RecordImageAdapter extends RecyclerView.Adapter<RecordImageAdapter.ImageViewHolder> {
    private List<String> urls;

    public RecordImageAdapter(List<String> urls) {
        // The list is kept by reference, not copied, so a caller's changes appear after
        // notifyDataSetChanged; a null list shows no pages.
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
        // The listener is set again on each bind, so a recycled view opens the current list; no
        // position extra is sent, so the viewer gets no start index from here.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ShowImageActivity.class);
                // putStringArrayListExtra needs an ArrayList, so the list is copied at tap time
                // and reflects its contents then.
                intent.putStringArrayListExtra("img_urls", new ArrayList<>(urls));
                intent.putStringArrayListExtra("thumb_urls", new ArrayList<>(urls));
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null counts as empty, so a record without urls shows no pages.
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
