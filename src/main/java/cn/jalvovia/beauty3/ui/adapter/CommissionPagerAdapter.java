package cn.jalvovia.beauty3.ui.adapter;

import androidx.fragment.app.FragmentManager;

import java.util.List;

import cn.jalvovia.beauty3.entity.ViewPagerFragmentInfo;

/**
 * Pages of the commission and orders screens: the same fragment pages with tab titles as LoginPagerAdapter.
 */
public class CommissionPagerAdapter extends LoginPagerAdapter {

    public CommissionPagerAdapter(FragmentManager fm, List<ViewPagerFragmentInfo> pages) {
        super(fm, pages);
    }
}
