package com.renlania.weiuu.activity;

import android.os.Bundle;

import com.renlania.weiuu.R;
import com.renlania.weiuu.fragment.RebateFragment;

public class RebateActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main2);
		setActionBarTitle("返利游戏");
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, RebateFragment.newInstance()).commit();
		}
	}
}
