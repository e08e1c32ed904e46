/*
 * Static helpers around OkHttpUtils. get and post resolve the URL with buildUrl, attach the
 * parameters and run the call asynchronously. The response string goes to HttpCallback.onSuccess;
 * on error the stack trace is printed, a network-error toast is shown through the application
 * context, and onFailure is called. compressImage re-encodes a picture as JPEG next to the
 * original file.
 */
package com.example.cugxy.vegetationresearch2.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.example.cugxy.vegetationresearch2.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import app.util.HttpUtil;

/**
 * 网络请求工具类，封装从 OkHttpUtils.(get/post) 几个步骤
 */
public class HttpUtils {
    /**
     * Callers may pass null, in which case results and errors are not forwarded.
     */
    public interface HttpCallback {
        void onSuccess(String resp);

        void onFailure();
    }
    //压缩图片。
    public static File compressImage(File imageFile, int imageQuality){
        Bitmap bitmap =BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        // decodeFile gives null for a missing or undecodable file, and the method then returns
        // null without writing anything.
        if (bitmap == null) return null;
        ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();
        // imageQuality is the JPEG quality from 0 to 100; the whole encoded image is held in
        // memory before it is written.
        bitmap.compress(Bitmap.CompressFormat.JPEG,imageQuality,byteArrayOutputStream);
        try {
            // Example: /a/b/p.png becomes /a/b/compressed_p.png, holding JPEG data despite the
            // name; an existing file with that name is overwritten.
            File file=new File(imageFile.getParent(),"compressed_"+imageFile.getName());
            try (FileOutputStream fileOutputStream=new FileOutputStream(file)) {
                fileOutputStream.write(byteArrayOutputStream.toByteArray());
                fileOutputStream.flush();
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This returns null when the image does not decode or writing fails.
        return null;
    }
    private static String buildUrl(String url){
        // Any URL starting with "http" (https included) is used as is; exactly "/alt" goes to a
        // fixed separate host; anything else gets HttpUtil.BASE_URL prepended, so "/login" becomes
        // BASE_URL + "/login".
        if (url.startsWith("http")) return url;
        if (url.equals("/alt")){
            return "http://203.0.113.10:9001" + url;
        }
        return HttpUtil.BASE_URL + url;
    }
    /**
     * get: 封装了从 OkHttpUtils.get().. 到回调的几个步骤
     */
    public static void get(String apiUrl, Map<String, String> params, final HttpCallback httpCallback) {
        GetBuilder builder = OkHttpUtils.get();
        builder.url(buildUrl(apiUrl));
        // The map goes straight to the builder as query parameters.
        builder.params(params);
        builder
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        if (httpCallback != null) httpCallback.onSuccess(response);
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        e.printStackTrace();
                        // The application context lets the toast appear without an activity; it is
                        // shown before onFailure runs.
                        Toast.makeText(MyApplication.getInstance(),MyApplication.getInstance().getApplicationContext().getString(R.string.common_net_err),Toast.LENGTH_SHORT).show();
                        if (httpCallback != null) httpCallback.onFailure();
                    }

                });
    }

    /**
     * OkHttpUtils.post() 封装
     */
    public static void post(String apiUrl, Map<String, String> params, final HttpCallback httpCallback) {
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(buildUrl(apiUrl));
        builder.params(params);
        builder
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        if (httpCallback != null) httpCallback.onSuccess(response);
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        e.printStackTrace();
                        // Same error path as get: stack trace, then toast, then onFailure when a
                        // callback is given.
                        Toast.makeText(MyApplication.getInstance(),MyApplication.getInstance().getApplicationContext().getString(R.string.common_net_err),Toast.LENGTH_SHORT).show();
                        if (httpCallback != null) httpCallback.onFailure();
                    }

                });
    }
}
