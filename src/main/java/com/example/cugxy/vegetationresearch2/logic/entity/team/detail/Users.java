/*
 * Holds one group member's int user id, login id string and username. It is Serializable, so it
 * does not stop a TeamDetailBean that lists these from being serialized.
 */
package com.example.cugxy.vegetationresearch2.logic.entity.team.detail;

import java.io.Serializable;

/**
 * @Description 这个类是服务器里小组成员的类
 */
public class Users implements Serializable {
    private int user_id;
    private String user_login_id;
    private String username;

    public int getUser_id() {
        return user_id;
    }

    public String getUser_login_id() {
        return user_login_id;
    }

    public String getUsername() {
        return username;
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
