/*
 * Stand-in for PictureSelector's PictureMimeType (com.luck.picture.lib 2.2.x): the media type
 * codes that the callers ask for.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofAudio() {
        return 3;
    }
}
