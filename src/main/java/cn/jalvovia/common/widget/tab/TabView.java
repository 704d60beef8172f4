package cn.jalvovia.common.widget.tab;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab: icon above label. setSelected reaches both children, so selector drawables and colour
 * state lists show the selected state.
 */
public class TabView extends LinearLayout {

	private ImageView mIcon;
	private TextView mLable;

	public TabView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		mIcon = new ImageView(context);
		addView(mIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mLable = new TextView(context);
		addView(mLable, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setTab(TabItem tabItem) {
		mIcon.setImageResource(tabItem.imageResId);
		mLable.setText(tabItem.lableResId);
	}
}
