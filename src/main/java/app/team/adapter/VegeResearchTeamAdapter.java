/*
 * Lists ResearchTeam entries in vege_research_team_item rows, showing the team name, the principal
 * name and a start~end date range. Taps and long presses are forwarded to a
 * VegeResearchTeamActionListener. RecyclerView inflates rows through onCreateViewHolder, whose
 * holder finds the three text views once, and fills them in onBindViewHolder. The list is kept by
 * reference, and the listener must be set before rows bind for them to get click handlers.
 */
package app.team.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.ResearchTeam;

import java.util.List;

/*
 * 植被调差团列表适配器
 * */
public class VegeResearchTeamAdapter extends RecyclerView.Adapter<VegeResearchTeamAdapter.VegeResearchTeamViewHolder>{

    private List<ResearchTeam> teams;
    private Context context;
    private VegeResearchTeamActionListener listener;

    public  VegeResearchTeamAdapter(Context context,List<ResearchTeam> teams){
        this.context = context;
        this.teams = teams;
    }
    @Override
    public int getItemCount() {
        return teams.size();
    }

    @Override
    public void onBindViewHolder(VegeResearchTeamViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        try{
            ResearchTeam team = teams.get(position);
            holder.nameView.setText(team.getName());
            // Passed straight to setText, so a null principal name leaves the view empty rather
            // than showing text.
            holder.leaderView.setText(team.getPrincipal_name());
            String startDate = "";
            String endDate = "";
            // Keeps the first ten characters of each non-empty time. A shorter non-empty value
            // throws, and the catch below stops the bind before the range is written.
            if(!TextUtils.isEmpty(team.getStart_time())){
                startDate = team.getStart_time().substring(0,10);
            }

            if(!TextUtils.isEmpty(team.getEnd_time())){
                endDate = team.getEnd_time().substring(0,10);
            }

            // Both times empty gives "~", and only an end time gives "~end".
            holder.timeView.setText(startDate + "~" + endDate);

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
            // Failures are printed, not rethrown, so one bad team entry cannot crash the list; its
            // row keeps whatever was set before the failure.
            e.printStackTrace();
        }
    }

    public void setListener(VegeResearchTeamActionListener listener){
        this.listener = listener;
    }
    @Override
    public VegeResearchTeamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VegeResearchTeamViewHolder(LayoutInflater.from(context).inflate(R.layout.vege_research_team_item,parent,false));
    }

    public interface VegeResearchTeamActionListener{
        void onItemClick(View view,int position);

        void onItemLongClick(View view,int position);
    }

    public class VegeResearchTeamViewHolder extends RecyclerView.ViewHolder{
        TextView nameView;
        TextView timeView;
        TextView leaderView;

        public VegeResearchTeamViewHolder(View itemView){
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_team_item_name);
            timeView = itemView.findViewById(R.id.tv_team_item_time);
            leaderView = itemView.findViewById(R.id.tv_team_item_leader);
        }
    }

}
