/*
 * Settings screen with links to change password, feedback and about pages, two logout entries and
 * an update check that starts in onCreate. Network replies arrive through handleMessage, with code
 * 101 for logout and code 102 for the update check. The change-password item and the logout button
 * get click listeners only when the current user has a non-blank uid; otherwise they are hidden.
 * Both confirmation dialogs are created on first use, kept in fields and reused, and onPause
 * cancels whichever of them is showing.
 */
package com.hd.wiwi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.net.http.ApiResult;
import com.hd.config.AppConfig;
import com.hd.config.StoragePaths;
import com.hd.chat.image.ResultChecker;
import com.hd.chat.image.StringUtils;
import com.hd.dialog.ActionDialog;
import com.hd.dialog.DialogFactory;
import com.hd.model.ApiResponse;
import com.hd.model.UpdateInfo;
import com.hd.model.UserInfo;
import com.hd.api.ApiClient;
import com.hd.util.DialogUtils;
import com.hd.util.FileUtils;
import com.hd.util.KeyboardUtil;

/**
 * 设置
 *
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private View changePasswordItem;
    private View feedbackItem;  //意见反馈
    private View logoutItem;
    private TextView versionText;
    private View aboutItem;
    private Button logoutButton;
    private ActionDialog logoutDialog;
    private ActionDialog updateDialog;

    /**
     * Newlines are removed before the notice is shown; a null notice shows the no-tips toast
     * instead.
     */
    final void showNotice(String notice, String tips) {
        if(notice != null) {
            notice = notice.replaceAll("\n", "");
            DialogUtils.showNotice(this, notice, tips);
        }
        else {
            showToast(getString(R.string.no_tips));
        }
    }

    private void initViews() {
        initTitleBar();
        titleText.setText(getResources().getString(R.string.setting));
        changePasswordItem = findViewById(R.id.change_password_item);
        feedbackItem = findViewById(R.id.feedback_item);
        logoutItem = findViewById(R.id.logout_item);
        versionText = (TextView) findViewById(R.id.version_text);
        // The version line is made visible and filled only when the config flag is set; otherwise
        // the layout's default visibility stays.
        if(AppConfig.showVersionInfo) {
            versionText.setVisibility(View.VISIBLE);
            versionText.setText(AppConfig.versionInfo);
        }
        aboutItem = findViewById(R.id.about_item);
        logoutButton = (Button) findViewById(R.id.logout);

        feedbackItem.setOnClickListener(this);
        logoutItem.setOnClickListener(this);
        aboutItem.setOnClickListener(this);

        // With a blank uid these account-only controls are hidden and get no listener, so their
        // onClick cases cannot fire.
        if(StringUtils.isBlank(MvApplication.getInstance().getCurrentUser().uid)) {
            changePasswordItem.setVisibility(View.GONE);
            logoutButton.setVisibility(View.GONE);
        }
        else {
            changePasswordItem.setOnClickListener(this);
            logoutButton.setOnClickListener(this);
        }
    }

    void loadSettings() {
        ApiClient.checkUpdate(new UpdateCheckCallback(this));
    }

    @Override
    protected void handleMessage(Message msg) {
        // Codes 101 and 102 route the two network replies; any other code is ignored here.
        switch(msg.what) {

            case 101:
                onLogoutResult((ApiResult) msg.obj);
                break;
            case 102:
                onUpdateCheckResult((ApiResult) msg.obj);
                break;
        }
    }

    /**
     * Whatever the server replies, the user file is deleted, the screen closes and the
     * logout-success toast is shown. A user is stored under the "get_random_user" key only when
     * the reply succeeds.
     */
    public void onLogoutResult(ApiResult result) {
        if(ResultChecker.isOk(result)) {
            ApiResponse resp = (ApiResponse) result.data;
            if(ResultChecker.isSuccess(resp)) {
                UserInfo user = new UserInfo(resp.getData());
                MvApplication.getInstance().putUser("get_random_user", user);
            }
        }

        FileUtils.delete(StoragePaths.userFilePath);
        finish();
        showToast(getString(R.string.loginout_success));
    }

    void onUpdateCheckResult(ApiResult result) {
        if (ResultChecker.isOk(result)) {
            ApiResponse resp = (ApiResponse) result.data;
            if (ResultChecker.isSuccess(resp)) {
                UpdateInfo info = new UpdateInfo(resp.getData());
                int currentCode = KeyboardUtil.getVersionCode(this);
                // Only a strictly greater server versionCode counts as an update. Example: server
                // 12 and installed 12 gives the not_newversion toast, while server 13 shows the
                // dialog.
                if (info.versionCode > currentCode) {
                    // The dialog and its UpdateDialogListener keep the UpdateInfo from the reply
                    // that first created them; later checks reuse that same dialog.
                    if (updateDialog == null) {
                        updateDialog = DialogFactory.createDialog(this, getString(R.string.newversion_info), R.color.bg_green, info.description, R.color.btn_color, R.layout.dialog_viewstyle,
                                new UpdateDialogListener(this, info), getString(R.string.confirm), null, getString(R.string.cancel), true, null);
                    }
                    updateDialog.show();
                } else {
                    showToast(getString(R.string.not_newversion));
                }
            } else {
                showToast("" + resp.message);
            }
        } else {
            showToast(getString(R.string.loading_versioninfo_failed));
        }
        // Runs after every branch, so any loading dialog is closed whatever the outcome.
        dismissLoading();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {

            case R.id.change_password_item:
                Intent changePassword = new Intent(this, ModifyPwdActivity.class); //进入修改密码Activity
                startActivity(changePassword);
                break;
            case R.id.feedback_item:
                Intent feedback = new Intent(this, FeedBackActivity.class); //进入意见反馈Activity
                startActivity(feedback);
                break;
            case R.id.logout_item:
                // This entry sends the logout request at once with a loading dialog, while the
                // logout button further down first asks for confirmation.
                showLoading(R.string.search_wait_for_a_moment, true, null);
                ApiClient.logout(new LogoutCallback(this));
                break;
            case R.id.about_item:
                Intent about = new Intent(this, AboutActivity.class); //关于页面
                startActivity(about);
                break;
            case R.id.logout:

                if(logoutDialog == null) {
                    logoutDialog = DialogFactory.createDialog(this, getString(R.string.input_exit_type), R.color.bg_green, getString(R.string.backup_login_info), R.color.btn_color,
                            R.layout.dialog_viewstyle, new LogoutDialogListener(this), getString(R.string.confirm), null, getString(R.string.cancel), true, null);

                }
                logoutDialog.show();
                break;
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        initViews();
        // Runs after initViews, so the views exist before any reply can use them.
        loadSettings(); // the update check: a newer versionCode offers the update dialog
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any dialog still showing when the screen pauses is cancelled; because the dialogs stay
        // in fields, the next click can show them again.
        if(logoutDialog != null && logoutDialog.isShowing()) {
            logoutDialog.cancel();
        }

        if(updateDialog != null && updateDialog.isShowing()) {
            updateDialog.cancel();
        }
    }
}
