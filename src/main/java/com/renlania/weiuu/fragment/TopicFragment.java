/*
 * Fragment that inflates the topic layout and, when its activity is created, asks the host to show
 * its loading indicator. The position given to the constructor is stored in a field and nothing
 * else is done with it.
 */
package com.renlania.weiuu.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.renlania.weiuu.R;

/**
 * The lint check is suppressed because a constructor takes the position argument.
 */
@SuppressLint("ValidFragment")
public class TopicFragment extends BaseFragment{

	@SuppressWarnings("unused")
	private int mPosition;
	
	public TopicFragment(){
	}
	
	public TopicFragment(int position){
		mPosition = position;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	public static TopicFragment newInstance(int position) {
		TopicFragment newFragment = new TopicFragment(position);
		return newFragment;
	}
	
	private void getTopic(){
		fragmentToActivity.showLoading();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		getTopic();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = null;
		// No view is built when there is no parent container.
		if (container == null) {
			return null;
		} else {
			rootView = inflater.inflate(R.layout.fragment_topic, null);
			// Injection uses the activity as the target and the newly inflated view as the source
			// of the views.
			ViewUtils.inject(rootView, getActivity());
			return rootView;
		}
	}
	
}
