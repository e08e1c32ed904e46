package com.example.cugxy.vegetationresearch2.logic.entity;

/**
 * 一条专家申请（Gson）：state -1 已取消，0 未审核，1 已通过，2 已驳回；remarks 是 ExpertInfo 的 JSON
 */
public class ExpertApplyInfo {

    private int apply_id;
    private String remarks;
    private int state;

    public int getApply_id() {
        return apply_id;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getState() {
        return state;
    }
}
