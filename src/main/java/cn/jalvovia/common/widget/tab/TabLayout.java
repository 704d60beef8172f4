/*
 * A horizontal row of equally wide tabs, each tied to a Fragment shown either by hide/show
 * transactions in a container view or as a ViewPager page. Callers add tab items, set the fragment
 * container and the default index, then call init. init builds the tab views, creates or recovers
 * the fragments, sets up the pager and selects the default tab. A selection by click, swipe or
 * direct call marks the view, switches the fragment and notifies the listener. Each tab view's tag
 * holds its index.
 */
package cn.jalvovia.common.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TabLayout extends LinearLayout implements View.OnClickListener {
	private Context mCtx;

	private int mSelectedIndex;

	private int mDefaultIndex;

	private int mFragmentContainer;

	private FragmentManager mFragmentManager;

	private OnTabSelectListener mSelectListener;

	private List<TabItem> mTabItems;

	private ViewPager mViewPager;
	private Fragment[] mFragments;

	public TabLayout(Context context) {
		this(context, null);
	}

	public TabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCtx = getContext();
		mTabItems = new ArrayList<>(5);
		// -1 means nothing is selected yet, so the first selectTab has no previous view to unmark.
		mSelectedIndex = -1;
		setOrientation(HORIZONTAL);
	}

	public void init() {
		if (mTabItems == null || mTabItems.isEmpty()) {
			throw new IllegalArgumentException("Tabs can not be Empty");
		}

		// One shared params object with zero width and weight 1 splits the row equally among the
		// tabs.
		LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1.0f;

		int tabCount = mTabItems.size();
		if (tabCount > 0) {
			mFragments = new Fragment[tabCount];
		}

		for (int i = 0; i < tabCount; i++) {
			TabItem tabItem = mTabItems.get(i);
			TabView tabView = new TabView(mCtx);
			// onClick reads this index back to select the tab.
			tabView.setTag(i);
			tabView.setTab(tabItem);
			tabView.setOnClickListener(this);
			addView(tabView, layoutParams);
			try {
				// After recreation, the fragment that the FragmentManager restored under this tag is taken again.
				Fragment restored = mFragmentManager == null ? null : mFragmentManager.findFragmentByTag("tab" + i);
				mFragments[i] = restored != null ? restored : tabItem.pagerClazz.newInstance();
			} catch (Exception e) {
				// A class that can't be instantiated leaves a null slot, and switchFragment then
				// skips the transaction path for that tab.
				mFragments[i] = null;
				e.printStackTrace();
			}

		}

		// The adapter needs the filled fragment array, so the pager is set up after the loop.
		if (mViewPager != null) {
			initViewPager();
		}
		// Selects tab 0 when setDefaultIndex was not called.
		selectTab(mDefaultIndex);
	}

	public Fragment[] getFragments() {
		return mFragments;
	}

	/**
	 * 设置默认选中的Tab
	 *
	 */
	public TabLayout setDefaultIndex(int defaultIndex) {
		mDefaultIndex = defaultIndex;
		return this;
	}

	/**
	 * 添加Tab
	 */
	public TabLayout addTabItem(TabItem tabItem) {
		if (tabItem != null) {
			mTabItems.add(tabItem);
		}
		return this;
	}

	/**
	 * 添加多个Tab
	 */
	public TabLayout addTabItems(Collection<TabItem> tabItems) {
		if (tabItems != null) {
			mTabItems.addAll(tabItems);
		}
		return this;
	}

	/**
	 * 设置选中 Tab 监听
	 */
	public TabLayout setOnTabSelectListener(OnTabSelectListener listener) {
		mSelectListener = listener;
		return this;
	}

	/**
	 * 添加 Fragment容器和Fragment管理器
	 */
	public TabLayout setFragmentContainer(FragmentManager manager, ViewGroup container) {
		if (manager == null) {
			throw new NullPointerException("TabLayout's FragmentManager can't be Null.");
		}
		// A ViewPager sets mFragmentContainer to 0, which steers switchFragment to setCurrentItem
		// instead of transactions.
		if (container instanceof ViewPager) {
			mFragmentManager = manager;
			mFragmentContainer = 0;
			mViewPager = (ViewPager) container;
		} else {
			mFragmentManager = manager;
			// Only a positive view id turns on the transaction path in switchFragment.
			mFragmentContainer = container.getId();
			mViewPager = null;
		}
		return this;
	}

	@Override
	public void onClick(View v) {
		selectTab((Integer) v.getTag());
	}

	public void selectTab(int index) {
		// This early return also ends the round trip when setCurrentItem fires onPageSelected back
		// into selectTab with the same index.
		if (index == mSelectedIndex) {
			return;
		}

		if (mSelectedIndex != -1) {
			getChildAt(mSelectedIndex).setSelected(false);
		}
		getChildAt(index).setSelected(true);

		// The index is stored before switching, so the pager's callback finds it already selected.
		mSelectedIndex = index;

		switchFragment(index);

		if (mSelectListener != null) {
			mSelectListener.onTabSelect(index);
		}
	}

	/**
	 * 选中并显示 index 的 Fragment，隐藏没有被选中的Fragment
	 */
	private void switchFragment(int index) {
		// In one commit, this hides every other added and visible fragment and adds the target
		// once under "tab" plus its index, the tag init looks up after recreation. It then shows
		// the target.
		if (mFragmentContainer > 0 && mFragments[index] != null) {
			FragmentTransaction transaction = mFragmentManager.beginTransaction();
			for (int i = 0; i < mFragments.length; i++) {
				if (i != index && mFragments[i] != null && mFragments[i].isAdded() && !mFragments[i].isHidden()) {
					transaction.hide(mFragments[i]);
				}
			}
			if (!mFragments[index].isAdded()) {
				transaction.add(mFragmentContainer, mFragments[index], "tab" + index);
			}
			transaction.show(mFragments[index]);
			transaction.commit();
			return;
		}
		if (mViewPager != null) {
			mViewPager.setCurrentItem(index, true);
		}
	}

	private void initViewPager() {
		mViewPager.setAdapter(new TabAdapter(mFragmentManager, mFragments));
		// Keeps up to four pages on each side of the current one, so with five tabs no page is
		// destroyed.
		mViewPager.setOffscreenPageLimit(4);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
		});
	}

	public interface OnTabSelectListener {
		void onTabSelect(int index);
	}

	static class TabAdapter extends FragmentPagerAdapter {
		private Fragment[] fragments;

		public TabAdapter(FragmentManager fm, Fragment[] fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			// Hands out the same instances that init created and getFragments returns.
			return fragments[position];
		}

		@Override
		public int getCount() {
			return fragments == null ? 0 : fragments.length;
		}
	}

}
