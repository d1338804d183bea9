package com.renlania.weiuu.activity;

import android.os.Bundle;

import com.renlania.weiuu.R;
import com.renlania.weiuu.fragment.NTask_Fragment;

/**
 * 赚U币: hosts the task list NTask_Fragment.
 */
public class NTaskActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_host);
		setActionBarTitle("赚U币");
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_host, NTask_Fragment.newInstance())
					.commit();
		}
	}
}
