/*
 * Shows a list of Children entries as rows with a title, a required marker and a value field, and
 * writes what is typed back into the entries. Each bind resets the recycled holder's field, fills
 * it, and for typed entries may take the value from the current ResearchSession, change the input
 * mode for "int" or "time", and add a new TextWatcher that copies text into the entry. The holder
 * keeps its last watcher so the next bind can detach it before calling setText; otherwise filling
 * the field for one entry would overwrite the value of the entry bound before it. Taps on time
 * fields go to the listener given through setOnItemClickListener.
 */
package app.ui.vegetation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.state.ResearchSession;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.logic.entity.model2.Children;
import com.google.gson.Gson;

import java.util.List;

public class ComposeEditAdapter extends RecyclerView.Adapter<ComposeEditAdapter.ComposeEditViewHolder> {
    /**
     * The caller's list is stored as given, and its entries are changed in place by the session
     * values and by the watcher, so the caller reads edited values from its own list.
     */
    private List<Children> children;
    private Context context;
    private ComposeEditClickListener listener;

    public ComposeEditAdapter(Context context, List<Children> children) {
        this.context = context;
        this.children = children;
    }


    @Override
    public int getItemCount() {
        return children.size();
    }

    @Override
    public void onBindViewHolder(ComposeEditViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // A bind that throws stops partway, and the row keeps whatever was set before the failure.
        try {
            Children child = children.get(position);
            Log.d("ComposeEditAdapter", "onBindViewHolder: " + new Gson().toJson(child));
            if (child.isRequired()) {
                holder.requiredView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the marker's space in the row for optional entries, where GONE
                // would remove it.
                holder.requiredView.setVisibility(View.INVISIBLE);
            }
            // A name such as Height is shown as Height: with the colon appended.
            holder.titleView.setText(child.getName() + ":");
            // The holder may have shown another entry: its watcher goes before the text is set,
            // and what a time or int entry set on the field is undone.
            holder.valueView.removeTextChangedListener(holder.watcher);
            holder.valueView.setText(child.getValue());
            // getCanEdit false disables the field, so it shows the text but takes no input.
            holder.valueView.setEnabled(child.getCanEdit());
            holder.valueView.setInputType(InputType.TYPE_CLASS_TEXT);
            holder.valueView.setCursorVisible(true);
            // setFocusableInTouchMode(true) also makes the view focusable again, which undoes
            // setFocusable(false) from a time entry bound earlier.
            holder.valueView.setFocusableInTouchMode(true);
            holder.valueView.setOnClickListener(null);
            // Entries with a null type get only their title and value as plain text. They get no
            // click handling and no write-back of edits.
            if (child.getType() != null) {
                // These two names take their value from the current ResearchSession, the plot
                // number and the quadrat name, and replace what the entry held; setValue stores it
                // so the entry matches the field even if it is never edited.
                if (child.getName().equals("样地号")){
                    String plotNumber= ResearchSession.getInstance().getPlot().getNumber();
                    holder.valueView.setText(plotNumber);
                    child.setValue(plotNumber);
                } else if (child.getName().equals("样方号")){
                    String quadratName= ResearchSession.getInstance().getQuadrat().getName();
                    holder.valueView.setText(quadratName);
                    child.setValue(quadratName);
                }
                // int entries open the numeric keyboard with the decimal flag, so a value like
                // 12.5 can be typed but letters cannot.
                if (child.getType().equals("int")) {
                    holder.valueView.setText(child.getValue());
                    holder.valueView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                } else if (child.getType().equals("time")){
                    holder.valueView.setCursorVisible(false);
                    holder.valueView.setFocusable(false);
                    holder.valueView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // position is the one captured at this bind, so it matches the entry
                            // only while the list order is unchanged since then.
                            listener.onItemClick(holder.valueView,position);
                        }
                    });
                }

                // The watcher captures this entry and is added after every setText of this bind,
                // so only later changes, typed or set by the time listener, are written back.
                holder.watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}

                    @Override
                    public void afterTextChanged(Editable s) {
                        child.setValue(s.toString());
                    }
                };
                // The watcher was stored on the holder first, so the next bind of this holder
                // removes exactly this one.
                holder.valueView.addTextChangedListener(holder.watcher);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public void setOnItemClickListener(ComposeEditClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ComposeEditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is not consulted.
        return new ComposeEditViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_compose_edit, parent, false));
    }

    class ComposeEditViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView requiredView;
        EditText valueView;
        /**
         * The watcher this holder added last; the next bind removes it from the field.
         */
        TextWatcher watcher;

        public ComposeEditViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_compose_edit_title);
            requiredView = itemView.findViewById(R.id.tv_is_required);
            valueView = itemView.findViewById(R.id.et_compose_edit_value);
        }
    }

    public interface ComposeEditClickListener {
        void onItemClick(View view, int position);
    }
}
