/*
 * Draws a 60 by 60 pixel circular marker icon: a see-through filled disc with a solid ring around
 * it.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 绘制带描边的圆形图标
 */
public class MarkerIconUtil {

    public static Bitmap createCircleIcon() {
        Bitmap.Config conf = Bitmap.Config.ARGB_8888;
        int width = 60;
        int height = 60;
        Bitmap bmp = Bitmap.createBitmap(width, height, conf);
        Canvas canvas = new Canvas(bmp);

        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#88646CEC"));//圆内填充颜色
        int x = 30;
        // The disc is centred at (30, 30) with radius 27.
        canvas.drawCircle(x, x, 27, paint);

        RectF rectF = new RectF();
        int indent = 3;
        rectF.left = indent;
        // The rectangle spans 3 to 57 on both axes, so the ring's centre line has radius 27 and
        // the 6-pixel stroke covers radii 24 to 30, reaching the bitmap edge.
        rectF.right = 60 - indent;
        rectF.top = indent;
        rectF.bottom = 60 - indent;

        Paint paint2 = new Paint();
        paint2.setAntiAlias(true);// 设置画笔的锯齿效果
        //画笔颜色
        paint2.setColor(Color.parseColor("#FF7B81E8"));
        //画笔种类
        paint2.setStyle(Paint.Style.STROKE);
        //画笔粗细
        paint2.setStrokeWidth(6);
        //画弧。0，360圆周封闭
        canvas.drawArc(rectF, 0 , 360, false, paint2);

        return bmp;
    }
}
