package com.renlania.weiuu.activity;

import android.os.Bundle;

import com.renlania.weiuu.R;
import com.renlania.weiuu.fragment.GameCategoryFragment;

/**
 * 游戏分类 (opened from the UBa list): hosts GameCategoryFragment.
 */
public class CategoryActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_host);
		setActionBarTitle("游戏分类");
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_host, GameCategoryFragment.newInstance())
					.commit();
		}
	}
}
