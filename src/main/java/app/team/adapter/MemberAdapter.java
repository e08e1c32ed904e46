/*
 * Shows a list of User entries as member_item rows, setting only the user name on each. Taps and
 * long presses are reported through a MemberActionListener. RecyclerView inflates each row in
 * onCreateViewHolder, where MemberViewHolder finds its views once, and fills it in
 * onBindViewHolder for each position. The user list is held by reference, so the caller edits it
 * and notifies the adapter. setListener must run before binding for rows to get click handlers.
 */
package app.team.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.logic.entity.User;

import java.util.List;

/*
* 团队成员列表适配器
* */
public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MemberViewHolder> {

    private List<User> members;
    private Context context;
    private MemberActionListener listener;

    public MemberAdapter(Context context,List<User> members){
        this.context = context;
        this.members = members;
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Any failure in binding, such as an index outside the list, is printed and swallowed
        // rather than crashing the list.
        try{
            User user = members.get(position);
            holder.nameView.setText(user.getmUserName());

            //点击事件
            if(listener != null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the live adapter position at click time. This can be
                        // RecyclerView.NO_POSITION (-1) while an update is pending, so the
                        // listener should check it before indexing the list.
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
                        // True marks the long press as handled, so it is not also delivered as a
                        // click.
                        return true;
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Rows bound while the listener was null keep no click handlers until they are bound again;
     * handlers already wired read this field when tapped.
     */
    public void setListener(MemberActionListener listener){
        this.listener = listener;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemberViewHolder(LayoutInflater.from(context).inflate(R.layout.member_item,parent,false));
    }

    public interface MemberActionListener{
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder{
        ImageView icon;
        TextView nameView;
        TextView organizationView;
        TextView emailView;

        public MemberViewHolder(View itemView){
            super(itemView);
            icon = itemView.findViewById(R.id.iv_member_icon);
            nameView = itemView.findViewById(R.id.tv_member_name);
            organizationView = itemView.findViewById(R.id.tv_member_organization);
            emailView = itemView.findViewById(R.id.tv_member_email);
        }
    }
}
