/*
 * Stand-in for DiscreteScrollView's ScaleTransformer (com.yarolegovich.discretescrollview, not served).
 * Called members only: the centred item has the max scale, an item one place away the min scale.
 */
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public class ScaleTransformer implements DiscreteScrollItemTransformer {

    private final float maxScale;
    private final float minScale;
    private final Pivot.X pivotX;
    private final Pivot.Y pivotY;

    private ScaleTransformer(Builder builder) {
        this.maxScale = builder.maxScale;
        this.minScale = builder.minScale;
        this.pivotX = builder.pivotX;
        this.pivotY = builder.pivotY;
    }

    @Override
    public void transformItem(View item, float position) {
        pivotX.setOn(item);
        pivotY.setOn(item);
        float closeness = 1f - Math.min(1f, Math.abs(position));
        float scale = minScale + (maxScale - minScale) * closeness;
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {

        private float maxScale = 1f;
        private float minScale = 0.8f;
        private Pivot.X pivotX = Pivot.X.CENTER;
        private Pivot.Y pivotY = Pivot.Y.CENTER;

        public Builder setMaxScale(float maxScale) {
            this.maxScale = maxScale;
            return this;
        }

        public Builder setMinScale(float minScale) {
            this.minScale = minScale;
            return this;
        }

        public Builder setPivotX(Pivot.X pivotX) {
            this.pivotX = pivotX;
            return this;
        }

        public Builder setPivotY(Pivot.Y pivotY) {
            this.pivotY = pivotY;
            return this;
        }

        public ScaleTransformer build() {
            return new ScaleTransformer(this);
        }
    }
}
