package com.renlania.weiuu.activity;

import android.os.Bundle;

import com.renlania.weiuu.R;

public class RecommendGameActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main2);
		setActionBarTitle("游戏列表");
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new RecommendGameFragment()).commit();
		}
	}
}
