/*
 * Hosts four tab pages in one content container and also drives the app-update prompt, the daily
 * sign-in flow and a floating banner. Tab clicks reach switchTab, which creates each page on first
 * use, keeps it in a field, restyles the tab bar, sets the activity's title and replaces the
 * container's fragment. onCreate asks the backend for update info under message code 104;
 * handleUpdateInfo stores it in the host activity's intent and calls checkUpdate, which shows the
 * update dialog when a newer version exists and otherwise goes on to checkSignin. handleMessage
 * routes the codes 101 to 104 to their handlers. While a forced update is on, the fragment listens
 * on EventBus for download progress and feeds it to the update dialog.
 */
package com.hd.wiwi.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.event.bus.EventBus;
import com.event.bus.EventListener;
import com.net.http.ApiResult;
import com.hd.config.AppConfig;
import com.hd.constant.CheckInType;
import com.hd.chat.image.ActivityUtils;
import com.hd.chat.image.ImageLoaderUtil;
import com.hd.chat.image.ResultChecker;
import com.hd.chat.image.StringUtils;
import com.hd.dialog.ActionDialog;
import com.hd.dialog.DialogFactory;
import com.hd.log.Logger;
import com.hd.model.ApiResponse;
import com.hd.model.UpdateInfo;
import com.hd.api.ApiClient;
import com.hd.util.DialogUtils;
import com.hd.util.KeyboardUtil;
import com.hd.wiwi.BaseFragment;
import com.hd.wiwi.HostCallback;
import com.hd.wiwi.LoginActivity;
import com.hd.wiwi.MvApplication;
import com.hd.wiwi.R;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新的首页 包括4个子模块
 * <ol>
 * <li>直播 {@link com.hd.wiwi.main.FragmentDefLiving}</li>
 * <li>特色 {@link com.hd.wiwi.main.FragmentDefFeature}</li>
 * <li>发现 {@link com.hd.wiwi.main.FragmentDefFind}</li>
 * <li>我的 {@link com.hd.wiwi.main.FragmentDefMine}</li>
 * </ol>
 * 
 * 该页面管理所有子页面的切换
 * 
 */
public class FragmentDefaultMain extends BaseFragment implements View.OnClickListener, EventListener
{
	/* 直播模块按钮 */
	private TextView			livingTabText;

	/* 特色模块按钮 */
	private TextView			featureTabText;

	/* 发现模块按钮 */
	private TextView			findTabText;

	/* 我的模块按钮 */
	private TextView			mineTabText;

	/* 直播模块图标 */
	private ImageView			livingTabIcon;

	/* 特色模块图标 */
	private ImageView			featureTabIcon;

	/* 发现模块图标 */
	private ImageView			findTabIcon;

	/* 我的模块图标 */
	private ImageView			mineTabIcon;

	/* 当前模块子tag */
	private int					currentTab			= -1;

	/* 直播模块 */
	private FragmentDefLiving	livingFragment;

	/* 特色模块 */
	private FragmentDefFeature	featureFragment;

	/* 发现模块 */
	private FragmentDefFind		findFragment;

	/* 我的模块 */
	private FragmentDefMine		mineFragment;

	/* 根视图 View */
	private View				rootView;

	/* 活动浮标 */
	private View				actionView;

	/* 活动浮标图标 */
	private ImageView			floatingBanner;

	/**
	 * Read from the "ext_normal" argument in onCreate and handed only to the living page's
	 * constructor.
	 */
	private ApiResponse			argUserInfo;

	/**
	 * Created at most once in checkUpdate and reused on every later call; onEvent pushes download
	 * progress into it.
	 */
	ActionDialog				updateDialog;

	/**
	 * Keyed by CheckInType in insertion order. Each sign-in reply refills it, and
	 * SigninRewardCallback clears it when the rewards are taken.
	 */
	Map							signinRewards		= new LinkedHashMap();

	/**
	 * Makes the "already signed in" toast appear only for the first successful status reply.
	 */
	private boolean				firstLoad			= true;

	/** Set once the backend has answered the update check asked for in onCreate. */
	private boolean				updateChecked;

