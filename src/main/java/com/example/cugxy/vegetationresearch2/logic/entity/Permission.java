/*
 * Holds one action code, which has no setter or constructor here.
 */
package com.example.cugxy.vegetationresearch2.logic.entity;

/**
 * 用户可执行的操作（登录应答 actions 中的一项）
 */
public class Permission {

    private String code;

    public String getCode() {
        return code;
    }
}
