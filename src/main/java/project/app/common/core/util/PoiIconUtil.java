/*
 * Draws a 64-pixel icon in two passes: a full white disc, then a coloured disc with a radius 4
 * pixels smaller, which leaves a white ring. The type label is written centred on top. A colour
 * string that Color.parseColor rejects falls back to red, and a missing type falls back to
 * GENERAL.
 */
package project.app.common.core.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.example.cugxy.vegetationresearch2.logic.entity.POI;

/**
 * Map icon of a point of interest: a circle in the point's colour with a white ring and the
 * type's label in the middle.
 */
public class PoiIconUtil {
    private static final int SIZE = 64;

    public static Bitmap createBitmap(POI poi) {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int color;
        try {
            color = Color.parseColor(poi.getColor());
        } catch (Exception e) {
            color = Color.RED;
        }
        paint.setColor(Color.WHITE);
        canvas.drawCircle(SIZE / 2f, SIZE / 2f, SIZE / 2f, paint);
        paint.setColor(color);
        canvas.drawCircle(SIZE / 2f, SIZE / 2f, SIZE / 2f - 4, paint);
        POI.PoiType type = poi.getType() == null ? POI.PoiType.GENERAL : poi.getType();
        paint.setColor(Color.WHITE);
        paint.setTextSize(SIZE / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Centres the text vertically: ascent is negative, so with ascent -30 and descent 8 the
        // baseline is 32 + 11 = 43.
        float baseline = SIZE / 2f - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(type.getLabel(), SIZE / 2f, baseline, paint);
        return bitmap;
    }
}
