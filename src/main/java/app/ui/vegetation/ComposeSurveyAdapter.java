/*
 * Shows each ComposeSurveyLayer as a two-column table with one row per top-level key of its survey
 * JSON, the key on the left and the value on the right. A bind clears the recycled table, parses
 * the JSON into an object, and calls addSurveyRow for each key in order. Tap and long-press
 * handlers are added only if a listener was set before the bind, and they read the item position
 * when the tap happens.
 */
package app.ui.vegetation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.compose.ComposeSurveyLayer;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Set;

public class ComposeSurveyAdapter extends RecyclerView.Adapter<ComposeSurveyAdapter.ComposeSurveyViewHolder> {
    private List<ComposeSurveyLayer> items;
    private Context context;
    private ComposeSurveyClickListener listener;

    public ComposeSurveyAdapter(Context context, List<ComposeSurveyLayer> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Both cells share one LayoutParams with width 0 and weight 1, so the two columns split the
     * row width equally. The value comes from JsonElement.toString, so strings arrive quoted:
     * "oak" shows as oak, and a nested object {"a":1} shows as {a:1}, since every double quote is
     * removed.
     */
    private void addSurveyRow(ComposeSurveyViewHolder holder, String field, String value) {
        TableRow newRow = new TableRow(context);
        TableRow.LayoutParams params = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        TextView fieldView = new TextView(context);
        fieldView.setText(field + ":");
        newRow.addView(fieldView);
        TextView valueView = new TextView(context);
        // JSON 值转成字符串后带有引号，这里去掉
        valueView.setText(value.replace("\"", ""));
        newRow.addView(valueView);
        fieldView.setLayoutParams(params);
        valueView.setLayoutParams(params);
        holder.tableView.addView(newRow);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ComposeSurveyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        try {
            ComposeSurveyLayer layer = items.get(position);
            // A recycled holder still has the rows of the layer it showed before; without this the
            // new rows would be added under them.
            holder.tableView.removeAllViews();
            // The JSON must be an object. Anything else throws here and leaves the table empty.
            JsonObject jsonObject = new Gson().fromJson(layer.getSurveyDataJson(), JsonElement.class).getAsJsonObject();
            layer.getSurveyDataJson();

            // Gson's JsonObject keeps keys in insertion order, so rows follow the order of keys in
            // the JSON text.
            Set<String> keys = jsonObject.keySet();
            for (String key : keys) {
                addSurveyRow(holder, key, jsonObject.get(key).toString());
            }
            // Handlers are attached only when the listener is already set at bind time; rows bound
            // before setOnItemClickListener stay without them until they are bound again.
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
            // Rows added before a failure stay in the table.
            e.printStackTrace();
        }


    }

    public void setOnItemClickListener(ComposeSurveyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ComposeSurveyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every item uses the same layout; viewType is not consulted.
        return new ComposeSurveyViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_compose_survey, parent, false));
    }

    public class ComposeSurveyViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout layoutView;
        TableLayout tableView;

        public ComposeSurveyViewHolder(View itemView) {
            super(itemView);
            layoutView = itemView.findViewById(R.id.cl_compose_survey);
            tableView = itemView.findViewById(R.id.tl_compose_survey);
        }
    }

    public interface ComposeSurveyClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
