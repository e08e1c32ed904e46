/*
 * Serializable holder for one research project and the current user's relation to it, with a
 * getter and setter per field and no validation. Two getters do more than plain field access: the
 * start and end times come back as an empty string when unset. The create time and every other
 * String getter return the field as stored, which can be null.
 */
package com.example.cugxy.vegetationresearch2.logic.entity.vegeresearch;

import java.io.Serializable;

/**
 * description:
 * 数据说明
 * id	                 String	  令牌
 * name	             String 	项目名
 * matedata	         String 	元信息
 * area_id	   	     String 	执行区域
 * b_pub	       	 Boolean 	是否公开
 * b_default 	     Integer 	是否默认项目
 * tempate_id 	     String	    元数据模板ID
 * start_time        String     执行开始时间
 * end_time	        String	    执行结束时间
 * create_time	    String	    创建时间
 * discripe  	    String	    项目说明
 * status	         Integer	用户状态（0访客成员，1实习生，2正式成员，3管理员，4拥有者）
 * principal_id	    Integer	    项目负责人
 * principal_name	String    	负责人姓名
 */

public class ResearchTeam  implements Serializable {
    private String id;
    private String name;
    private String matedata;
    private String area_id;
    /**
     * b_pub is a boolean read through isB_pub, while b_default is an int, so callers must test
     * b_default by its number.
     */
    private boolean b_pub;
    private int b_default;
    private String tempate_id;
    private String start_time;
    private String end_time;
    private String create_time;
    private String discripe;

    /**
     * Primitive int, so an unset status reads as 0, which is the first value in the status list
     * above.
     */
    private int status;
    private int applied; //其他用户成员的请求状态，0-未处理，1-协助处理
    /**
     * principal_id is an int and principal_login_id is a String; both are stored on their own, and
     * nothing checks that they refer to the same person.
     */
    private int principal_id;

    private String principal_name;//负责人名字

    private String user_role; //其他用户成员的角色
    private String principal_login_id;

    public void setPrincipal_login_id(String principal_login_id) {
        this.principal_login_id = principal_login_id;
    }

    public String getPrincipal_login_id() {
        return principal_login_id;
    }

    public void setUser_role(String user_role) {
        this.user_role = user_role;
    }

    public String getUser_role() {
        return user_role;
    }

    public int getApplied() {
        return applied;
    }

    public void setApplied(int applied) {
        this.applied = applied;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMatedata() {
        return matedata;
    }

    public void setMatedata(String matedata) {
        this.matedata = matedata;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public boolean isB_pub() {
        return b_pub;
    }

    public void setB_pub(boolean b_pub) {
        this.b_pub = b_pub;
    }

    public int getB_default() {
        return b_default;
    }

    public void setB_default(int b_default) {
        this.b_default = b_default;
    }

    public String getTempate_id() {
        return tempate_id;
    }

    public void setTempate_id(String tempate_id) {
        this.tempate_id = tempate_id;
    }

    /**
     * Returns "" in place of null, so display and concatenation need no null check; for example,
     * an unset start time shows as an empty string. The field itself stays null.
     */
    public String getStart_time() {
        if(this.start_time==null)
        return "";
        else{
            return this.start_time;
        }
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    /**
     * Same null-to-empty rule as getStart_time.
     */
    public String getEnd_time() {
        if(this.end_time==null)
            return "";
        else{
            return this.end_time;
        }
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    /**
     * Has no null guard, unlike the start and end times, so it can return null.
     */
    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDiscripe() {
        return discripe;
    }

    public void setDiscripe(String discripe) {
        this.discripe = discripe;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPrincipal_id() {
        return principal_id;
    }

    public void setPrincipal_id(int principal_id) {
        this.principal_id = principal_id;
    }

    public String getPrincipal_name() {
        return principal_name;
    }

    public void setPrincipal_name(String principal_name) {
        this.principal_name = principal_name;
    }
}
