/*
 * Holds one group message together with an isShowTime flag. Three constructors fill different
 * subsets of fields, and the rest of the class is plain getters and setters.
 */
package com.example.cugxy.vegetationresearch2.logic.entity.team;

/**
 * @Description 这个类存的是小组消息，第一个是发送者，第二个是内容 第三个是小组id
 */

public class TeamMessage {

    private String speaker;
    private String content;
    private String create_time;
    private String group_id;
    private int id;
    /**
     * Starts false in every constructor, since none of them sets it.
     */
    private boolean isShowTime;//控制是否显示时间戳

    public TeamMessage() {
    }

    /**
     * Leaves create_time null and id at 0, so a message built this way has no time or id until the
     * setters are called.
     */
    public TeamMessage(String speaker, String content, String group_id) {
        this.speaker = speaker;
        this.content = content;
        this.group_id = group_id;
    }
    /**
     * The argument order is speaker, content, create_time, group_id, id. Swapping create_time and
     * group_id still compiles because both are strings, but each value then lands in the other
     * field.
     */
    public TeamMessage(String speaker, String content,String create_time, String group_id,int id) {
        this.speaker = speaker;
        this.content = content;
        this.group_id = group_id;
        this.create_time = create_time;
        this.id=id;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getGroup_id() {
        return group_id;
    }

    public int getId() {
        return id;
    }

    public String getSpeaker() {
        return speaker;
    }

    public boolean isShowTime() {
        return isShowTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setShowTime(boolean showTime) {
        isShowTime = showTime;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }
}
