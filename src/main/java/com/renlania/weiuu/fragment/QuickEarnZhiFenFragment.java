/*
 * A fragment with no behaviour beyond BaseFragment, made through the static newInstance factory.
 */
package com.renlania.weiuu.fragment;

import android.support.v4.app.Fragment;

public class QuickEarnZhiFenFragment extends BaseFragment {

    public static Fragment newInstance() {
        QuickEarnZhiFenFragment newFragment = new QuickEarnZhiFenFragment();
        return newFragment;
    }
}
