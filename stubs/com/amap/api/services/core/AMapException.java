/*
 * Stand-in for the AMap (Gaode) search SDK's AMapException: the real SDK needs the map maker's
 * servers, which cannot be reached here. Holds the result codes the services report on success
 * and when the servers' host cannot be found (no network).
 */
package com.amap.api.services.core;

public class AMapException extends Exception {

    public static final int CODE_AMAP_SUCCESS = 1000;
    public static final int CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION = 1804;

    public AMapException(String message) {
        super(message);
    }
}
