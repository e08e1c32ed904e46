/*
 * Stand-in for the AMap (Gaode) search SDK's AMapException: the real SDK needs the map maker's
 * servers, which cannot be reached here. Holds the result code the services report on success.
 */
package com.amap.api.services.core;

public class AMapException extends Exception {

    public static final int CODE_AMAP_SUCCESS = 1000;

    public AMapException(String message) {
        super(message);
    }
}
