/*
 * Reads the record id and pay type from the launching intent, checks the typed amount on submit,
 * and hands an order on to PayResultForWebActivity. The order number is built here from the
 * session user's id, the record id and the current time. The card fields are passed for every
 * type, though only type 400 makes their layout visible here.
 */
package com.hd.wiwi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 订单: the amount to pay ("rid" and "PayType" from PayChooseActivity). The web types (100 phone,
 * 300 Yeepay, 400 Yeepay card) continue in PayResultForWebActivity; the app has no client for
 * the other types, so they stay unpaid.
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener {

	private int rid;
	private int payType;
	private EditText amountInput;
	TextView amountText;
	private EditText cardNoInput;
	private EditText cardKeyInput;
	private EditText cardFrpIdInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		// -1 and 0 are the defaults when the extras are missing, and type 0 falls into the unpaid
		// branch on submit.
		rid = getIntent().getIntExtra("rid", -1);
		payType = getIntent().getIntExtra("PayType", 0);
		initTitleBar();
		titleText.setText(R.string.title_pay);
		amountText = (TextView) findViewById(R.id.amount_text);
		amountInput = (EditText) findViewById(R.id.amount_input);
		// The watcher is added before setText(""), so it also sees the initial empty text.
		amountInput.addTextChangedListener(new AmountTextWatcher(this));
		amountInput.setText("");
		cardNoInput = (EditText) findViewById(R.id.card_no_input);
		cardKeyInput = (EditText) findViewById(R.id.card_key_input);
		cardFrpIdInput = (EditText) findViewById(R.id.card_frpid_input);
		if (payType == 400) {
			findViewById(R.id.card_layout).setVisibility(View.VISIBLE);
		}
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String amount = amountInput.getText().toString().trim();
		// Only positive whole numbers pass: "0" or "-5" is refused here.
		if (amount.length() == 0 || Integer.parseInt(amount) <= 0) {
			showToast(R.string.input_amount);
			return;
		}
		if (payType != 100 && payType != 300 && payType != 400) {
			showToast(R.string.pay_unpaid);
			return;
		}
		Intent intent = new Intent(this, PayResultForWebActivity.class);
		intent.putExtra("PayType", payType);
		// For example, user 42 and rid 7 give "42-7-" followed by the millisecond clock, so
		// repeated orders for one record differ.
		intent.putExtra("out_trade_no", MvApplication.getInstance().getUserInfo().userId + "-" + rid + "-"
				+ System.currentTimeMillis());
		intent.putExtra("total_fee", amount);
		intent.putExtra("cardno", cardNoInput.getText().toString().trim());
		intent.putExtra("cardkey", cardKeyInput.getText().toString().trim());
		intent.putExtra("cardfrpid", cardFrpIdInput.getText().toString().trim());
		startActivity(intent);
	}
}