	/**
	 * 切换主页 Fragment
	 * 
	 * 
	 * @param tabIndex
	 */
	private void switchTab(int tabIndex)
	{
		// Stays null when tabIndex is outside 0 to 3, so no transaction is made in that case.
		BaseFragment frag = null;
		// Choosing the current tab again does nothing; the initial -1 lets the first switchTab(0)
		// from onCreateView go through.
		if (currentTab != tabIndex)
		{
			switch (tabIndex)
			{
				case 0:
					/* 直播 */
					if (livingFragment == null)
					{
						livingFragment = new FragmentDefLiving(argUserInfo);
					}
					// Only the living and feature pages are told they were selected; the find and
					// mine pages are not.
					livingFragment.onTabSelected();
					frag = livingFragment;
					updateTabStyle(0, currentTab);
					currentTab = 0;
					break;
				case 1:
					/* 特色 */
					if (featureFragment == null)
					{
						featureFragment = new FragmentDefFeature();
					}
					featureFragment.onTabSelected();
					frag = featureFragment;
					updateTabStyle(1, currentTab);
					currentTab = 1;
					break;
				case 2:
					/* 发现 */
					if (findFragment == null)
					{
						findFragment = new FragmentDefFind();
					}
					frag = findFragment;
					updateTabStyle(2, currentTab);
					currentTab = 2;
					break;
				case 3:
					/* 我的 */
					if (StringUtils.isEmpty(MvApplication.getInstance().getUserInfo().userId))
					{
						// Without a user id the login screen opens and the method returns before
						// the style, title or currentTab change, so the previous tab stays
						// selected.
						startActivity(new Intent(getActivity(), LoginActivity.class));
						return;
					}
					if (mineFragment == null)
					{
						mineFragment = new FragmentDefMine();
					}
					frag = mineFragment;
					updateTabStyle(3, currentTab);
					currentTab = 3;
					break;
			}
			updateTitle(tabIndex);
			if (frag != null)
			{
				Logger.debug("fragment","mainDefFregment switch start");
				final FragmentManager fragmentManager = getFragmentManager();
				Logger.debug("fragment","mainDefFregment switch getFragmentManager");
				final FragmentTransaction ft = fragmentManager.beginTransaction();
				Logger.debug("fragment","mainDefFregment switch getTransaction");
				// replace removes whichever page was in the container; the page object itself
				// lives on in its field and is reused on the next visit.
				ft.replace(R.id.frag_def_main_content, frag);
				Logger.debug("fragment","mainDefFregment switch add to content");
				// The commit is asynchronous, so the new page's views appear on a later pass of
				// the main thread.
				ft.commit();
				Logger.debug("fragment","mainDefFregment switch end");
			}
		}
	}

	/**
	 * 跟新 tab样式
	 * 
	 * @param currentPosition
	 *            即将选中的 tab标签
	 * @param oldPosition
	 *            上次选中的 tab标签
	 */
	private void updateTabStyle(int currentPosition, int oldPosition)
	{
		// Highlights the new tab, then grays the old one; a negative oldPosition, as at first
		// layout, skips the graying.
		switch (currentPosition)
		{
			case 0:
				livingTabText.setTextColor(getResources().getColor(R.color.main_tab_selected));
				livingTabIcon.setImageResource(R.drawable.buttom_tab_level_sel);
				break;
			case 1:
				featureTabText.setTextColor(getResources().getColor(R.color.main_tab_selected));
				featureTabIcon.setImageResource(R.drawable.buttom_tab_special_sel);
				break;
			case 2:
				findTabText.setTextColor(getResources().getColor(R.color.main_tab_selected));
				findTabIcon.setImageResource(R.drawable.buttom_tab_find_sel);
				break;
			case 3:
				mineTabText.setTextColor(getResources().getColor(R.color.main_tab_selected));
				mineTabIcon.setImageResource(R.drawable.buttom_tab_mine_sel);
				break;
		}/* switch结束 */
		if (oldPosition < 0)
		{
			return;
		}
		switch (oldPosition)
		{
			case 0:
				livingTabText.setTextColor(getResources().getColor(R.color.gray));
				livingTabIcon.setImageResource(R.drawable.buttom_tab_level_normal);
				break;
			case 1:
				featureTabText.setTextColor(getResources().getColor(R.color.gray));
				featureTabIcon.setImageResource(R.drawable.buttom_tab_special_normal);
				break;
			case 2:
				findTabText.setTextColor(getResources().getColor(R.color.gray));
				findTabIcon.setImageResource(R.drawable.buttom_tab_find_normal);
				break;
			case 3:
				mineTabText.setTextColor(getResources().getColor(R.color.gray));
				mineTabIcon.setImageResource(R.drawable.buttom_tab_mine_normal);
				break;
		}
	}

