/*
 * Shows a titled page with a back control and a ViewPager filled by MainViewPagerAdapter2, which
 * is passed the value 2. The activity stays registered with EventBus from onCreate to onDestroy
 * and finishes itself when a RefreshGiftMessage of type refresh_game is posted.
 */
package com.renlania.weiuu.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.renlania.weiuu.R;
import com.renlania.weiuu.adapter.MainViewPagerAdapter2;
import com.renlania.weiuu.bean.message.RefreshGiftMessage;
import com.renlania.weiuu.fragment.BaseFragment;

import de.greenrobot.event.EventBus;

public class NMYChoseGameActivity extends MyBaseFragmentAcitivity implements BaseFragment.FragmentToActivity{
	 
    public ViewPager pager;
    private View rl_bar_back;
    private TextView title;
	private Fragment my_Fragment;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Paired with unregister in onDestroy; refresh_game messages reach onEvent only while
		// registered.
		EventBus.getDefault().register(this);
		setContentView(R.layout.new_mygame_activity);
		title = (TextView) findViewById(R.id.title);
		title.setText("我的订阅");
		rl_bar_back=findViewById(R.id.rl_bar_back);
		rl_bar_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		FragmentPagerAdapter adapter = new MainViewPagerAdapter2(
				getSupportFragmentManager(),2);
		pager = (ViewPager) findViewById(R.id.my_fragment);
		pager.setAdapter(adapter);
		
	}
	@Override
	public void showLoading() {
		
	}
	@Override
	public void removeLoading() {
		
	}
	@Override
	public void showToast(String text) {
		
	}
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	/**
	 * EventBus calls this for every RefreshGiftMessage; types other than refresh_game are ignored.
	 */
	public void onEvent(RefreshGiftMessage message) {
		if (message.type.equals("refresh_game")) {
			NMYChoseGameActivity.this.finish();
		}
	}

}
