/*
 * Shows five payment buttons. Each click opens OrderActivity with the "rid" taken from this
 * activity's intent (-1 if absent) and a PayType from 100 to 500 chosen by the button id.
 */
package com.hd.wiwi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class PayChooseActivity extends BaseActivity implements View.OnClickListener {
	private View payButton500;
	private View payButton400;
	private View payButton300;
	private View payButton200;
	private View payButton100;
	/**
	 * Read in onCreate before the buttons can be clicked. It is forwarded unchanged to
	 * OrderActivity.
	 */
	private int rid;

	private void initViews() {
		initTitleBar();
		titleText.setText(getString(R.string.title_pay));

		payButton200 = findViewById(R.id.pay_200);
		payButton200.setOnClickListener(this);
		payButton100 = findViewById(R.id.pay_100);
		payButton100.setOnClickListener(this);
		payButton300 = findViewById(R.id.pay_300);
		payButton300.setOnClickListener(this);
		payButton400 = findViewById(R.id.pay_400);
		payButton400.setOnClickListener(this);
		payButton500 = findViewById(R.id.pay_500);
		payButton500.setOnClickListener(this);
	}

	/**
	 * An unknown id still starts OrderActivity, but without a PayType extra.
	 */
	@Override
	public void onClick(View v) {
		Intent it = new Intent(PayChooseActivity.this, OrderActivity.class);
		it.putExtra("rid", rid);
		switch (v.getId()) {
		case R.id.pay_200:
			it.putExtra("PayType", 200);
			break;
		case R.id.pay_100:
			it.putExtra("PayType", 100);
			break;
		case R.id.pay_300:
			it.putExtra("PayType", 300);
			break;
		case R.id.pay_400:
			it.putExtra("PayType", 400);
			break;
		case R.id.pay_500:
			it.putExtra("PayType", 500);
			break;
		default:
			break;
		}
		startActivity(it);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_choose);
		Intent it = getIntent();
		rid = it.getIntExtra("rid", -1);
		initViews();
	}

}
