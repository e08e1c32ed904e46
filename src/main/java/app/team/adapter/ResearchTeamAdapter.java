/*
 * Renders ResearchTeam entries as research_team_item rows. Each row's image, action button and
 * button visibility depend on the mode fixed at construction, compared with Constants result
 * codes. Every bind also sets the default-team icon, the team name, a start~end date range cut
 * from the stored times, and the principal's name. The action button reports the bound position to
 * onActionClick, while row clicks and long clicks report the live adapter position. The teams list
 * is kept by reference, and item ids are plain positions.
 */
package app.team.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.Constants;
import com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch.ResearchTeam;

import java.util.List;

/*
 * 调查团链接列表控件适配器
 * */
public class ResearchTeamAdapter extends RecyclerView.Adapter<ResearchTeamAdapter.ResearchTeamViewHolder>{

    private List<ResearchTeam> teams;
    private Context context;
    private ResearchTeamActionListener listener;
    /**
     * Set only in the constructor, so every row of one adapter takes the same branch in
     * onBindViewHolder; showing another mode needs a new adapter.
     */
    private int mode;//根据不同的模式，设置调查团链接不同的内容

    public ResearchTeamAdapter(Context context,List<ResearchTeam> teams,int mode){
        this.context = context;
        this.teams = teams;
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return teams.size();
    }

    /**
     * Ids equal positions, so they follow slots, not teams: after an insert at position 0, the
     * team that had id 0 now has id 1.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public void onBindViewHolder(ResearchTeamViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        try{
            ResearchTeam team = teams.get(position);

            //根据不同的mode设置控件相应的背景图片
            if(mode == Constants.resultCodeSave){
               // Save mode uses the first image and shows the action button. A team with status 1
               // gets the ended label and a disabled button; any other team the end label and an
               // enabled button, also on a row that last showed an ended team.
               holder.leaderImage.setImageResource(R.mipmap.img_team1);

               //结束按钮
                holder.buttonLayout.setVisibility(View.VISIBLE);
               if(team.getStatus() ==1){
                   holder.actionButton.setText("已结束");
                   holder.actionButton.setEnabled(false);
               }else{
                   holder.actionButton.setText(R.string.team_stop);
                   holder.actionButton.setEnabled(true);
               }

            }else if(mode == Constants.resultCodeDelete){
                // Delete mode hides the whole button area with GONE, so no action is offered on
                // these rows.
                holder.leaderImage.setImageResource(R.mipmap.img_team2);

                holder.buttonLayout.setVisibility(View.GONE);
            }else{
                holder.leaderImage.setImageResource(R.mipmap.img_team3);

                //申请或取消申请按钮
                holder.buttonLayout.setVisibility(View.VISIBLE);

                // Update mode changes only the text and keeps the button's existing colour and
                // background. Any mode not handled above gets the apply text with white text and
                // the bg_edit_4 background.
                if(mode == Constants.resultCodeUpdate){
                    holder.actionButton.setText("取消申请");
                }else{
                    holder.actionButton.setText("申请加入");
                    holder.actionButton.setTextColor(context.getResources().getColor(R.color.white));
                    holder.actionButton.setBackground(context.getDrawable(R.drawable.bg_edit_4));
                }

            }

            //默认调查团
            if(team.getB_default() ==1){
                // A b_default of 1 shows the icon, and any other value hides it with INVISIBLE,
                // which keeps its space so the row does not shift. Both branches are needed
                // because a recycled row keeps the previous team's visibility.
                holder.defaultIcon.setVisibility(View.VISIBLE);
            }else{
                holder.defaultIcon.setVisibility(View.INVISIBLE);
            }

            //调查团编号
            holder.numberView.setText(team.getName());

            //调查团时间
            String startDate = "";
            String endDate = "";
            // Keeps the first ten characters of each non-empty time, so a 19-character time yields
            // its 10-character prefix. A non-empty time shorter than ten characters throws, and
            // the catch below ends the bind there, before the time and leader views are written.
            if(!TextUtils.isEmpty(team.getStart_time())){
                startDate = team.getStart_time().substring(0,10);
            }

            if(!TextUtils.isEmpty(team.getEnd_time())){
                endDate = team.getEnd_time().substring(0,10);
            }

            // With both times empty the row shows just "~", and with only a start it shows
            // "start~". The leader line that follows appends "", so a null principal name shows
            // the text null.
            holder.timeView.setText(startDate + "~" + endDate);

            //负责人
            holder.leaderView.setText(team.getPrincipal_name() + "");



            //动作点击事件
            holder.actionButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Passes the position captured at this bind rather than the live adapter
                    // position, and reads the listener field only when tapped.
                    listener.onActionClick(holder.actionButton,position);
                }
            });


            //点击事件
            if(listener != null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Live position, which is RecyclerView.NO_POSITION (-1) if the data
                        // changed and layout has not run yet.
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
                        // Consumes the long press so no click follows it.
                        return true;
                    }
                });
            }
        }catch (Exception e){
            // A failure anywhere above, including the date cut, is printed and leaves the rest of
            // this row unbound.
            e.printStackTrace();
        }
    }

    /**
     * Later binds wire row clicks only if this is set. Handlers already wired read the field when
     * tapped, so for those rows a new listener takes effect at once.
     */
    public void setListener(ResearchTeamActionListener listener){
        this.listener = listener;
    }
    @Override
    public ResearchTeamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new ResearchTeamViewHolder(LayoutInflater.from(context).inflate(R.layout.research_team_item,parent,false));
    }

    public interface ResearchTeamActionListener{
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        void onActionClick(View view,int position);
    }

    public class ResearchTeamViewHolder extends RecyclerView.ViewHolder{
        ImageView leaderImage;
        TextView numberView;
        TextView timeView;
        TextView leaderView;
        /**
         * Declared as a TextView and found by the id btn_team_stop. Depending on mode it carries
         * the end, cancel-application or apply text.
         */
        TextView actionButton;
        ImageView defaultIcon;
        ImageView doingIcon;
        ConstraintLayout buttonLayout;

        public ResearchTeamViewHolder(View itemView){
            super(itemView);
            leaderImage = itemView.findViewById(R.id.iv_team_leader_img);
            numberView = itemView.findViewById(R.id.tv_team_no);
            timeView = itemView.findViewById(R.id.tv_team_time);
            leaderView = itemView.findViewById(R.id.tv_team_leader);
            actionButton = itemView.findViewById(R.id.btn_team_stop);
            defaultIcon = itemView.findViewById(R.id.iv_team_default);
            doingIcon = itemView.findViewById(R.id.iv_team_doing);
            buttonLayout = itemView.findViewById(R.id.cl_team_button);
        }
    }
}
