/*
 * Validates the two fields locally, then sends them with the session user's id and token to
 * ApiClient.modifyPassword. The reply returns as message 101 to handleMessage, which closes the
 * screen on success.
 */
package com.hd.wiwi;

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
 * 修改密码: the old and the new password go to the backend, which checks the old one.
 */
public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {

	private EditText oldPasswordInput;
	private EditText newPasswordInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pwd);
		initTitleBar();
		titleText.setText(R.string.modify_password);
		oldPasswordInput = (EditText) findViewById(R.id.old_password_input);
		newPasswordInput = (EditText) findViewById(R.id.password_input);
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Trimmed, so input of only spaces counts as empty.
		String oldPassword = oldPasswordInput.getText().toString().trim();
		String newPassword = newPasswordInput.getText().toString().trim();
		// The new password follows the register rule: 6 to 20 characters.
		if (StringUtil.isEmpty(oldPassword) || StringUtil.isEmpty(newPassword)) {
			showToast(R.string.input_password_empty);
		} else if (newPassword.length() < 6 || newPassword.length() > 20) {
			showToast(R.string.input_pwd_length_king);
		} else {
			// The id and token come from MvApplication's session user.
			UserInfo user = MvApplication.getInstance().getCurrentUser();
			showLoading(R.string.loading, true, null);
			ApiClient.modifyPassword(user.userId, user.token, oldPassword, newPassword, new HostCallback(this, 101));
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		// Other message codes are ignored, and the loading view is dismissed only for 101.
		if (msg.what != 101) {
			return;
		}
		dismissLoading();
		ApiResult result = (ApiResult) msg.obj;
		// A transport failure shows the generic change_failed text, while a backend refusal, such
		// as a wrong old password, shows the backend's own message.
		if (ResultChecker.isOk(result)) {
			ApiResponse resp = (ApiResponse) result.data;
			if (ResultChecker.isSuccess(resp)) {
				showToast(R.string.change_success);
				finish();
			} else {
				showToast(resp.message);
			}
		} else {
			showToast(R.string.change_failed);
		}
	}
}
