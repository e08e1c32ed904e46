/*
 * Shows GrassLayer records as rows of text: quadrat number, layer number, name, count, average
 * height, coverage, biomass and remark. Each bind copies one record's values into the recycled
 * holder's TextViews. Numeric values are joined with an empty string so they are shown as text.
 * Tap and long-press handlers are added only if a listener was set before the bind, and they
 * report the item position at tap time.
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
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.GrassLayer;

import java.util.List;

public class GrassLayerAdapter extends RecyclerView.Adapter<GrassLayerAdapter.GrassLayerViewHolder> {
    private List<GrassLayer> items;
    private Context context;
    private GrassLayerClickListener listener;

    public GrassLayerAdapter(Context context, List<GrassLayer> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(GrassLayerViewHolder holder, @SuppressLint("RecyclerView") int position) {
        try {
            // A failure while filling the row stops the bind, and the fields not yet reached keep
            // the previous record's text.
            GrassLayer layer = items.get(position);

            // Joining with "" makes a string, so setText(CharSequence) is called; an int passed
            // alone would go to setText(int), which treats it as a string resource id. A quadrat
            // number 3 shows as "3", and a null boxed value shows as "null".
            holder.quadratNoView.setText(layer.getQuadratNo() + "");
            holder.layerNoView.setText(layer.getTreeNo());

            holder.nameView.setText(layer.getName());

            holder.numView.setText(layer.getNum() + "");

            holder.heightView.setText(layer.getAverageHeight() + "");

            holder.coverageView.setText(layer.getCoverage() + "");

            holder.biomassView.setText(layer.getBiomass() + "");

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

    public void setOnItemClickListener(GrassLayerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public GrassLayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is not consulted.
        return new GrassLayerViewHolder(LayoutInflater.from(context).inflate(R.layout.vege_grass_research_item, parent, false));
    }

    public class GrassLayerViewHolder extends RecyclerView.ViewHolder {
        TextView quadratNoView;
        TextView layerNoView;
        TextView nameView;
        TextView numView;
        TextView heightView;
        TextView coverageView;
        TextView biomassView;
        TextView remarkView;
        LinearLayout itemLayout;
        LinearLayout hiddenLayout;

        public GrassLayerViewHolder(View itemView) {
            super(itemView);
            quadratNoView = itemView.findViewById(R.id.tv_grass_quadrat_no);
            layerNoView = itemView.findViewById(R.id.tv_grass_layer_no);
            nameView = itemView.findViewById(R.id.tv_grass_layer_name);
            numView = itemView.findViewById(R.id.tv_grass_layer_num);
            heightView = itemView.findViewById(R.id.tv_grass_layer_height);
            coverageView = itemView.findViewById(R.id.tv_grass_coverage);
            biomassView = itemView.findViewById(R.id.tv_grass_layer_biomass);
            remarkView = itemView.findViewById(R.id.tv_grass_layer_remark);
            itemLayout = itemView.findViewById(R.id.ll_item);
            hiddenLayout = itemView.findViewById(R.id.ll_hidden);
        }
    }

    public interface GrassLayerClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
