package com.renlania.weiuu.activity;

import android.os.Bundle;

import com.renlania.weiuu.R;
import com.renlania.weiuu.fragment.GameDetailFragmentNew;

/**
 * 游戏详情: hosts GameDetailFragmentNew for the "id" extra (game id as text) under the "name"
 * extra as title. The fragment drives the bar's progress through showloading/removeloading.
 */
public class GameInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_host);
		setActionBarTitle(getIntent().getStringExtra("name"));
		if (savedInstanceState == null) {
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.fragment_host,
							GameDetailFragmentNew.newInstance(getIntent()
									.getStringExtra("id"))).commit();
		}
	}
}