	/**
	 * 分享文字内容
	 */
	private void shareText(String alertMsg, String shareMsg)
	{
		// A null alert text shows a failure toast; otherwise newlines are removed from the alert
		// text before the share dialog opens.
		if (alertMsg != null)
		{
			DialogUtils.showShareDialog(getActivity(), alertMsg.replaceAll("\n", ""), shareMsg);
		}
		else
		{
			showToast(R.string.sharefail);
		}
	}

	/**
	 * 
	 * 处理用户签到事件
	 */
	private void handleSigninResult(ApiResult msg)
	{
		// Handles the reply to a sign-in submission: a transport failure or a bad response each
		// end in a toast, and a good one fills signinRewards and may open the reward dialog.
		if (ResultChecker.isResultOk(msg))
		{
			ApiResponse rsp = (ApiResponse) msg.data;
			if (ResultChecker.isResponseOk(rsp))
			{
				try
				{
					showToast("签到成功");
					// Each reward tier is stored only when its key is present in this reply.
					signinRewards.clear();
					if (rsp.getData().has("signin_daynum7"))
						signinRewards.put(CheckInType.SEVEN_DAY, rsp.getData().getString("signin_daynum7"));
					if (rsp.getData().has("signin_daynum15"))
						signinRewards.put(CheckInType.FIFTEEN_DAY, rsp.getData().getString("signin_daynum15"));
					if (rsp.getData().has("signin_daynumall"))
						signinRewards.put(CheckInType.ALL_DAY, rsp.getData().getString("signin_daynumall"));
					// The reward dialog opens only if at least one tier is in the map.
					if (null != signinRewards && signinRewards.size() > 0)
					{
						DialogFactory.showDailyRewardDialog(getActivity(), signinRewards, new SigninRewardCallback(this));
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				// A response that fails the check shows the server's own message text.
				showToast(rsp.message);
			}
		}
		else
		{
			showToast(getString(R.string.requestfail));
		}

	}

	/**
	 * 显示服务器返回的签到描述文本
	 * 
	 * @param mDesc
	 */
	private void showSigninDesc(String mDesc)
	{
		// The dialog gets a SigninDescCallback bound to this fragment to act on the user's answer.
		DialogFactory.showCheckInDialog(getActivity(), mDesc, new SigninDescCallback(this));
	}

	/**
	 * 签到
	 */
	private void requestSignin()
	{
		// Sends the user id and token from the application's UserInfo.
		ApiClient.requestSigninStatus(MvApplication.getInstance().getUserInfo().userId, MvApplication.getInstance().getUserInfo().token, new SigninInfoCallback(this));
	}

	/**
	 * 更新标题
	 * 
	 * @param what
	 */
	private void updateTitle(int what)
	{
		// Requires the host activity to be MainActivity, or the cast throws; an index outside 0 to
		// 3, such as the initial -1, leaves the title unchanged.
		switch (what)
		{
			case 0:
				((MainActivity) getActivity()).setTitleBar(false, false, "");
				break;
			case 1:
				((MainActivity) getActivity()).setTitleBar(false, true, "特色");
				break;
			case 2:
				((MainActivity) getActivity()).setTitleBar(false, true, "发现");

				break;
			case 3:
				((MainActivity) getActivity()).setTitleBar(false, true, "我的");
				break;

		}
	}

	/**
	 * A good response only toasts, once; a failed request or a bad response shows an error toast
	 * each time.
	 */
	private void handleSigninStatus(ApiResult msg)
	{
		if (!ResultChecker.isResultOk(msg))
		{
			showToast(getString(R.string.requestfail));
			return;
		}

		ApiResponse rsp = (ApiResponse) msg.data;
		if (ResultChecker.isResponseOk(rsp))
		{
			if (firstLoad)
			{
				firstLoad = false;
				showToast(R.string.today_signin_complain);
			}
			return;
		}
		else
		{
			showToast(rsp.message);
		}
	}

	void submitSignin(String contact)
	{
		// Posts the contact text together with the current user's id and token.
		ApiClient.postSignin(MvApplication.getInstance().getUserInfo().userId, MvApplication.getInstance().getUserInfo().token, contact, new SubmitSigninCallback(this));

	}

	/**
	 * Check update 更新比较版本号
	 */
	private void checkUpdate()
	{
		// Reads the UpdateInfo that handleUpdateInfo put in the host intent and compares its
		// versionCode with the installed one. A newer version shows the dialog and skips sign-in;
		// anything else, including no info at all, goes straight to checkSignin.
		UpdateInfo ui = (UpdateInfo) getActivity().getIntent().getSerializableExtra(AppConfig.updateInfoKey);
		if (ui != null && ui.versionCode > KeyboardUtil.getVersionCode(getActivity()))
		{
			// Built only on the first call, so later calls reuse it with the description and
			// listeners it was built with.
			if (updateDialog == null)
			{
				updateDialog = DialogFactory.createProgressDialog(getActivity(), getString(R.string.chatwiwi_exit_check_title),
						R.color.gole, ui.description, R.color.dialog_content, R.layout.dlg_progress,
						new UpdateConfirmListener(this, ui), getString(R.string.noshow), null, getString(R.string.cancel), !AppConfig.forceUpdate,
						new UpdateCancelListener(this), AppConfig.forceUpdate);
			}

			// Under a forced update the dialog also gets a finish listener that starts the
			// download for this UpdateInfo.
			if (AppConfig.forceUpdate)
			{
				updateDialog.setFinishListener(new UpdateDownloadListener(this, ui), true);
			}
			// Keeps the same dialog from being shown twice when checkUpdate runs again on resume.
			if (!updateDialog.isShowing())
			{
				updateDialog.show();
			}
		}
		else
		{
			checkSignin();
		}
	}

	final void checkSignin()
	{
		// Sign-in is requested only for a logged-in user not yet marked as signed in today.
		if (MvApplication.getInstance().isLoggedIn() && !MvApplication.getInstance().signedInToday)
		{
			requestSignin();
		}
	}

	/**
	 * Binds clicks on the four tab containers and the banner zone, then marks the living tab
	 * selected with no old tab to reset.
	 */
	@Override
	public void initViews()
	{
		livingTabText = (TextView) rootView.findViewById(R.id.frag_def_main_living_tab_text);
		livingTabIcon = (ImageView) rootView.findViewById(R.id.frag_def_main_living_tab_icon);

		featureTabText = (TextView) rootView.findViewById(R.id.frag_def_main_feature_tab_text);
		featureTabIcon = (ImageView) rootView.findViewById(R.id.frag_def_main_feature_tab_icon);

		findTabText = (TextView) rootView.findViewById(R.id.frag_def_main_find_tab_text);
		findTabIcon = (ImageView) rootView.findViewById(R.id.frag_def_main_find_tab_icon);

		mineTabText = (TextView) rootView.findViewById(R.id.frag_def_main_mine_tab_text);
		mineTabIcon = (ImageView) rootView.findViewById(R.id.frag_def_main_mine_tab_icon);

		rootView.findViewById(R.id.frag_def_main_living_tab).setOnClickListener(this);
		rootView.findViewById(R.id.frag_def_main_feature_tab).setOnClickListener(this);
		rootView.findViewById(R.id.frag_def_main_find_tab).setOnClickListener(this);
		rootView.findViewById(R.id.frag_def_main_mine_tab).setOnClickListener(this);

		actionView = rootView.findViewById(R.id.frag_def_main_float_banner_zone);
		floatingBanner = (ImageView) rootView.findViewById(R.id.frag_def_main_float_banner);

		actionView.setOnClickListener(this);

		updateTabStyle(0, -1);

	}

	@Override
	public void initData(Bundle savedInstanceState)
	{

	}

	/**
	 * Code 104 matches the HostCallback created in onCreate for the update check.
	 */
	@Override
	protected void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
			case 102:
				handleSigninStatus((ApiResult) msg.obj);
				break;
			case 101:
				handleSigninResult((ApiResult) msg.obj);
				break;
			case 103:
				handleUserSign((ApiResult) msg.obj);
				break;
			case 104:
				handleUpdateInfo((ApiResult) msg.obj);
				break;

		}
	}

