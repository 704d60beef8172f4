/*
 * Builds a title bar entirely in code: an icon pinned to the left, a single-line title centred in
 * the whole bar, and a one-pixel divider along the bottom. The setters only restyle or rewire
 * these three views.
 */
package cn.jalvovia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 类说明：标题栏，左侧返回图标、居中标题、底部分割线，全部在代码中创建
 */
public class TitleBar extends RelativeLayout {

    private ImageView mLeftImage;
    private TextView mTitle;
    private View mDivider;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        // attrs is passed only to the superclass; no custom attributes are read.
        super(context, attrs);
        // Converts 12dp to pixels and truncates, so a density of 2.625 gives 31.5, cut to 31 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);

        mLeftImage = new ImageView(context);
        mLeftImage.setPadding(padding, padding, padding, padding);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(mLeftImage, leftParams);

        mTitle = new TextView(context);
        mTitle.setSingleLine();
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred in the parent rather than beside the icon, so hiding the icon does not move the
        // title.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitle, titleParams);

        mDivider = new View(context);
        // The height is 1 raw pixel, not 1dp; with no background set, the divider stays invisible
        // until setDividerColor is called.
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        dividerParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mDivider, dividerParams);
    }

    public void setTitleColor(int color) {
        mTitle.setTextColor(color);
    }

    /**
     * @param unit TypedValue中的单位，0为px
     */
    public void setTitleSize(int unit, float size) {
        mTitle.setTextSize(unit, size);
    }

    public void setDividerColor(int color) {
        mDivider.setBackgroundColor(color);
    }

    public void setLeftImageResource(int resId) {
        mLeftImage.setImageResource(resId);
    }

    public void setLeftClickListener(OnClickListener listener) {
        mLeftImage.setOnClickListener(listener);
    }

    public void setLeftVisible(boolean visible) {
        mLeftImage.setVisibility(visible ? VISIBLE : GONE);
    }
}
