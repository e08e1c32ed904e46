/*
 * Displays TeamMessage entries as chat rows from team_chat_item. Each message goes on the right
 * when its speaker equals the current user's id, and on the left otherwise. Every row holds both a
 * left and a right name/message pair; binding shows one pair and hides the other, so a recycled
 * row never shows both. The time text is always set from the create time, but its visibility
 * follows the message's own isShowTime flag. Item clicks and long presses go to a
 * TeamChatActionListener set through setListener, and the messages list is held by reference.
 */
package app.team.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.logic.entity.team.TeamMessage;

import app.util.DateUtil;

import java.util.List;

/*
 * 调查团聊天组件适配器
 * */
public class TeamChatAdapter extends RecyclerView.Adapter<TeamChatAdapter.TeamChatViewHolder> {

    private List<TeamMessage> messages;
    private Context context;
    private TeamChatActionListener listener;
    /**
     * Holds the create time of the message bound most recently. It is written at the end of each
     * successful bind and printed in the next bind's log line. Bind order follows scrolling, so it
     * is not necessarily the message shown above.
     */
    private String lastTime = "";

    public TeamChatAdapter(Context context,List<TeamMessage> messages){
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onBindViewHolder(TeamChatViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        try{
            TeamMessage message = messages.get(position);
            Log.d("TeamMemberAdapter", "onBindViewHolder: " + message.getContent() + "==" + message.getCreate_time() + "上一时间：" + lastTime);
            holder.timeView.setText(DateUtil.formatRelative(message.getCreate_time()));

            //设置时间是否显示
            if(message.isShowTime()){
                // Visibility is set in both branches because a recycled row keeps the last
                // message's state; GONE also removes the time's space from the row.
                holder.timeView.setVisibility(View.VISIBLE);
            }else {
                holder.timeView.setVisibility(View.GONE);
            }

            // Compared with equals on the speaker, so a null speaker or a null current user
            // throws, and the catch leaves the row half bound. A speaker equal to the user's id
            // goes on the right, with the speaker value shown as the name.
            if(message.getSpeaker().equals(MyApplication.getInstance().getCurrentUser().getmUserId())){
                holder.leftMessage.setVisibility(View.GONE);
                holder.leftName.setVisibility(View.GONE);

                holder.rightMessage.setVisibility(View.VISIBLE);
                holder.rightName.setVisibility(View.VISIBLE);

                holder.rightName.setText(message.getSpeaker());
                holder.rightMessage.setText(message.getContent());

            }else{
                holder.leftMessage.setVisibility(View.VISIBLE);
                holder.leftName.setVisibility(View.VISIBLE);

                holder.rightMessage.setVisibility(View.GONE);
                holder.rightName.setVisibility(View.GONE);

                holder.leftName.setText(message.getSpeaker());
                holder.leftMessage.setText(message.getContent());
            }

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

            // Reached only when nothing above threw, so a failed bind leaves lastTime unchanged.
            lastTime = message.getCreate_time();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Rows bound while this was null get no click handlers until rebound; wired handlers read the
     * field when tapped.
     */
    public void setListener(TeamChatActionListener listener){
        this.listener = listener;
    }

    @Override
    public TeamChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TeamChatViewHolder(LayoutInflater.from(context).inflate(R.layout.team_chat_item,parent,false));
    }

    public interface TeamChatActionListener{
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }


    public class TeamChatViewHolder extends RecyclerView.ViewHolder{
        TextView leftName;
        TextView leftMessage;
        TextView rightName;
        TextView rightMessage;
        TextView timeView;

        public TeamChatViewHolder(View itemView){
            super(itemView);
            leftName = itemView.findViewById(R.id.tv_chat_left_name);
            leftMessage = itemView.findViewById(R.id.tv_chat_left_msg);
            rightName = itemView.findViewById(R.id.tv_chat_right_name);
            rightMessage = itemView.findViewById(R.id.tv_chat_right_msg);
            timeView = itemView.findViewById(R.id.tv_chat_time);
        }
    }
}
