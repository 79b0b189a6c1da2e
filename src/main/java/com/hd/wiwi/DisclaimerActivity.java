/*
 * Reads the bundled "disclaimer.txt" asset as UTF-8 during onCreate and shows it in the disclaimer
 * text view.
 */
package com.hd.wiwi;

import android.os.Bundle;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class DisclaimerActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_disclaimer);

		initTitleBar();
		titleText.setText(R.string.activity_disclaimer);

		TextView target_holder = (TextView) findViewById(R.id.disclaimer_content);

		String result = "";
		try {
			InputStream in = getAssets().open("disclaimer.txt");
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			in.close();
			result = new String(buffer, "UTF-8");
			target_holder.setText(result);
		} catch (IOException e) {
			// Any IOException is rethrown unchecked, so an unreadable asset ends creation with an
			// exception instead of a blank page.
			throw new RuntimeException(e);
		}
	}

}
