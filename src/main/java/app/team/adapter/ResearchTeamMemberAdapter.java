/*
 * Shows User entries as research_team_member_item rows that hold only a name. Taps and long
 * presses are reported through a ResearchTeamMemberActionListener. RecyclerView inflates rows in
 * onCreateViewHolder, the holder finds the name view once, and onBindViewHolder writes the user
 * name for each position. The list is kept by reference, and setListener must be called before
 * rows bind for them to get click handlers.
 */
package app.team.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.logic.entity.User;

import java.util.List;

/*
 * 调查团成员列表适配器
 * */
public class ResearchTeamMemberAdapter extends RecyclerView.Adapter<ResearchTeamMemberAdapter.ResearchTeamMemberViewHolder> {

    private List<User> members;
    private Context context;
    private ResearchTeamMemberActionListener listener;

    public ResearchTeamMemberAdapter(Context context,List<User> members){
        this.context = context;
        this.members = members;
    }
    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public void onBindViewHolder(ResearchTeamMemberViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // A failed bind, such as a position past the list's end, is printed and skipped, leaving
        // the row as it was.
        try{
            User user = members.get(position);
            holder.nameView.setText(user.getmUserName());

            //点击事件
            if(listener != null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Live adapter position, which is RecyclerView.NO_POSITION (-1) while an
                        // update waits for layout.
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
                        // True consumes the long press, so no click follows it.
                        return true;
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Rows bound while this was null get no click handlers until rebound; wired handlers read the
     * field when tapped.
     */
    public void setListener(ResearchTeamMemberActionListener listener){
        this.listener = listener;
    }

    @Override
    public ResearchTeamMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the inflated row itself.
        return new ResearchTeamMemberViewHolder(LayoutInflater.from(context).inflate(R.layout.research_team_member_item,parent,false));
    }

    public interface ResearchTeamMemberActionListener{
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public class ResearchTeamMemberViewHolder extends RecyclerView.ViewHolder{
        TextView nameView;

        public ResearchTeamMemberViewHolder(View itemView){
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_member_item_name);
        }
    }
}
