/*
 * Shows a list of tree-layer records in a RecyclerView, one inflated row per record, and reports
 * taps and long presses on a row to an optional listener. The adapter keeps the list it is given
 * by reference, so the count and the contents come from the caller's current list.
 * onCreateViewHolder inflates the row layout, and the view holder looks up its text views once.
 * onBindViewHolder then fills those views from the record at the given position and attaches the
 * click handlers.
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
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.TreeLayer;

import java.util.List;

public class TreeLayerAdapter extends RecyclerView.Adapter<TreeLayerAdapter.TreeLayerViewHolder> {

    private Context context;
    private OnItemClickListener listener;
    private List<TreeLayer> layers;

    /**
     * Both callbacks receive the row view and its layout position at the moment of the touch.
     */
    public interface OnItemClickListener { //单击和长按
        void onItemClick(View v, int pos);
        void onItemLongClick(View v, int pos); //如果项中还有子项，可加在子项上，代码也一样
    }


    public TreeLayerAdapter(Context context, List<TreeLayer> layers) {
        this.context = context;
        this.layers = layers;
    }

    @Override
    public int getItemCount() {
        return layers.size();
    }

    @Override
    public void onBindViewHolder(final TreeLayerViewHolder holder, @SuppressLint("RecyclerView") int position) {
        try {

            //显示数据
            TreeLayer layer = layers.get(position);
            // Concatenating with "" turns the value into a string, so TextView.setText takes it as
            // text; an int passed directly would be read as a string resource id.
            holder.quadratNoView.setText(layer.getQuadratNo() + "");
            holder.treeNoView.setText(layer.getTreeNo());
            holder.layerNameView.setText(layer.getName());
            holder.xiongjingView.setText(layer.getXiongjing() + "");
            holder.heightView.setText(layer.getTreeHeight() + "");
            holder.remarkView.setText(layer.getRemark());

            //处理事件
            if (listener != null) {
                // Handlers are attached only when a listener is present at bind time, so rows
                // bound before setOnItemClickListener is called get none until they are bound
                // again.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the tap happens, not captured at bind time, so
                        // it follows items that moved after binding.
                        int pos = holder.getLayoutPosition(); //或者position
                        listener.onItemClick(holder.itemView, pos);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition(); //或者position
                        listener.onItemLongClick(holder.itemView, pos);
                        // Returning true consumes the long press, so no ordinary click is
                        // delivered after it.
                        return true;
                    }
                });
            }
        } catch (Exception e) {
            // Any failure while binding is printed and swallowed, and views not yet set keep
            // whatever the recycled row last showed.
            e.printStackTrace();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public TreeLayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TreeLayerAdapter.TreeLayerViewHolder(LayoutInflater.from(context).inflate(R.layout.vege_tree_research_item, parent, false));
    }

    public class TreeLayerViewHolder extends RecyclerView.ViewHolder {

        TextView quadratNoView;
        TextView treeNoView;
        TextView layerNameView;
        TextView xiongjingView;
        TextView heightView;
        TextView remarkView;
        LinearLayout itemLayout;
        LinearLayout hiddenLayout;

        public TreeLayerViewHolder(View itemView) {
            super(itemView);
            quadratNoView = itemView.findViewById(R.id.tv_tree_quadrat_no);
            treeNoView = itemView.findViewById(R.id.tv_tree_layer_no);
            layerNameView = itemView.findViewById(R.id.tv_tree_layer_name);
            xiongjingView = itemView.findViewById(R.id.tv_tree_layer_xiongjing);
            heightView = itemView.findViewById(R.id.tv_tree_height);
            remarkView = itemView.findViewById(R.id.tv_tree_layer_remark);
            itemLayout = itemView.findViewById(R.id.ll_item);
            hiddenLayout = itemView.findViewById(R.id.ll_hidden);
        }
    }

}
