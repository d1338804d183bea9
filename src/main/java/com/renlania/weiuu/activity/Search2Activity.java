/*
 * Shows a one-tab search screen, with a pager holding a single gift-search fragment under a tab
 * strip and a custom action bar view containing the query box and search button. Pressing the
 * button, or the keyboard's search action, sends the typed text to the fragment on the current
 * page and hides the keyboard. The back icon, the home item and onPause also close or hide the
 * keyboard.
 */
package com.renlania.weiuu.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlania.weiuu.R;
import com.renlania.weiuu.adapter.SearchPagerAdapter;
import com.renlania.weiuu.fragment.SearchGameFragment;
import com.renlania.weiuu.fragment.SearchGiftFragment;
import com.renlania.weiuu.widget.PagerSlidingTabStrip;
import com.renlania.weiuu.widget.ViewPagerEx;

public class Search2Activity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	
	public ViewPagerEx mViewPager;
	private PagerSlidingTabStrip mTabStrip;
	
	private SearchPagerAdapter mSearchPagerAdapter;
	
	private TextView mGift,mGame;
	
	private EditText mEditText;
	
	private ImageView searchBtn;
	
	 /**
	  * Parallel with mFragment: index i of each array is the title and fragment of page i, as
	  * SearchPagerAdapter receives them.
	  */
	 private String[] mTitles = { "找礼包" };
	 
	 /**
	  * Created with the activity and kept here so onClick can call the fragment directly by index.
	  */
	 private Object[] mFragment = { SearchGiftFragment.newInstance()}; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		setSupportProgressBarIndeterminateVisibility(false);
		mViewPager=(ViewPagerEx) findViewById(R.id.pager);
		mTabStrip=(PagerSlidingTabStrip) findViewById(R.id.tabss);
		
		// The query box and search button are looked up only after this custom view is installed
		// and enabled.
		actionBar.setCustomView(R.layout.activity_search_view);
		actionBar.setDisplayShowCustomEnabled(true);
		
		mEditText=(EditText) findViewById(R.id.edit);
		searchBtn=(ImageView) findViewById(R.id.searchBtn);
		
		mSearchPagerAdapter=new SearchPagerAdapter(fragmentManager, mTitles, mFragment);
		mViewPager.setAdapter(mSearchPagerAdapter);
		mViewPager.setOnPageChangeListener(this);
		mTabStrip.setViewPager(mViewPager);
		// Colours are applied after setViewPager, once the strip is bound to the pager.
		mTabStrip.setBackgroundColor(getResources().getColor(R.color.main_tab_bottom));
		mTabStrip.setSelectTextColor(getResources().getColor(R.color.tab_indicator_color));
		
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        // Only the search action is handled: the keyboard is hidden and onClick(searchBtn)
		        // runs, so both triggers share one path, and true consumes the event.
		        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
		        	    InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		        	    if (imm.isActive()){
		        	        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		        	    }
		            // Reuses the button's handler, so the search logic lives in one place.
		            onClick(searchBtn);
		            return true;
		        }
		        return false;
		    }
		});
		
		searchBtn.setOnClickListener(this);
		findViewById(R.id.iv_bar_back).setOnClickListener(this);
		
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
        // The home item hides the keyboard for the focused window before finishing; the item still
        // goes to the base class afterwards.
        case android.R.id.home:
        	 InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        	 imm. hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
        	finish();
        	break;
        }
        
		return super.onOptionsItemSelected(item);
    }

	@Override
	protected void onPause() {
		// Hides the keyboard whenever the screen leaves the foreground, including after the back
		// icon calls finish.
		InputMethodManager imm = (InputMethodManager)mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()){
		    imm.hideSoftInputFromWindow(mEditText.getApplicationWindowToken(), 0);
		}
		super.onPause();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
		
	}

	@Override
	public void onPageSelected(int arg0) {
		// The two labels are recoloured only when both are set; page 0 makes the gift label red
		// and the game label gray.
		if (mGift == null || mGame == null) return;
		 
	    if(arg0 == 0){  
	    	mGift.setBackgroundColor(Color.RED);
	    	mGame.setBackgroundColor(Color.GRAY);
	        }else{  
	            mGift.setBackgroundColor(Color.GRAY);  
	            mGame.setBackgroundColor(Color.RED);
	        }
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchBtn:
			// Page 0 sends the current query text to the gift fragment held in mFragment[0].
			if(mViewPager.getCurrentItem()==0){
				((SearchGiftFragment)mFragment[0]).serachGift(mEditText.getText().toString());
			}else{
				((SearchGameFragment)mFragment[1]).serachGame(mEditText.getText().toString());
			}
			 InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        	 imm. hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
			break;
		// Only finishes here; the keyboard is hidden by onPause.
		case R.id.iv_bar_back:
			finish();
			break;
		default:
			break;
		}
		
	}

}
