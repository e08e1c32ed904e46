/*
 * Lists quadrat Children entries, each as its name beside an icon chosen by which layer keyword
 * the name contains. A bind sets the text and icon on the recycled holder and, if a listener was
 * set beforehand, a tap handler that reports the item position at tap time.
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

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.logic.entity.model2.quadrat.Children;
import com.google.gson.Gson;

import java.util.List;

public class QuadratInfoAdapter extends RecyclerView.Adapter<QuadratInfoAdapter.QuadratViewHolder> {
    private List<Children> children;
    private Context context;
    private QuadratClickListener listener;

    public QuadratInfoAdapter(Context context, List<Children> children) {
        this.context = context;
        this.children = children;
    }


    @Override
    public int getItemCount() {
        return children.size();
    }

    @Override
    public void onBindViewHolder(QuadratViewHolder holder, @SuppressLint("RecyclerView") int position) {
        try {
            Children child = children.get(position);
            // Each bind serializes the whole entry to JSON for the debug log.
            Log.d("InfoAdapter", "onBindViewHolder: " + new Gson().toJson(child));
            holder.valueView.setText(child.getName());
            // The keywords are tested in this order and the first match picks the icon, so a name
            // containing both the first and second keyword gets the first icon; a name with none
            // of them gets icon_qunluo.
            if (child.getName().contains("乔木层")) {
                holder.imageView.setImageResource(R.mipmap.icon_qiaomu);
            } else if(child.getName().contains("灌木层")) {
                holder.imageView.setImageResource(R.mipmap.icon_guanmu);
            } else if (child.getName().contains("草本层")){
                holder.imageView.setImageResource(R.mipmap.icon_caomu);
            } else {
                holder.imageView.setImageResource(R.mipmap.icon_qunluo);
            }
            // The handler is attached only when the listener is already set at bind time.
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
            }
        } catch (Exception e) {
            // A null name throws at contains, and the row keeps the previous entry's icon.
            e.printStackTrace();
        }
    }

    public void setOnItemClickListener(QuadratClickListener listener) {
        this.listener = listener;
    }

    @Override
    public QuadratViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is not consulted.
        return new QuadratViewHolder(LayoutInflater.from(context).inflate(R.layout.survey_quadrat_list_item, parent, false));
    }

    class QuadratViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView valueView;

        public QuadratViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_survey_quadrat_img);
            valueView = itemView.findViewById(R.id.tv_survey_quadrat_value);
        }
    }

    public interface QuadratClickListener {
        void onItemClick(View view, int position);
    }


}
