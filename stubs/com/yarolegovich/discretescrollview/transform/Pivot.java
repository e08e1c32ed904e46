/*
 * Stand-in for DiscreteScrollView's Pivot (com.yarolegovich.discretescrollview, not served).
 * Called members only: the centre pivots.
 */
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public final class Pivot {

    public enum X {
        CENTER;

        void setOn(View view) {
            view.setPivotX(view.getWidth() / 2f);
        }
    }

    public enum Y {
        CENTER;

        void setOn(View view) {
            view.setPivotY(view.getHeight() / 2f);
        }
    }

    private Pivot() {
    }
}
