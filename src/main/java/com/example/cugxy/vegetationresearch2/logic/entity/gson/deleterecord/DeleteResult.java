/*
 * Holds a delete reply as status, message and nested Data, with getters only; its fields are
 * filled by deserialization.
 */
package com.example.cugxy.vegetationresearch2.logic.entity.gson.deleterecord;

import java.util.List;

/**
 * 删除已上传记录的回复（Gson）：data.delete_ids 为已删除记录的 id。
 */
public class DeleteResult {

    private int status;
    private String msg;
    private Data data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Stays null when the reply has no delete_ids.
         */
        private List<Integer> delete_ids;

        public List<Integer> getDelete_ids() {
            return delete_ids;
        }
    }
}
