/*
 * Binds a list of UserApplicationInfo entries to applicant_item rows that show the name, email and
 * message. Row clicks, long clicks and the agree and refuse buttons are forwarded to an
 * ApplicantActionListener. RecyclerView calls onCreateViewHolder to inflate a row, where
 * ApplicantViewHolder looks up its views once. It then calls onBindViewHolder each time that row
 * shows a position. The list passed to the constructor is kept by reference, so the caller changes
 * it and then notifies the adapter. The listener comes from setListener, and row clicks are wired
 * only at bind time, so it should be set before the list first shows.
 */
package app.team.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.logic.entity.team.detail.UserApplicationInfo;

import java.util.List;

public class ApplicantAdapter extends  RecyclerView.Adapter<ApplicantAdapter. ApplicantViewHolder>{

    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder read it directly, so after
     * changing it the caller must notify the adapter.
     */
    private List<UserApplicationInfo> applicants;
    private Context context;
    /**
     * Null until setListener runs; onBindViewHolder checks it only before wiring the row click and
     * long-click handlers.
     */
    private ApplicantActionListener listener;

    public ApplicantAdapter(Context context, List<UserApplicationInfo> applicants){
        this.context = context;
        this.applicants = applicants;
    }

    @Override
    public int getItemCount() {
        return applicants.size();
    }

    @Override
    public void onBindViewHolder(ApplicantAdapter.ApplicantViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Any exception while binding is printed and swallowed. The row keeps whatever was set
        // before the failure, which can include values from the previous item shown in this
        // recycled row.
        try{
            UserApplicationInfo info = applicants.get(position);
            holder.nameView.setText(info.getUsername());
            holder.emailView.setText(info.getEmail());
            // A null message empties messageView.
            if(info.getMessage() != null){
                holder.messageView.setText(info.getMessage() + "");
            }else{
                holder.messageView.setText("");
            }
            //同意
            holder.agreeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reports the position this row was bound with, while the row click below
                    // reads the live adapter position at tap time instead.
                    listener.onAgreeClick(holder.agreeButton,position);
                }
            });

            //忽略
            holder.refuseButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onRefuseClick(holder.refuseButton,position);
                }
            });


            //点击事件
            if(listener != null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition gives the row's current place in the adapter, which
                        // can differ from the bound position after moves. It is
                        // RecyclerView.NO_POSITION (-1) while a data change is waiting for layout.
                        int pos = holder.getAdapterPosition();
                        listener.onItemClick(holder.itemView, pos);
                    }
                });

                //长按事件
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        int pos = holder.getAdapterPosition();
                        listener.onItemLongClick(holder.itemView, pos);
                        // Returning true consumes the long press, so no ordinary click follows it.
                        return true;
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Rows bound while the listener was null get no row click handlers until they are bound again.
     * Handlers already wired read this field when tapped, so they pick up a new listener at once.
     */
    public void setListener(ApplicantActionListener listener){
        this.listener = listener;
    }

    @Override
    public ApplicantAdapter.ApplicantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself; passing
        // parent still lets the layout's own layout params apply.
        return new ApplicantViewHolder(LayoutInflater.from(context).inflate(R.layout.applicant_item,parent,false));
    }

    public interface ApplicantActionListener{
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        void onAgreeClick(View view, int position);

        void onRefuseClick(View view,int position);
    }

    /**
     * Looks up each child view once per inflated row, so binding does not repeat findViewById
     * calls.
     */
    public class ApplicantViewHolder extends RecyclerView.ViewHolder{
        ImageView icon;
        TextView nameView;
        TextView organizationView;
        TextView emailView;
        TextView messageView;
        Button agreeButton;
        Button refuseButton;

        public ApplicantViewHolder(View itemView){
            super(itemView);
            icon = itemView.findViewById(R.id.iv_applicant_icon);
            nameView = itemView.findViewById(R.id.tv_applicant_name);
            organizationView = itemView.findViewById(R.id.tv_applicant_organization);
            emailView = itemView.findViewById(R.id.tv_applicant_email);
            messageView = itemView.findViewById(R.id.tv_applicant_msg);
            agreeButton = itemView.findViewById(R.id.btn_applicant_agree);
            refuseButton = itemView.findViewById(R.id.btn_applicant_refuse);
        }
    }
}
