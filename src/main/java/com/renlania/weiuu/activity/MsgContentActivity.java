package com.renlania.weiuu.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.hr.MenuMessagePo;
import com.renlania.weiuu.utill.DateUtil;

/**
 * 消息详情: title, time and content of the "item" extra (a MenuMessagePo from MsgActivity).
 */
public class MsgContentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_content);
		setActionBarTitle("消息详情");
		MenuMessagePo vPo = (MenuMessagePo) getIntent().getSerializableExtra("item");
		((TextView) findViewById(R.id.tv_msg_title)).setText(vPo.getTitle());
		((TextView) findViewById(R.id.tv_msg_time)).setText(DateUtil.converTime(vPo
				.getCreateTime()));
		((TextView) findViewById(R.id.tv_msg_content)).setText(vPo.getContent());
	}
}
