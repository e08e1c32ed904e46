package com.example.cugxy.vegetationresearch2.logic.entity;

/**
 * One cached key/value pair (table CACHE_ENTITY). The key is the primary key, so saving the same
 * key again replaces the row; time is when it was saved, in milliseconds.
 */
public class CacheEntity {

    private String key;
    private String value;
    private long time;

    public CacheEntity() {
    }

    public CacheEntity(String key, String value, long time) {
        this.key = key;
        this.value = value;
        this.time = time;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
