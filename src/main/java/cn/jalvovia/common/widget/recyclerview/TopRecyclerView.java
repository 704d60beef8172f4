/*
 * A RecyclerView whose smooth scroll can take an offset from the top, which it hands to a
 * TopLinearLayoutManager before the scroll starts.
 */
package cn.jalvovia.common.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvovia.common.widget.recyclerview.layoutmanager.TopLinearLayoutManager;

public class TopRecyclerView extends RecyclerView {

    static final String TAG = "TopRecyclerView";

    public TopRecyclerView(Context context) {
        super(context);
    }

    public TopRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        // The one-argument call passes an offset of zero, so an offset left on the layout manager
        // by an earlier call is reset.
        smoothScrollToPosition(position,0);
    }

    /**
     * The offset is set before the scroll starts. With any other layout manager this call does
     * nothing, not even a plain scroll.
     */
    public void smoothScrollToPosition(int position,int offsetToTop) {
        LayoutManager layoutManager = super.getLayoutManager();
        if(layoutManager instanceof TopLinearLayoutManager){
            ((TopLinearLayoutManager)layoutManager).setOffsetToTop(offsetToTop);
            super.smoothScrollToPosition(position);
        }
    }

}
