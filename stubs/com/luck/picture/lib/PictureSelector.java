/*
 * Stand-in for PictureSelector (com.luck.picture.lib 2.2.x; the served 2.7.x has other member
 * types). It keeps the called members only. Picking starts the system picker
 * (ACTION_GET_CONTENT); obtainMultipleResult hands back the preselected media plus the picked
 * files as LocalMedia. A preview opens the system viewer (ACTION_VIEW) on the image.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    private final Activity activity;

    PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Starts a selection of the given media type (PictureMimeType). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    public PictureSelectionModel themeStyle(int themeStyleId) {
        return new PictureSelectionModel(activity, 0).theme(themeStyleId);
    }

    /**
     * The selection of the picker's result: the media preselected when it was opened, then each
     * picked file not among them, up to the maximum count.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        PictureSelectionModel model = PictureSelectionModel.current;
        List<LocalMedia> result = new ArrayList<>();
        int max = Integer.MAX_VALUE;
        int mimeType = 1;
        Context context = null;
        if (model != null) {
            result.addAll(model.selected);
            max = model.maxSelectNum;
            mimeType = model.mimeType;
            context = model.activity.getApplicationContext();
        }
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        for (Uri uri : uris) {
            if (result.size() >= max) {
                break;
            }
            String path = localPath(context, uri);
            if (path == null || contains(result, path)) {
                continue;
            }
            result.add(new LocalMedia(path, mimeType));
        }
        return result;
    }

    private static boolean contains(List<LocalMedia> list, String path) {
        for (LocalMedia media : list) {
            if (path.equals(media.getPath())) {
                return true;
            }
        }
        return false;
    }

    /** A file's own path, or a copy in the app's cache for content the resolver serves. */
    private static String localPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (context == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "picture_selector");
        dir.mkdirs();
        String name = uri.getLastPathSegment() == null ? "image" : new File(uri.getLastPathSegment()).getName();
        File copy = new File(dir, System.currentTimeMillis() + "_" + name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return copy.getPath();
        } catch (IOException | SecurityException e) {
            copy.delete();
            return null;
        }
    }

    void preview(int position, List<LocalMedia> medias) {
        if (medias == null || position < 0 || position >= medias.size()) {
            return;
        }
        String path = medias.get(position).getPath();
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
