/*
 * Hosts MyExchangeLipinFragment in the content container under a gift-exchange title. It exposes
 * static helpers that swap the displayed fragment through the static fm. The loading and toast
 * hooks are overridden with empty bodies.
 */
package com.renlania.weiuu.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.renlania.weiuu.R;
import com.renlania.weiuu.fragment.MyExchangeLipinFragment;

public class MyExchangeLipinActivity extends BaseActivity {
    /**
     * Static so changeFragment needs no activity reference; onDestroy clears it only while it
     * still belongs to this instance, so a newer instance's manager is kept.
     */
    public static FragmentManager fm;
    ImageView img_setting;
    String  name;
    String  id;
	@Override					  
	protected void onCreate(Bundle savedInstanceState) {							
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gameinfo);
		ViewUtils.inject(this);
	    fm = getSupportFragmentManager();
		MyExchangeLipinFragment vFragment=new MyExchangeLipinFragment();
		initFragment(vFragment);
		InitViewtop();
	}

	@Override
	protected void onDestroy() {
		if (fm == getSupportFragmentManager()) {
			fm = null;
		}
		super.onDestroy();
	}
	

	public void InitViewtop(){
		setActionBarTitle("礼品兑换");
	}
	@Override
	public void removeLoading() {
		
	}

	@Override
	public void showLoading() {
		
	}

	@Override
	public void showToast(String text) {
		
	}
	
    public static void changeFragment(Fragment f) {
        changeFragment(f, false);
    }
    
    public static void initFragment(Fragment f) {
       changeFragment(f,true);
    }
    
    // The first fragment is not added to the back stack
    private static void changeFragment(Fragment f,boolean init){
        // Returns silently when no instance has set fm.
        if (fm == null) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content,f);
        if(!init) {
        	ft.addToBackStack(null);
        }
        ft.commit();
    }
}
