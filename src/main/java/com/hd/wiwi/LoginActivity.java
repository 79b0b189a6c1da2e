/*
 * Checks both fields locally, then sends them to ApiClient.login. The reply comes back through
 * HostCallback as message 101 and is handled in onLoginResult. The register button opens
 * RegisterActivity for a result, and this screen also closes when that one reports a finished
 * registration. The screen holds only the two input fields; the session user lives in
 * MvApplication.
 */
package com.hd.wiwi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.hd.api.ApiClient;
import com.hd.chat.image.ResultChecker;
import com.hd.model.ApiResponse;
import com.hd.model.UserInfo;
import com.hd.util.StringUtil;
import com.net.http.ApiResult;

/**
 * 登录: a good username and password make that user the session user and close the screen.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText usernameInput;
	private EditText passwordInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initTitleBar();
		titleText.setText(R.string.login_title);
		usernameInput = (EditText) findViewById(R.id.username_input);
		passwordInput = (EditText) findViewById(R.id.password_input);
		findViewById(R.id.login).setOnClickListener(this);
		findViewById(R.id.register).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			// Trimmed, so a field of only spaces counts as empty.
			String username = usernameInput.getText().toString().trim();
			String password = passwordInput.getText().toString().trim();
			if (StringUtil.isEmpty(username)) {
				showToast(R.string.input_username_empty);
			} else if (StringUtil.isEmpty(password)) {
				showToast(R.string.input_password_empty);
			} else {
				// The loading view stays up until onLoginResult dismisses it, whatever the
				// outcome.
				showLoading(R.string.loading, true, null);
				// Code 101 is the value handleMessage matches to route this reply.
				ApiClient.login(username, password, new HostCallback(this, 101));
			}
			break;
		case R.id.register:
			startActivityForResult(new Intent(this, RegisterActivity.class), 1001);
			break;
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		if (msg.what == 101) {
			onLoginResult((ApiResult) msg.obj);
		}
	}

	/**
	 * Failure is checked at two levels: isOk on the transport result, then isSuccess on the
	 * backend's answer, whose message is shown as it is.
	 */
	private void onLoginResult(ApiResult result) {
		dismissLoading();
		if (ResultChecker.isOk(result)) {
			ApiResponse resp = (ApiResponse) result.data;
			if (ResultChecker.isSuccess(resp)) {
				// onLogin writes the user just set to disk through saveUser, so the login survives
				// a restart.
				MvApplication.getInstance().setCurrentUser(new UserInfo(resp.getData()));
				MvApplication.getInstance().onLogin(MvApplication.getInstance().getCurrentUser());
				finish();
			} else {
				showToast(resp.message);
			}
		} else {
			showToast(getString(R.string.http_error));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RegisterActivity closes with 1001 once the new user is logged in.
		if (resultCode == 1001) {
			finish();
		}
	}
}
