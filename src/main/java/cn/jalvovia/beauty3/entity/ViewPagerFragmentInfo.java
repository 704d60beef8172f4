package cn.jalvovia.beauty3.entity;

import androidx.fragment.app.Fragment;

/**
 * A page of a tabbed ViewPager: the tab title and its fragment.
 */
public class ViewPagerFragmentInfo {

    private String title;
    private Fragment fragment;

    public ViewPagerFragmentInfo(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public String getTitle() {
        return title;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
