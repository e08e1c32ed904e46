/*
 * Shows ShrubLayer records as rows of text: quadrat number, layer number, name, the getJijing
 * value, height and remark. Each bind copies one record's values into the recycled holder's
 * TextViews, with numbers joined to "" so they are shown as text. Tap and long-press handlers are
 * added only if a listener was set before the bind, and they report the item position at tap time.
 */
package app.ui.vegetation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.ShrubLayer;

import java.util.List;

public class ShrubLayerAdapter extends RecyclerView.Adapter<ShrubLayerAdapter.ShrubLayerViewHolder> {
    private List<ShrubLayer> items;
    private Context context;
    private ShrubLayerClickListener listener;

    public ShrubLayerAdapter(Context context, List<ShrubLayer> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ShrubLayerViewHolder holder, @SuppressLint("RecyclerView") int position) {
        try {
            // A failure while filling the row stops the bind, and the fields not yet reached keep
            // the previous record's text.
            ShrubLayer layer = items.get(position);
            // Joining with "" makes a string, so setText(CharSequence) is called and not
            // setText(int), which treats an int as a string resource id; a null boxed value shows
            // as "null".
            holder.quadratNoView.setText(layer.getQuadratNo() + "");
            holder.layerNoView.setText(layer.getTreeNo());
            holder.nameView.setText(layer.getName());
            // The value shown in xiongjingView comes from getJijing.
            holder.xiongjingView.setText(layer.getJijing() + "");
            holder.heightView.setText(layer.getTreeHeight() + "");
            // A null remark leaves the field empty.
            holder.remarkView.setText(layer.getRemark());

            // Handlers are attached only when the listener is already set at bind time; rows bound
            // earlier get them on their next bind.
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
            e.printStackTrace();
        }


    }

    public void setOnItemClickListener(ShrubLayerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ShrubLayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is not consulted.
        return new ShrubLayerViewHolder(LayoutInflater.from(context).inflate(R.layout.vege_shrub_research_item, parent, false));
    }

    public class ShrubLayerViewHolder extends RecyclerView.ViewHolder {
        TextView quadratNoView;
        TextView layerNoView;
        TextView nameView;
        TextView xiongjingView;
        TextView heightView;
        TextView remarkView;
        LinearLayout itemLayout;
        LinearLayout hiddenLayout;

        public ShrubLayerViewHolder(View itemView) {
            super(itemView);
            quadratNoView = itemView.findViewById(R.id.tv_tree_quadrat_no);
            layerNoView = itemView.findViewById(R.id.tv_tree_layer_no);
            nameView = itemView.findViewById(R.id.tv_tree_layer_name);
            xiongjingView = itemView.findViewById(R.id.tv_tree_layer_xiongjing);
            hiddenLayout = itemView.findViewById(R.id.ll_hidden);
            heightView = itemView.findViewById(R.id.tv_tree_height);
            remarkView = itemView.findViewById(R.id.tv_tree_layer_remark);
            itemLayout = itemView.findViewById(R.id.ll_item);
        }
    }

    public interface ShrubLayerClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

}
