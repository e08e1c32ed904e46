/*
 * Linearly interpolates between two headings that must be set before the animation starts, and
 * rotates the view about a pivot that initialize derives from the view's size. Neither heading is
 * wrapped, so going from 350 to 10 degrees turns 340 degrees backwards, not 20 forwards.
 */
package com.example.cugxy.vegetationresearch2.widget.animation;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about its centre from one heading to another.
 */
public class CompassRotateAnimation extends Animation {
    private float fromDegrees;
    private float toDegrees;
    private float pivotX;
    private float pivotY;

    public void setFromDegrees(float fromDegrees) {
        this.fromDegrees = fromDegrees;
    }

    public void setToDegrees(float toDegrees) {
        this.toDegrees = toDegrees;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The pivot is half the animated view's size; a 100 by 60 view turns about (50, 30).
        pivotX = width / 2f;
        pivotY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        Matrix matrix = t.getMatrix();
        matrix.setRotate(degrees, pivotX, pivotY);
    }
}
