/*
 * Adapts a list of title and fragment pairs to a ViewPager: the page count, the fragment and the
 * tab title all come from the same list by position.
 */
package cn.jalvovia.beauty3.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import cn.jalvovia.beauty3.entity.ViewPagerFragmentInfo;

/**
 * Fragment pages with their tab titles (SmartTabLayout takes the texts from getPageTitle).
 */
public class LoginPagerAdapter extends FragmentPagerAdapter {

    private List<ViewPagerFragmentInfo> pages;

    public LoginPagerAdapter(FragmentManager fm, List<ViewPagerFragmentInfo> pages) {
        super(fm);
        // The list is kept by reference, so the pager shows changes to it only after
        // notifyDataSetChanged.
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance; FragmentPagerAdapter calls this only when the manager does
        // not yet hold a fragment for that position.
        return pages.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getTitle();
    }
}
