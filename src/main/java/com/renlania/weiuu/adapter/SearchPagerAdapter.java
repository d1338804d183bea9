/*
 * Serves two caller-built search fragments to a ViewPager, gift results at index 0 and game
 * results at index 1, with tab titles from a parallel array. destroyItem is overridden empty, so
 * pages are not torn down once attached.
 */
package com.renlania.weiuu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.renlania.weiuu.fragment.SearchGameFragment;
import com.renlania.weiuu.fragment.SearchGiftFragment;
import com.renlania.weiuu.widget.PagerSlidingTabStrip;

public class SearchPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconAndTextProvider {
    private String[] mTabTitles;
    private Object[] mFragment;// 0代表礼包，1代表游戏

    public SearchPagerAdapter(FragmentManager fm, String[] mTabTitles, Object[] mFragment) {
        super(fm);
        this.mTabTitles = mTabTitles;
        this.mFragment = mFragment;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 and 1 return null; each cast throws ClassCastException if the
        // array is not in gift, game order.
        Fragment mFragment1 = null;
        switch (position) {
        case 0:
            mFragment1 = (SearchGiftFragment) mFragment[position];
            break;
        case 1:
            mFragment1 = (SearchGameFragment) mFragment[position];
            break;

        default:
            break;
        }
        return mFragment1;
    }

    @Override
    public int getCount() {
        // The page count comes from the titles array, not from the fragment array.
        return mTabTitles.length;
    }

    // 销毁Item
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不调用父类的destroyItem，Viewpager将不会销毁指定position的Fragment
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabTitles[position];
    }

}
