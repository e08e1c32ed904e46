package com.example.cugxy.vegetationresearch2.base;

/**
 * How the user entered the app. Stored in MMKV under "LOGIN_TYPE" as its toString().
 */
public enum LoginType {
    LT_NoLogin,
    /** Logged in with account and password (LoginActivity). */
    LT_Account
}
