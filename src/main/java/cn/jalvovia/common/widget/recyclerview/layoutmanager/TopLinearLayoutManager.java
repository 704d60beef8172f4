/*
 * Makes smoothScrollToPosition stop with the target row's top at the list's top plus an adjustable
 * pixel offset. It does this by starting a LinearSmoothScroller that snaps to start and adds
 * offsetToTop to every distance it computes.
 */
package cn.jalvovia.common.widget.recyclerview.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list whose smooth scroll brings the target item to the top, offsetToTop px below it.
 */
public class TopLinearLayoutManager extends LinearLayoutManager {

    /**
     * The anonymous scroller reads this field live, so it is zero until set and a change also
     * reaches a scroll already running.
     */
    private int offsetToTop;

    public TopLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * Used by the next smoothScrollToPosition.
     */
    public void setOffsetToTop(int offsetToTop) {
        this.offsetToTop = offsetToTop;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // SNAP_TO_START yields boxStart - viewStart, and the offset is added to that. For
                // example, a view at 300 in a box starting at 0 with offset 20 gives -300 + 20 =
                // -280, which stops the item 20 px below the top.
                return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference) + offsetToTop;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
