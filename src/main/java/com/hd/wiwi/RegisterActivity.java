/*
 * Collects a username, password and confirmation, checks them on the device, and on success chains
 * two server calls: registration, then a lookup of the new user by uid. Replies come back through
 * handleMessage: code 101 goes to onRegisterResult, which builds userInfo and issues the lookup,
 * and code 102 goes to onUserInfoLoaded, which makes that user current, logs in and either opens a
 * web download page or finishes with result 1001. userInfo is shared state that is set in the
 * first step and read in the later ones, so it must be filled before the second reply is handled.
 * A 1001 result coming back from the web page also closes this screen with 1001.
 */
package com.hd.wiwi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.net.http.ApiResult;
import com.hd.chat.image.ResultChecker;
import com.hd.model.ApiResponse;
import com.hd.model.UserInfo;
import com.hd.api.ApiClient;
import com.hd.util.RegexUtils;
import com.hd.util.StringUtil;

/**
 * 填写账号/密码
 *
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText usernameInput;  //用户名
    private EditText passwordInput;  //密码
    private EditText confirmPasswordInput;  //确认密码
    private Button registerButton;  //注册
    private TextView disclaimerView;
    private UserInfo userInfo;

    /**
     * Returns the message of the first rule that fails, or "" when all pass, so the order of
     * checks decides which error the user sees. Username checks run first (not empty, 4 to 16
     * characters, no CJK characters, alphanumeric start, alphanumeric throughout), then password
     * (not empty, 6 to 20 characters), then the confirmation (not empty, equal after trimming).
     * Example: username "ab" stops at the length check, so problems with the password are not
     * reported yet.
     */
    private String validateInput(String username, String password, String confirmPassword) {
        String str = "";
        if (StringUtil.isEmpty(username)) {
            str = getResources().getString(R.string.input_username_empty);
        }

        else if (username.length() < 4 || username.length() > 16) {
            str = getResources().getString(R.string.input_username_length_king);
        }
        else if(RegexUtils.find(username, "[\u4e00-\u9fa5]")) {
            str = getResources().getString(R.string.input_username_chineses_1);
        }
        else if(!RegexUtils.find(username, "^[a-zA-Z0-9]{1}")) {
            str = getResources().getString(R.string.input_username_first_letter);
        }
        else if(!RegexUtils.find(username, "^[a-zA-Z0-9]+$")) {
            str = getResources().getString(R.string.input_username_number_letter);
        }
        else if(StringUtil.isEmpty(password)) {
            str = getResources().getString(R.string.input_password_empty);
        }
        else if(password.length() < 6 || password.length() > 20) {
            str = getResources().getString(R.string.input_pwd_length_king);
        }
        else if(StringUtil.isEmpty(confirmPassword)) {
            str = getResources().getString(R.string.input_pwd_again);
        }
        else if(!password.trim().equals(confirmPassword.trim())) {
            str = getResources().getString(R.string.input_twice_pwd_different);
        }

        return str;
    }


    private void initViews() {
        usernameInput = (EditText) findViewById(R.id.username_input);
        passwordInput = (EditText) findViewById(R.id.password_input);
        confirmPasswordInput = (EditText) findViewById(R.id.confirm_password_input);
        confirmPasswordInput.setOnEditorActionListener(new RegisterEditorActionListener(this));

        registerButton = (Button) findViewById(R.id.register);
        registerButton.setOnClickListener(this);
        disclaimerView = (TextView) findViewById(R.id.disclaimer);
        disclaimerView.setOnClickListener(this);

        // The span runs from 《 through 》 inclusive, which is why the end index is indexOf plus
        // one, since setSpan's end is exclusive. It relies on the disclaimer text containing both
        // brackets.
        String value = disclaimerView.getText().toString();
        SpannableStringBuilder style = new SpannableStringBuilder(value);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), value.indexOf("《"), value.indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        disclaimerView.setText(style);
    }

    final void submitRegister() {
        final String username = usernameInput.getText().toString().trim();
        final String password = passwordInput.getText().toString().trim();
        String confirmPassword = confirmPasswordInput.getText().toString().trim();
        String val = validateInput(username, password, confirmPassword);
        // An empty message means every rule passed; otherwise the message is shown as a toast and
        // no request is sent.
        if(StringUtil.isEmpty(val)) {
            ApiClient.register(username, password, "123", new RegisterCallback(this));
        }
        else {
            showToast(val);
        }
    }

    private void onUserInfoLoaded(ApiResult result) {
        dismissLoading();
        showToast(getResources().getString(R.string.register_success));
        // The user is stored and logged in before the lookup result is inspected, so even a failed
        // lookup leaves the userInfo built from the registration reply as the current user.
        MvApplication.getInstance().setCurrentUser(userInfo);
        MvApplication.getInstance().onLogin(MvApplication.getInstance().getCurrentUser());

        // Only a successful lookup opens the download page; any other outcome returns result 1001
        // to the caller and closes this screen.
        if (ResultChecker.isOk(result) && ResultChecker.isSuccess((ApiResponse) result.data)) {
            openDownloadPage();
        } else {
            setResult(1001);
            finish();
        }
    }

    private void openDownloadPage() {
        String uid = String.valueOf(userInfo.uid);
        // The URL takes the app token, user token and uid from the shared application state as
        // query parameters.
        String url = getString(R.string.api_base_url) + "?action=DownloadActivity&token=" + MvApplication.getInstance().token + "&utoken=" + MvApplication.getInstance().userToken + "&uid=" + uid + "&key=videohub.example&atype=android";
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("ext_normal2", url);
        // It is started for result so that a 1001 from the page reaches onActivityResult and
        // closes this screen as well.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Each code selects which step of the two-call chain has just replied; other codes only
        // reach the superclass handler.
        switch(msg.what) {

            case 101:
                onRegisterResult((ApiResult) msg.obj);
                break;
            case 102:
                onUserInfoLoaded((ApiResult) msg.obj);
                break;
        }
    }

    protected void onRegisterResult(ApiResult result) {
        if(ResultChecker.isOk(result)) {
            ApiResponse resp = (ApiResponse) result.data;
            if(ResultChecker.isSuccess(resp)) {
                // userInfo has to be set here, before the lookup, because onUserInfoLoaded and
                // openDownloadPage read it when the second reply arrives.
                userInfo = new UserInfo(resp.getData());
                ApiClient.query(userInfo.uid, new RegisterUserInfoCallback(this));
                return; //注册成功时此处不关闭加载框，等用户信息返回后再关闭

            }
            else {
                showToast(resp.message);
            }
        }
        else {
            showToast(getString(R.string.http_error));
        }
        // This is reached on every failure path, because the success path returns early above.
        dismissLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes 1001 on, so the screen that started this one sees the same result.
        if(resultCode == 1001) {
            setResult(1001);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {

            case R.id.register:
                submitRegister();
                break;
            case R.id.disclaimer:
                startActivity(new Intent(this, DisclaimerActivity.class));
                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        initViews();
        // titleText is used only after initTitleBar has run.
        initTitleBar();
        titleText.setText(getResources().getString(R.string.register));
    }

}
