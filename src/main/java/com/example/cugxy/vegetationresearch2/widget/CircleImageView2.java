/*
 * Draws its bitmap as a circle inside a stroked ring. The constructor sets a white ring of fixed
 * dp width, and setRingColor changes the colour and redraws. On each draw, onDraw centre-crops the
 * bitmap through a BitmapShader and then strokes the ring on top; a drawable that is not a bitmap
 * is drawn by the plain ImageView instead.
 */
package com.example.cugxy.vegetationresearch2.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

/**
 * A round image with a coloured ring, used for the record thumbnails on the map. The ring colour
 * tells the record's state (setRingColor).
 */
public class CircleImageView2 extends AppCompatImageView {
    private static final float RING_WIDTH_DP = 3;
    private final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();

    public CircleImageView2(Context context) {
        this(context, null);
    }

    public CircleImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        // Converts 3 dp to pixels: at density 2.0 the ring is 6 px wide.
        ringPaint.setStrokeWidth(RING_WIDTH_DP * context.getResources().getDisplayMetrics().density);
        ringPaint.setColor(Color.WHITE);
    }

    /**
     * Sets the ring colour from a colour resource.
     */
    public void setRingColor(int colorRes) {
        // Takes a colour resource id, not a colour int; ContextCompat resolves it and throws for
        // an unknown id.
        ringPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        float size = Math.min(getWidth(), getHeight());
        // Before layout, or in a zero-sized view, draws nothing, not even the ring.
        if (size <= 0) {
            return;
        }
        float ring = ringPaint.getStrokeWidth();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // A 100 px view with a 6 px ring gives a 44 px image radius; the ring is stroked at radius
        // 47 and spans 44 to 50, so the image ends exactly at the ring's inner edge.
        float radius = size / 2f - ring;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // Centre-crop the bitmap into the circle.
            float scale = (radius * 2) / Math.min(bitmap.getWidth(), bitmap.getHeight());
            shaderMatrix.reset();
            shaderMatrix.setScale(scale, scale);
            // The shorter side is scaled to the diameter and the result is centred: a 200x100
            // bitmap at radius 44 scales by 0.88 to 176x88 and is shifted by -38 and +6 px,
            // cropping the sides.
            shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
            shader.setLocalMatrix(shaderMatrix);
            imagePaint.setShader(shader);
            canvas.drawCircle(cx, cy, radius, imagePaint);
        } else {
            // The fallback draws the drawable without the circular crop, and the ring is still
            // drawn over it.
            super.onDraw(canvas);
        }
        // Drawn last so the ring lies over the image edge.
        canvas.drawCircle(cx, cy, size / 2f - ring / 2f, ringPaint);
    }
}
