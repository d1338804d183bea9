/*
 * Collects free-text feedback and sends it through WeiUUControler.feedback on a worker thread. The
 * index field guards against double submits: a click sets it to 1, and it returns to 0 only on
 * empty input or when the handler gets a failure message. Success closes the screen.
 */
package com.renlania.weiuu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renlania.weiuu.R;
import com.renlania.weiuu.datacontroler.WeiUUControler;

public class FeedBacktActivity extends BaseActivity
implements View.OnClickListener {
	@ViewInject(R.id.feedback)
	EditText mFeedback;
	@ViewInject(R.id.submit)
	TextView mSubmit;
	/**
	 * 0 while no submit is in progress, 1 while one is; a click while it is 1 is ignored.
	 */
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		ViewUtils.inject(this);
		init();
		// Set after init and before any click can arrive, so the first submit is accepted.
		index = 0;
	}

	private void init() {
		setActionBarTitle("反馈");
		mSubmit.setOnClickListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
			.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			this.finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// A second tap while a send is running fails this check and does nothing.
			if (index == 0) {
				index = 1;
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(this.getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

				// Empty input clears the guard at once so the user can type and submit again; text
				// made only of spaces counts as non-empty.
				if (mFeedback.getText().toString().length() == 0) {
					index = 0;
					showToast("请输入反馈内容！");
					break;
				}

				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(this.getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				// The network call runs off the main thread. Message 0 reports success; message 1
				// reports a failure, keeps the screen open and lets the user submit again.
				new Thread() {
					@Override
					public void run() {
						try {
							WeiUUControler.getInstance(application).feedback(
									mFeedback.getText().toString());
							mHandler.sendEmptyMessage(0);
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(1);
						}
					}
				}.start();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Message 1 is a failure: it allows another submit. Any other message counts as success: it
	 * shows the toast and closes the screen.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				index = 0;
				showToast("提交失败");
				return;
			}
			showToast("提交成功");
			FeedBacktActivity.this.finish();
		};
	};
}
