package com.renlania.weiuu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlania.weiuu.R;
import com.renlania.weiuu.pay.BillDetail;
import com.renlania.weiuu.pay.PayCallBack;
import com.renlania.weiuu.pay.WeiuuPay;

/**
 * 购买礼包: shows the "billDetail" extra (logo, name, price) and pays it through WeiuuPay with
 * Alipay or Tenpay. After a payment it finishes, with RESULT_OK when opened from the gift detail
 * ("isGiftDetail" "1", request code 120).
 */
public class PayActivity extends BaseActivity implements View.OnClickListener,
		PayCallBack {
	/** 支付宝 */
	private static final String SUPPLIER_ALIPAY = "1001";
	/** 财付通 */
	private static final String SUPPLIER_TENPAY = "1002";

	private BillDetail billDetail;
	private boolean isGiftDetail;
	private WeiuuPay weiuuPay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		setActionBarTitle("购买礼包");
		billDetail = (BillDetail) getIntent().getSerializableExtra("billDetail");
		isGiftDetail = "1".equals(getIntent().getStringExtra("isGiftDetail"));
		weiuuPay = WeiuuPay.getWeiuuPay(this);

		ImageView iv_pay_logo = (ImageView) findViewById(R.id.iv_pay_logo);
		TextView tv_pay_name = (TextView) findViewById(R.id.tv_pay_name);
		TextView tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);
		bitmapUtils.display(iv_pay_logo, billDetail.productUrl);
		tv_pay_name.setText(billDetail.productName);
		tv_pay_price.setText("价格：" + billDetail.realPrice + "元");
		findViewById(R.id.btn_pay_alipay).setOnClickListener(this);
		findViewById(R.id.btn_pay_tenpay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pay_alipay:
			weiuuPay.pay(billDetail, SUPPLIER_ALIPAY, this);
			break;
		case R.id.btn_pay_tenpay:
			weiuuPay.pay(billDetail, SUPPLIER_TENPAY, this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess() {
		showToast("支付成功");
		if (isGiftDetail) {
			setResult(RESULT_OK);
		}
		finish();
	}

	@Override
	public void onFailure() {
		showToast("支付失败");
	}

	@Override
	public void onCancel() {
		showToast("支付已取消");
	}

	@Override
	protected void onDestroy() {
		weiuuPay.onDestroy();
		super.onDestroy();
	}
}
