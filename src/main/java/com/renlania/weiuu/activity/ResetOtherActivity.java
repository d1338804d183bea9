/*
 * Edits one text value and hands it back to the caller. The numeric "type" extra picks the title,
 * and for 7 also a number keypad. The "value" extra pre-fills the field. Confirming returns the
 * edited text in a "value" extra with RESULT_OK. A null or non-numeric type makes Integer.valueOf
 * throw NumberFormatException.
 */
package com.renlania.weiuu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import com.renlania.weiuu.R;
import com.renlania.weiuu.utill.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResetOtherActivity extends BaseActivity {
	EditText et_name;
	String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rest_other);
		setActionBarPublishText("确定");
		type = getIntent().getStringExtra("type");
		et_name = (EditText) findViewById(R.id.et_name);
		et_name.setText(getIntent().getStringExtra("value"));

		switch (Integer.valueOf(type)) {
		case 1:
			setActionBarTitle("设置昵称");
			break;
		case 10:
			setActionBarTitle("设置签名");
			break;
		case 9:
			setActionBarTitle("设置财付通");
			break;
		case 8:
			setActionBarTitle("设置支付宝");
			break;
		case 7:
			setActionBarTitle("设置QQ号码");
			et_name.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		default:
			break;
		}

	}

	@Override
	public void publishOnClick() {
		// Only type 7 is validated; every other type returns whatever text was typed, empty
		// included.
		if ((Integer.valueOf(type) == 7) && !isQQ(et_name.getText().toString())) {
			showToast("请输入正确的QQ号");
		} else {
			Intent i = new Intent();
			i.putExtra("value", et_name.getText().toString());
			setResult(RESULT_OK, i);
			Util.showSoftInputKey(context, et_name, false);
			finish();
		}
	}

	@Override
	public void onClickBackFinish() {
		Util.showSoftInputKey(context, et_name, false);
		super.onClickBackFinish();
	}

	/**
	 * Whole-string match: first digit 1–9, one more digit, then 4 to 10 digits, so 6 to 12 digits
	 * in all; "12345" fails and "123456" passes.
	 */
	private boolean isQQ(String qq) {
		Pattern p = Pattern.compile("[1-9][0-9]\\d{4,10}");
		Matcher m = p.matcher(qq);
		return m.matches();
	}
}
