/*
 * Uses the same layout as NMYChoseGameActivity with a different title, a back control that
 * finishes the activity, and a ViewPager filled by MainMYGamePagerAdapter. It does not register
 * with EventBus, so no posted message can close it.
 */
package com.renlania.weiuu.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.renlania.weiuu.R;
import com.renlania.weiuu.adapter.MainMYGamePagerAdapter;
import com.renlania.weiuu.fragment.BaseFragment;

public class NMYGameActivity extends MyBaseFragmentAcitivity implements BaseFragment.FragmentToActivity{

	private Fragment my_Fragment;
    public ViewPager pager;
    private View rl_bar_back;
    private TextView title;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
		setContentView(R.layout.new_mygame_activity);
		
		title = (TextView) findViewById(R.id.title);
		title.setText("我的游戏");
		rl_bar_back=findViewById(R.id.rl_bar_back);
		rl_bar_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		FragmentPagerAdapter adapter = new MainMYGamePagerAdapter(
				getSupportFragmentManager());
		
		pager = (ViewPager) findViewById(R.id.my_fragment);
		pager.setAdapter(adapter);
		
	}
	/**
	 * Empty bodies satisfy BaseFragment.FragmentToActivity.
	 */
	@Override
	public void showLoading() {
		
	}
	@Override
	public void removeLoading() {
		
	}
	@Override
	public void showToast(String text) {
		
	}

}
