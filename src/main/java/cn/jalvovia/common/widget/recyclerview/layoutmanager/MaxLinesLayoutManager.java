/*
 * Sizes a linear list to the summed height of at most maxLines leading items, while its width
 * follows the incoming width spec.
 */
package cn.jalvovia.common.widget.recyclerview.layoutmanager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MaxLinesLayoutManager extends LinearLayoutManager {

    /**
     * Three rows unless the constructor gets a positive count; zero or a negative count keeps this
     * default.
     */
    private int maxLines = 3;

    public MaxLinesLayoutManager(Context context, int maxLines) {
        super(context);
        if(maxLines > 0){
            this.maxLines = maxLines;
        }

    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

        int itemCount = state.getItemCount();
        if (itemCount > 0) {

            // With 10 items and maxLines 3, only items 0 to 2 are measured; with 2 items, both are
            // measured.
            int realCount = itemCount > maxLines ? maxLines : itemCount;

            int width = 0;
            int height = 0;

            for (int i = 0; i < realCount; i++) {
                View view = null;
                try {
                    // A position whose view can't be obtained is skipped and adds nothing to the
                    // height.
                    view = recycler.getViewForPosition(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (view != null) {

                    measureChild(view, 0, 0);

                    // Width is always the size of the width spec, whatever its mode. Height is the
                    // sum of the children, so rows of 40, 40 and 50 give 130.
                    int widthSize = View.MeasureSpec.getSize(widthSpec);
                    int heightSize = view.getMeasuredHeight();

                    width = width > widthSize ? width : widthSize;
                    height += heightSize;

                }

                // 设置给RecyclerView
                setMeasuredDimension(width, height);

            }
        } else {
            // With no items, the normal LinearLayoutManager measuring applies.
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }
}
