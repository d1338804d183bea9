package com.renlania.weiuu.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.renlania.weiuu.fragment.BaseFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of the fragment screens that draw their own title bar (no action bar). The fragments they
 * host report their own pages, so this class only reports the session. Hosts with a loading view
 * override showLoading/removeLoading; the base has none.
 */
public abstract class MyBaseFragmentAcitivity extends FragmentActivity implements
		BaseFragment.FragmentToActivity {

	private Toast mtoast;

	@Override
	public void showToast(String text) {
		// One Toast is reused, so a new message replaces the one on screen.
		if (mtoast == null) {
			mtoast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		} else {
			mtoast.setText(text);
		}
		mtoast.show();
	}

	@Override
	public void showLoading() {
	}

	@Override
	public void removeLoading() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
