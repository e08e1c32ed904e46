/*
 * Stand-in for the AMap (Gaode) search SDK's Inputtips: the real SDK needs the map maker's
 * servers, which cannot be reached here. Suggestions come from the typed text alone: text that is
 * two numbers "latitude,longitude" (a Chinese comma or spaces also separate them) gives one tip
 * at that point; any other non-empty text gives one tip named by the text with no point; empty
 * text gives none. The list reaches the listener on the main looper with
 * AMapException.CODE_AMAP_SUCCESS.
 */
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Inputtips {

    private static final Pattern LAT_LNG = Pattern.compile("\\s*([-+]?\\d+(?:\\.\\d+)?)\\s*(?:[,，]|\\s)\\s*([-+]?\\d+(?:\\.\\d+)?)\\s*");

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<>();
        String text = query.getKeyword() == null ? "" : query.getKeyword().trim();
        if (text.length() > 0) {
            LatLonPoint point = null;
            Matcher matcher = LAT_LNG.matcher(text);
            if (matcher.matches()) {
                double latitude = Double.parseDouble(matcher.group(1));
                double longitude = Double.parseDouble(matcher.group(2));
                if (Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180) {
                    point = new LatLonPoint(latitude, longitude);
                }
            }
            tips.add(new Tip(text, point));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
