/*
 * Stand-in for DiscreteScrollView's item transformer (com.yarolegovich.discretescrollview, not served).
 */
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    /**
     * @param position the item's offset from the centre, in item widths: 0 at the centre, -1/1 one item away
     */
    void transformItem(View item, float position);
}
