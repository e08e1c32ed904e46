/*
 * Binds each Children entry to a recycled row whose EditText writes every edit straight back into
 * the entry the holder currently points at. Binding detaches the holder, sets the views and then
 * reattaches it, so the text set on a recycled row cannot be written into the wrong entry. Time
 * fields cannot take focus, so a tap goes to the DateItemClick instead of the keyboard. That
 * callback receives the field and the row's current adapter position.
 */
package core.vegetation.research.app.logic.view.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.logic.entity.model2.Children;

import java.util.List;

/**
 * The fields of the quadrat information table, one title/value row each. What is typed goes back
 * into the bound Children; "int" fields take a decimal number, and a tap on a "time" field is
 * handed to the DateItemClick, which fills it.
 */
public class ChildrenAdapter extends RecyclerView.Adapter<ChildrenAdapter.ChildViewHolder> {
    private final Context context;
    private final List<Children> children;
    /**
     * Null until setDateItemClick is called; a tap on a time field then does nothing.
     */
    private DateItemClick dateItemClick;

    public ChildrenAdapter(Context context, List<Children> children) {
        this.context = context;
        this.children = children;
    }

    public void setDateItemClick(DateItemClick dateItemClick) {
        this.dateItemClick = dateItemClick;
    }

    @Override
    public int getItemCount() {
        return children.size();
    }

    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChildViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_compose_edit, parent, false));
    }

    @Override
    public void onBindViewHolder(ChildViewHolder holder, int position) {
        Children child = children.get(position);
        // The holder may have shown another field: detach it before the text is set.
        holder.child = null;
        holder.requiredView.setVisibility(child.isRequired() ? View.VISIBLE : View.INVISIBLE);
        holder.titleView.setText(child.getName() + ":");
        holder.valueView.setText(child.getValue());
        // A row that cannot be edited is disabled, and disabled views get no clicks, so its time
        // picker cannot open either.
        holder.valueView.setEnabled(child.getCanEdit());
        boolean isTime = "time".equals(child.getType());
        holder.valueView.setFocusable(!isTime);
        holder.valueView.setFocusableInTouchMode(!isTime);
        holder.valueView.setCursorVisible(!isTime);
        // Type strings are compared exactly and case-sensitively. An "int" field still accepts a
        // decimal point, such as 12.5, and any other type, null included, is treated as text.
        if ("int".equals(child.getType())) {
            holder.valueView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else if (!isTime) {
            holder.valueView.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // Non-time rows get a null listener, which clears one left by a recycled time row.
        // getAdapterPosition is read at tap time, so it is current even after items move.
        holder.valueView.setOnClickListener(isTime ? v -> {
            if (dateItemClick != null) {
                dateItemClick.showDate(holder.valueView, holder.getAdapterPosition());
            }
        } : null);
        // Reattached last, so only later edits update this entry.
        holder.child = child;
    }

    public interface DateItemClick {
        void showDate(View view, int position);
    }

    static class ChildViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView requiredView;
        final EditText valueView;
        Children child;

        ChildViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_compose_edit_title);
            requiredView = itemView.findViewById(R.id.tv_is_required);
            valueView = itemView.findViewById(R.id.et_compose_edit_value);
            valueView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // child is null only during a bind, which keeps the text set in code from
                    // being written back.
                    if (child != null) {
                        child.setValue(s.toString());
                    }
                }
            });
        }
    }
}
