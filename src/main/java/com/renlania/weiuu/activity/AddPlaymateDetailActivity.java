/*
 * Shows a read-only profile (head image, region, nickname and UU number) of a User passed in the
 * "user" extra; the action-bar home button closes the screen.
 */
package com.renlania.weiuu.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.User;

public class AddPlaymateDetailActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.iv_head)
	ImageView mHead;// 好友头像
	@ViewInject(R.id.tv_diqu)
	TextView mDiqu;// 地区
	@ViewInject(R.id.tv_nickName)
	TextView mName;// 昵称
	@ViewInject(R.id.tv_uuId)
	TextView mUUID;// 账号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_playmate_detail);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		actionBar.setTitle("详细资料");
		intent = getIntent();
		if (intent != null) {
			// Every value shown comes from this serialized User; this screen fetches nothing
			// itself.
			User user = (User) intent.getSerializableExtra("user");
			bitmapUtils.display(mHead, user.getHead());
			mDiqu.setText(user.getHaunted());
			mName.setText(user.getNickName());
			// The UU number is shown after the "UU号: " prefix.
			mUUID.setText("UU号: " + user.getUuId());

		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
	}
}
