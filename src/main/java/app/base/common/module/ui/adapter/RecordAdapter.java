/*
 * Turns a list of CommitRecord2 entries into commit_record_item rows for a RecyclerView. Each bind
 * fills the texts from the record and loads the first thumbnail URL with Glide, or a placeholder.
 * It shows the check box only while the hosting CommitRecordActivity2 is in manage mode, and
 * mirrors the record's checked flag. Row clicks, long presses and image taps all go to one
 * optional RecordItemListener.
 */
package app.base.common.module.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.record.CommitRecordActivity2;
import com.example.cugxy.vegetationresearch2.logic.entity.record.CommitRecord2;

import org.json.JSONObject;

import java.util.List;

/**
 * Rows of the user's uploaded records: the first thumbnail, the formation name, the other
 * description, the position and the review state. In the list's manage mode each row shows its
 * check box.
 */
public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.ViewHolder> {

    /**
     * Callbacks for the three gestures; each receives the touched view and the row's adapter
     * position at the moment of the gesture.
     */
    public interface RecordItemListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        void onImgClick(View view, int position);
    }

    private final Context context;
    private final List<CommitRecord2> records;
    /**
     * May stay null; each click handler checks it at click time, so a listener set after binding
     * still gets events.
     */
    private RecordItemListener listener;

    public RecordAdapter(Context context, List<CommitRecord2> records) {
        this.context = context;
        this.records = records;
    }

    public void setRecordItemListener(RecordItemListener listener) {
        this.listener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView formationView;
        TextView descriptionView;
        TextView positionView;
        TextView stateView;
        CheckBox checkBox;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.commit_record_img_view);
            formationView = itemView.findViewById(R.id.commit_record_formation);
            descriptionView = itemView.findViewById(R.id.commit_record_desc);
            positionView = itemView.findViewById(R.id.commit_record_position);
            stateView = itemView.findViewById(R.id.commit_record_state);
            checkBox = itemView.findViewById(R.id.commit_record_check);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only for layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.commit_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CommitRecord2 record = records.get(position);
        holder.formationView.setText(formation(record.getReview_result()));
        holder.descriptionView.setText(record.getDescription());
        // Six decimals each, latitude first: 30.5 and 114.25 show as "30.500000, 114.250000".
        holder.positionView.setText(String.format("%.6f, %.6f", record.getLatitude(), record.getLongitude()));
        // Only review_state 1 counts as reviewed; 0 or any other value shows unaudited.
        holder.stateView.setText(record.getReview_state() == 1 ? R.string.reviewed : R.string.unaudited);
        List<String> thumbs = record.getThumbnail_urls_600();
        if (thumbs != null && !thumbs.isEmpty()) {
            Glide.with(context).load(thumbs.get(0)).into(holder.imageView);
        } else {
            // Clearing cancels any Glide load still pending for this recycled view, so an earlier
            // row's image cannot land over the placeholder.
            Glide.with(context).clear(holder.imageView);
            holder.imageView.setImageResource(R.mipmap.img_not_found);
        }
        // Read at bind time only, so switching manage mode needs the rows to be bound again before
        // the boxes appear or hide.
        boolean manageMode = context instanceof CommitRecordActivity2 && ((CommitRecordActivity2) context).manageMode;
        holder.checkBox.setVisibility(manageMode ? View.VISIBLE : View.GONE);
        // Set on every bind because recycled rows keep the previous record's check state.
        holder.checkBox.setChecked(record.checked);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time, not captured from position, so inserts
                // or removals after binding still report the current row.
                if (listener != null) listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) listener.onItemLongClick(v, holder.getAdapterPosition());
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                return true;
            }
        });
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onImgClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    /** The "formation" of the review_result JSON, or the text itself when it is no JSON object. */
    private static String formation(String reviewResult) {
        if (reviewResult == null) return "";
        try {
            // '{"formation":"Forest"}' gives "Forest", '{"area":3}' gives "", and plain "pending"
            // makes the parser throw and comes back unchanged.
            return new JSONObject(reviewResult).optString("formation", "");
        } catch (Exception e) {
            return reviewResult;
        }
    }
}