	/**
	 * 处理用户签到状态
	 * 
	 * @param msg
	 */
	protected void handleUserSign(ApiResult msg)
	{
		// Sets signedInToday when issignIn equals 1 and offers the description dialog only to a
		// logged-in user who has not signed in. A missing key throws JSONException, which is
		// printed; signedInToday may already have been set by then.
		if (ResultChecker.isResultOk(msg))
		{
			ApiResponse rsp = (ApiResponse) msg.data;
			if (ResultChecker.isResponseOk(rsp))
			{
				try
				{
					MvApplication.getInstance().signedInToday = rsp.getData().getInt("issignIn") == 1 ? true : false;
					String desc = rsp.getData().getString("desc");
					if (MvApplication.getInstance().isLoggedIn() && !MvApplication.getInstance().signedInToday)
					{
						showSigninDesc(desc);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The backend's newest version goes where checkUpdate reads it, with the force flag.
	 */
	private void handleUpdateInfo(ApiResult msg)
	{
		// On success, stores an UpdateInfo in the host intent and reads the force flag, with
		// optBoolean giving false when the key is absent.
		if (ResultChecker.isResultOk(msg) && ResultChecker.isResponseOk((ApiResponse) msg.data))
		{
			JSONObject data = ((ApiResponse) msg.data).getData();
			getActivity().getIntent().putExtra(AppConfig.updateInfoKey, new UpdateInfo(data));
			AppConfig.forceUpdate = data.optBoolean("force");
			if (AppConfig.forceUpdate)
			{
				EventBus.getInstance().register(this, "update_app_progress");
			}
		}
		// Set even when the reply failed, so onResume may run checkUpdate from now on; this call
		// then uses whatever the intent already holds.
		updateChecked = true;
		checkUpdate();
	}

	@Override
	public void onEvent(String key, Object value)
	{
		// Progress values arrive boxed as Integer and are ignored until the update dialog exists.
		if ("update_app_progress".equals(key) && updateDialog != null)
		{
			updateDialog.setProgress((Integer) value, true);
		}
	}

	@Override
	protected void bindListeners()
	{
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 100 is handled; it stores the returned province in AppConfig.
		switch (resultCode)
		{
			case 100:
				AppConfig.province = data.getStringExtra("province");
				break;
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.frag_def_main_living_tab:
				switchTab(0);
				break;
			case R.id.frag_def_main_feature_tab:
				switchTab(1);
				break;
			case R.id.frag_def_main_find_tab:
				switchTab(2);
				break;
			case R.id.frag_def_main_mine_tab:
				switchTab(3);
				break;
			case R.id.frag_def_main_float_banner_zone:
				// A positive action id opens its screen; zero or less makes the banner do nothing.
				if (MvApplication.getInstance().getFloatBannerActionId() > 0)
				{
					ActivityUtils.openActivity(getActivity(), MvApplication.getInstance().getFloatBannerActionId());
				}
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Listens for progress at once if a forced update was already flagged, then starts the
		// update check whose reply arrives as code 104.
		super.onCreate(savedInstanceState);
		if (AppConfig.forceUpdate)
		{
			EventBus.getInstance().register(this, "update_app_progress");
		}
		ApiClient.checkUpdate(new HostCallback(this, 104));
		if (getArguments() != null && getArguments().containsKey("ext_normal"))
		{
			argUserInfo = (ApiResponse) getArguments().getSerializable("ext_normal");
		}
		Logger.debug("fragment","mainDefFregment oncreate()");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The living tab is opened every time the view is built.
		rootView = inflater.inflate(R.layout.frag_def_main, container, false);
		Logger.debug("fragment","mainDefFregment oncreateView()");
		initViews();
		bindListeners();
		switchTab(0);
		return rootView;
	}

	@Override
	public void onDestroy()
	{
		// Unregisters only if the force flag is still set at this point.
		if (AppConfig.forceUpdate)
		{
			EventBus.getInstance().unregister(this);
		}

		super.onDestroy();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// 检测版本更新, once the backend has answered
		if (updateChecked)
			checkUpdate();
		updateTitle(currentTab);

		// A non-empty banner URL shows the banner with its scale animation and loads the image;
		// otherwise the animation is cleared and the banner hidden.
		if (!TextUtils.isEmpty(MvApplication.getInstance().getFloatBannerUrl()))
		{
			floatingBanner.setVisibility(View.VISIBLE);
			floatingBanner.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.float_banner_scale_anim));
			ImageLoaderUtil.display(MvApplication.getInstance().getFloatBannerUrl(), floatingBanner, ImageLoaderUtil.roundedOptions);
		}
		else
		{
			floatingBanner.clearAnimation();
			floatingBanner.setVisibility(View.GONE);
		}
	}
}
