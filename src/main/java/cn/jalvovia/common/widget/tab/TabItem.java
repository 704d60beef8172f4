/*
 * Holds one tab's icon and label resource ids together with the Fragment class that TabLayout
 * creates for that tab's page.
 */
package cn.jalvovia.common.widget.tab;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

public class TabItem {
	public int imageResId;
	public int lableResId;
	public Class<? extends Fragment> pagerClazz;
	
	public TabItem(@DrawableRes int imageResId, @StringRes int lableResId,Class<? extends Fragment> pagerClazz) {
		this.imageResId = imageResId;
		this.lableResId = lableResId;
		this.pagerClazz = pagerClazz;
	}
}
