/*
 * The image paths are filtered once in the constructor. Each bind then loads the path at its
 * position from local storage with Glide and fills the same three texts from the review. So every
 * card repeats the record's text, and only the image differs.
 */
package app.vegetation.client.core.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.logic.entity.record.Review;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Cards of a local record in the map's detail popup: one card per image path of the record (a
 * record without images gets one card), each with the formation, the other description and the
 * position.
 */
public class VegeDetailAdapter extends RecyclerView.Adapter<VegeDetailAdapter.DetailViewHolder> {
    private Context context;
    private Review review;
    /**
     * Filled only in the constructor, so later changes to the review's image list are not seen.
     */
    private List<String> imagePaths = new ArrayList<>();

    public VegeDetailAdapter(Context context, Review review) {
        this.context = context;
        this.review = review;
        // A null list leaves imagePaths empty, which gives one card with the placeholder image.
        if (review.getImg_urls() != null) {
            for (String path : review.getImg_urls()) {
                // Paths missing from the record are joined as "null" or "".
                if (path != null && path.length() > 0 && !path.equals("null")) {
                    imagePaths.add(path);
                }
            }
        }
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_vege_detail, parent, false);
        return new DetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, int position) {
        // getItemCount still reports one card when there are no paths, so this branch avoids
        // indexing an empty list.
        if (imagePaths.isEmpty()) {
            holder.imageView.setImageResource(R.mipmap.img_not_found);
        } else {
            // Paths are local files; a missing or unreadable file shows img_not_found through
            // error().
            Glide.with(context)
                    .load(new File(imagePaths.get(position)))
                    .error(R.mipmap.img_not_found)
                    .into(holder.imageView);
        }
        String result = review.getReview_result();
        // These are fallback labels for a review whose formation or description is null or empty.
        holder.resultText.setText(result != null && result.length() > 0 ? result : "未知群系");
        String desc = review.getDesc();
        holder.descText.setText(desc != null && desc.length() > 0 ? desc : "无描述信息");
        // Longitude comes first, then latitude, each with six decimals and joined by a full-width
        // comma. Locale.US keeps the decimal point a dot, for example 114.512500，30.512500.
        holder.locationText.setText(String.format(Locale.US, "%.6f，%.6f", review.getGps_lng(), review.getGps_lat()));
    }

    @Override
    public int getItemCount() {
        // There is always at least one card, so a record without images still shows its text.
        return Math.max(1, imagePaths.size());
    }

    static class DetailViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView resultText;
        TextView descText;
        TextView locationText;

        DetailViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_vege_detail);
            resultText = itemView.findViewById(R.id.tv_vege_detail_result);
            descText = itemView.findViewById(R.id.tv_vege_detail_desc);
            locationText = itemView.findViewById(R.id.tv_vege_detail_location);
        }
    }
}
