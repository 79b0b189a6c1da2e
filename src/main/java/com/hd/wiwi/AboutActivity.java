/*
 * Shows the about screen: the back button is wired up, and the version label shows a localized
 * prefix followed by the app's version name, read through KeyboardUtil.
 */
package com.hd.wiwi;

import android.os.Bundle;
import android.widget.TextView;

import com.hd.util.KeyboardUtil;

public class AboutActivity extends BaseActivity{
	
	private void initViews() {
		this.findViewById(R.id.btnBack).setOnClickListener(new BackClickListener(this));
		TextView tvVersion = (TextView) this.findViewById(R.id.tvVersion);
		tvVersion.setText(this.getString(R.string.version_prefix)+ KeyboardUtil.getVersionName(this.getApplicationContext()));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initViews();
	}
	
	
}
