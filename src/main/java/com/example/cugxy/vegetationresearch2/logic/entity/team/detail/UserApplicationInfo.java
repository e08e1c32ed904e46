/*
 * Records one user's request to join a group: who applied, which group, the message sent and an
 * int supply_status, plus the request's own id and time. The user fields match those in Users.
 * Unlike Users and TeamDetailBean, this class is not Serializable, so Java serialization rejects
 * it.
 */
package com.example.cugxy.vegetationresearch2.logic.entity.team.detail;

/**
 * @Description 类用来储存用户申请加入组的信息
 */
public class UserApplicationInfo {
    private String create_time;
    private String email;
    /**
     * A string, like TeamDetailBean's id, while user_id below is an int, like the user_id in
     * Users.
     */
    private String group_id;
    private int id;
    private String message;
    /**
     * Holds 0 until set, since the class only has the default constructor.
     */
    private int supply_status;
    private int user_id;
    private String user_login_id;
    private String username;

    public String getCreate_time() {
        return create_time;
    }

    public String getEmail() {
        return email;
    }

    public String getGroup_id() {
        return group_id;
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public int getSupply_status() {
        return supply_status;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_login_id() {
        return user_login_id;
    }

    public String getUsername() {
        return username;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSupply_status(int supply_status) {
        this.supply_status = supply_status;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_login_id(String user_login_id) {
        this.user_login_id = user_login_id;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
