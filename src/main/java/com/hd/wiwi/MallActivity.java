/*
 * Hosts a single FragmentMall under a title bar whose only button closes the screen.
 */
package com.hd.wiwi;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.hd.wiwi.main.FragmentMall;

/**
 * The mall screen: FragmentMall in the mode given as "mall_mode" (1 VIP page alone, 2 products
 * alone, none or other: both with tabs).
 */
public class MallActivity extends FragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_mall);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.main_mall_title);
		findViewById(R.id.btn_back).setOnClickListener(this);
		// Only on a fresh start: after recreation the fragment manager restores the fragment
		// itself, and adding it again would stack a second one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.main_mall_content, new FragmentMall(getIntent().getIntExtra("mall_mode", 0)))
					.commit();
		}
	}

	/**
	 * The back button is the only view given this listener.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}
}
