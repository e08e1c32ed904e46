/*
 * Describes one group with its time range, status, a principal id and name, and lists of Datas and
 * Users, as plain fields with getters and setters. The class and the element types it lists are
 * all Serializable. The three time getters turn null into an empty string, while every other
 * object getter passes null through. Callers can use the times directly as text but must still
 * check the other fields for null.
 */
package com.example.cugxy.vegetationresearch2.logic.entity.team.detail;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 这个类是服务器里小组表的类
 */
public class TeamDetailBean implements Serializable {

    private String area_id;
    /**
     * Read by two getters, getB_pub and isB_pub, which return the same value.
     */
    private boolean b_pub;
    private String create_time;
    /**
     * getData_type returns the stored array itself, so writing into it changes this object.
     */
    private String[] data_type;
    private List<Datas> datas;
    private String discripe;
    private String end_time;
    private String id;
    private String matedata;
    private String name;
    /**
     * Kept as an int, while the group's own id is a string.
     */
    private int principal_id;
    private String principal_name;
    private String start_time;
    private int status;
    private List<Users> users;


    public String getArea_id() {
        return area_id;
    }

    public boolean getB_pub() {
        return b_pub;
    }

    public String getCreate_time() {
        // Null becomes an empty string here, as in getEnd_time and getStart_time, so a missing
        // time shows as blank text. An empty string set by a caller reads back the same way.
        if(create_time==null){
            return "";
        }
        return create_time;
    }

    public String[] getData_type() {
        return data_type;
    }

    public List<Datas> getDatas() {
        return datas;
    }

    public String getDiscripe() {
        return discripe;
    }

    public String getEnd_time() {
        if(end_time==null){
            return "";
        }
        return end_time;
    }

    public String getId() {
        return id;
    }

    public String getMatedata() {
        return matedata;
    }

    public String getName() {
        return name;
    }

    public int getPrincipal_id() {
        return principal_id;
    }

    public String getPrincipal_name() {
        return principal_name;
    }

    public String getStart_time() {
        if(start_time==null){
            return "";
        }
        return start_time;
    }

    public int getStatus() {
        return status;
    }

    public List<Users> getUsers() {
        return users;
    }

    public boolean isB_pub() {
        return b_pub;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public void setB_pub(boolean b_pub) {
        this.b_pub = b_pub;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setData_type(String[] data_type) {
        this.data_type = data_type;
    }

    public void setDatas(List<Datas> datas) {
        this.datas = datas;
    }

    public void setDiscripe(String discripe) {
        this.discripe = discripe;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMatedata(String matedata) {
        this.matedata = matedata;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrincipal_id(int principal_id) {
        this.principal_id = principal_id;
    }

    public void setPrincipal_name(String principal_name) {
        this.principal_name = principal_name;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUsers(List<Users> users) {
        this.users = users;
    }

}
