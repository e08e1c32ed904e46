/*
 * Shows VegeResearch records as cards with a thumbnail, quadrat, location, creation time and
 * upload status. The thumbnail is the path of the first LocalMedia parsed from the record's image
 * JSON, loaded through Glide, with a not-found image when that list is null or empty. The status
 * text and icon depend only on whether getUpdateStatus is -1. Tap and long-press handlers are
 * added only if a listener was set before the bind, and they report the item position at tap time.
 */
package app.ui.vegetation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.VegeResearch;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Adapter for VegeResearch records.
 **/
public class RecordImageAdapter extends RecyclerView.Adapter<RecordImageAdapter.VegeResearchViewHolder> {
    private Context context;
    private VegeResearchClickListener listener;
    private List<VegeResearch> items;

    public RecordImageAdapter(Context context, List<VegeResearch> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(VegeResearchViewHolder holder, @SuppressLint("RecyclerView") int position) {
        try {
            VegeResearch item = items.get(position);
            // Each bind serializes the whole record to JSON for the debug log.
            Log.d("VegeResearchAdapter", "onBindViewHolder: " + new Gson().toJson(item));

            // Gson returns null for a null or empty JSON string, which the next check treats like
            // an empty list; malformed JSON throws here and skips the rest of the bind.
            List<LocalMedia> localMediaList = new Gson().fromJson(item.getImgJson(), new TypeToken<List<LocalMedia>>(){}.getType());
            if (localMediaList!=null && localMediaList.size()>0){
                // Only the first image is shown; e.g. a list of three paths shows the first path's
                // picture.
                Glide.with(context).load(localMediaList.get(0).getPath()).into(holder.imageView);
            }else {
                Glide.with(context).load(R.mipmap.img_not_found).into(holder.imageView);
            }
            holder.numberView.setText(item.getQuadrat());
            holder.locationView.setText(item.getLocation());

            // Only exactly -1 counts as not uploaded; any other value, 0 or 1 alike, shows the
            // uploaded text, green color and second icon.
            if (item.getUpdateStatus() == -1) {
                holder.statusView.setText("未上传");
                // Context.getColor(int) exists from API level 23 on.
                holder.statusView.setTextColor(context.getColor(R.color.darkorange));
                holder.statusIconView.setImageResource(R.mipmap.icon_shangchuan);
            } else {
                holder.statusView.setText("已上传");
                holder.statusView.setTextColor(context.getColor(R.color.green));
                holder.statusIconView.setImageResource(R.mipmap.icon_shangchuan2);
            }
            holder.timeView.setText(item.getCreateTime());

            // Handlers are attached only when the listener is already set at bind time.
            if (listener != null) {
                //子布局的点击事件
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time, so it follows moves that happened
                        // after the bind.
                        int position = holder.getLayoutPosition();
                        listener.onItemClick(holder.itemView, position);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int position = holder.getLayoutPosition();
                        listener.onItemLongClick(holder.itemView, position);
                        // Returning true consumes the long press, so no click fires after it.
                        return true;
                    }
                });
            }
        } catch (Exception e) {
            // A failure here leaves the recycled card with text fields from the record it showed
            // before.
            e.printStackTrace();
        }
    }

    public void setOnItemClickListener(VegeResearchClickListener listener) {
        this.listener = listener;
    }

    @Override
    public VegeResearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every card uses the same layout; viewType is not consulted.
        return new VegeResearchViewHolder(LayoutInflater.from(context).inflate(R.layout.vege_research_list_item, parent, false));
    }

    /**
     * ViewHolder class for vege_research.
     */
    class VegeResearchViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView numberView;
        TextView locationView;
        TextView timeView;
        TextView statusView;
        ImageView statusIconView;

        public VegeResearchViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_research_img);
            numberView = itemView.findViewById(R.id.tv_research_no);
            locationView = itemView.findViewById(R.id.tv_research_2);
            timeView = itemView.findViewById(R.id.tv_research_3);
            statusView = itemView.findViewById(R.id.tv_research_update_status);
            statusIconView = itemView.findViewById(R.id.iv_research_status);
        }
    }

    /**
     * 创建点击接口
     */
    public interface VegeResearchClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

}
