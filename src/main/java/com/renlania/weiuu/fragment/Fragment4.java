/*
 * An empty support-library fragment with no view or behavior.
 */
package com.renlania.weiuu.fragment;

import android.support.v4.app.Fragment;

public class Fragment4 extends Fragment {
}
