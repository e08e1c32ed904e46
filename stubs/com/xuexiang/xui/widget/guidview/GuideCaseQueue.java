/*
 * Stand-in for XUI's GuideCaseQueue (com.xuexiang.xui, hosted on JitPack only and not served here).
 * Called members only: shows the added guides one after another, each when the previous one is
 * dismissed.
 */
package com.xuexiang.xui.widget.guidview;

import java.util.LinkedList;
import java.util.Queue;

public class GuideCaseQueue {

    private final Queue<GuideCaseView> queue = new LinkedList<>();

    public GuideCaseQueue add(GuideCaseView view) {
        queue.add(view);
        return this;
    }

    public void show() {
        GuideCaseView next = queue.poll();
        if (next != null) {
            next.setOnDismiss(this::show);
            next.show();
        }
    }
}
