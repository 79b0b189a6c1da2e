/*
 * Sends the user's trimmed feedback text with their user id through ApiClient.sendFeedback and
 * reports the outcome. onClick checks the text and the login, shows the loading dialog and starts
 * the request. The reply comes back to handleMessage as what 1001, and handleMessage passes it to
 * onFeedbackSent, which closes the dialog.
 */
package com.hd.wiwi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.net.http.ApiResult;
import com.hd.chat.image.ResultChecker;
import com.hd.chat.image.StringUtils;
import com.hd.model.ApiResponse;
import com.hd.api.ApiClient;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	private Button submitButton;
	private EditText feedbackInput;

	private void initViews() {
		initTitleBar();
		titleText.setText(getString(R.string.feedBack));

		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);

		feedbackInput = (EditText) findViewById(R.id.et_feedBack_sendMessage);
	}

	@Override
	protected void handleMessage(Message msg) {
		// Only 1001 is handled here, and no message is passed on to the superclass.
		switch (msg.what) {
		case 1001:
			onFeedbackSent((ApiResult) msg.obj);
			break;
		}
	}

	protected void onFeedbackSent(ApiResult result) {
		dismissLoading();
		// Two checks run in turn, first on the transport result and then on the server's response
		// body. The input is cleared only when both pass, so text from a failed send stays for
		// another try.
		if (ResultChecker.isSuccess(result)) {
			ApiResponse apiResponse = (ApiResponse) result.data;
			if (ResultChecker.isSuccess(apiResponse)) {
				showToast(R.string.commit_suggestion_success);
				feedbackInput.setText("");
			} else {
				showMessage(apiResponse.message);
			}
		} else {
			showToast(R.string.commit_suggestion_fail);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:

			String feedBackText = feedbackInput.getText().toString().trim();

			if (feedBackText.equals("")) {
				showToast(R.string.suggestion_content_empty);
				return;
			}
			int userId = MvApplication.getInstance().getUserInfo().userId;
			// A user id that StringUtils.isEmpty rejects opens LoginActivity and sends nothing.
			if (StringUtils.isEmpty(userId)) {
				startActivity(new Intent(this, LoginActivity.class));
				return;
			}
			showLoading(R.string.loading, true, null);
			ApiClient.sendFeedback(userId, feedBackText,
					new FeedbackCallback(this));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		initViews();
	}
}
