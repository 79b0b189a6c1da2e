/*
 * Shows the signed-in user's own profile page: avatar, gender, nickname, fan and follow counts,
 * experience and coin progress bars, balance, and a set of rows that open other screens.
 * onCreateView inflates the layout, takes the application's current UserInfo, looks up the views
 * and binds every clickable view to onClick. Each onResume sends a user-info request for that
 * user's id. handleMessage passes the ApiResult of message 1002 to refreshUserInfo, which adopts
 * the new data, copies three fields back into the application's UserInfo and redraws through
 * updateViews. The destroyed flag shared by these steps makes a reply that lands after
 * onDestroyView do nothing.
 */
package com.hd.wiwi.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.http.ApiResult;
import com.hd.chat.image.ImageLoaderUtil;
import com.hd.chat.image.ProgressDrawables;
import com.hd.chat.image.ResultChecker;
import com.hd.model.ApiResponse;
import com.hd.model.UserInfo;
import com.hd.api.ApiClient;
import com.hd.wiwi.AristocratListActivity;
import com.hd.wiwi.AttentionFansActivity;
import com.hd.wiwi.BaseFragment;
import com.hd.wiwi.HistoryActivity;
import com.hd.wiwi.MallActivity;
import com.hd.wiwi.MvApplication;
import com.hd.wiwi.NewPersonInfoActivity;
import com.hd.wiwi.PayChooseActivity;
import com.hd.wiwi.R;
import com.hd.wiwi.SettingActivity;
import com.hd.wiwi.ZuoJiaActivity;

public class FragmentDefMine extends BaseFragment implements View.OnClickListener
{
	/**
	 * False from onCreateView until onDestroyView sets it true; refreshUserInfo skips all work
	 * while it is true, so a late reply never writes to views of a torn-down layout.
	 */
	private boolean			destroyed;

	/* 用户头像 */
	private ImageView		avatarImage;
	/* 用户性别图片 */
	private ImageView		genderImage;
	/* 用户昵称文本 */
	private TextView		nicknameText;
	/* 粉丝数量文本 */
	private TextView		fansText;
	/* 关注数量文本 */
	private TextView		followText;

	/* 用户等级图片 */
	private ImageView		levelImage;

	/* 用户经验值进度条 */
	private ImageView		expFill;

	/* 用户经验值背景进度条 */
	private ImageView		expTrack;

	/* 经验值数量文本 */
	private TextView		expText;

	/* 经验值图标 */
	private ImageView		expIcon;

	/* 用户竹子值图标 */
	private ImageView		coinIcon;

	/* 用户竹子值进度条 */
	private ImageView		coinFill;

	/* 用户竹子值背景进度条 */
	private ImageView		coinTrack;

	/* 竹子值数量文本 */
	private TextView		coinText;

	/* 竹子值图标 */
	private ImageView		coinTypeIcon;

	/**
	 * Filled with userInfo.getBalance() as plain text at the end of updateViews.
	 */
	private TextView		balanceText;

	/**
	 * Starts as the application's UserInfo in onCreateView and is replaced only by a successfully
	 * parsed reply; onClick reads its counts and userId, and requestUserInfo reads its userId.
	 */
	private UserInfo		userInfo;

	/* 充值行 */
	private View			payRow;

	/* 用户信息行 */
	private View			headerView;

	/* 最近邂逅行 */
	private View			historyRow;

	/* 贵族系统行 */
	private View			aristocratRow;

	/* 商城行 */
	private View			mallRow;

	/* 座驾行 */
	private View			zuoJiaRow;

	/* 个人资料行 */
	private View			profileRow;

	/* 设置行 */
	private View			settingRow;

	/**
	 * Set in onCreateView before initViews, which finds every other view through it.
	 */
	private View			rootView;

	/**
	 * Must run before bindListeners and updateViews, since both dereference the fields assigned
	 * here.
	 */
	@Override
	protected void initViews()
	{
		headerView = rootView.findViewById(R.id.frag_def_mine_zone);
		avatarImage = (ImageView) rootView.findViewById(R.id.frag_def_mine_avatar);
		genderImage = (ImageView) rootView.findViewById(R.id.frag_def_mine_gender_icon);
		nicknameText = (TextView) rootView.findViewById(R.id.frag_def_mine_nickname);
		fansText = (TextView) rootView.findViewById(R.id.frag_def_mine_fan_text);
		followText = (TextView) rootView.findViewById(R.id.frag_def_mine_follow_text);

		levelImage = (ImageView) rootView.findViewById(R.id.frag_def_mine_level_icon);
		expTrack = (ImageView) rootView.findViewById(R.id.frag_def_mine_level_bg);
		expFill = (ImageView) rootView.findViewById(R.id.frag_def_mine_level_fill);
		expText = (TextView) rootView.findViewById(R.id.frag_def_mine_level_num);
		expIcon = (ImageView) rootView.findViewById(R.id.frag_def_mine_level_des_icon);

		coinIcon = (ImageView) rootView.findViewById(R.id.frag_def_mine_bamboo_icon);
		coinTrack = (ImageView) rootView.findViewById(R.id.frag_def_mine_bamboo_bg);
		coinFill = (ImageView) rootView.findViewById(R.id.frag_def_mine_bamboo_fill);
		coinText = (TextView) rootView.findViewById(R.id.frag_def_mine_bamboo_num);
		coinTypeIcon = (ImageView) rootView.findViewById(R.id.frag_def_mine_bamboo_des_icon);

		balanceText = (TextView) rootView.findViewById(R.id.frag_def_mine_bamboo_money);

		payRow = rootView.findViewById(R.id.frag_def_mine_pay_row);
		historyRow = rootView.findViewById(R.id.frag_def_mine_history_row);
		aristocratRow = rootView.findViewById(R.id.frag_def_mine_aristocrat_row);
		mallRow = rootView.findViewById(R.id.frag_def_mine_mall_row);
		zuoJiaRow = rootView.findViewById(R.id.frag_def_mine_car_row);
		profileRow = rootView.findViewById(R.id.frag_def_mine_profile_row);
		settingRow = rootView.findViewById(R.id.frag_def_mine_setting_row);
	}

	@Override
	public void initData(Bundle savedInstanceState)
	{
	}

	/**
	 * Only what 1002 is handled; any other message is ignored.
	 */
	@Override
	protected void handleMessage(Message msg)
	{
		if (msg.what == 1002)
		{
			ApiResult result = (ApiResult) msg.obj;
			refreshUserInfo(result);
		}
	}

	/**
	 * All ten views share this fragment as listener, so onClick tells them apart by view id.
	 */
	@Override
	protected void bindListeners()
	{
		payRow.setOnClickListener(this);
		headerView.setOnClickListener(this);
		fansText.setOnClickListener(this);
		followText.setOnClickListener(this);
		historyRow.setOnClickListener(this);
		aristocratRow.setOnClickListener(this);
		mallRow.setOnClickListener(this);
		zuoJiaRow.setOnClickListener(this);
		profileRow.setOnClickListener(this);
		settingRow.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		Intent it;
		switch (v.getId())
		{
			case R.id.frag_def_mine_mall_row:
				it = new Intent(getActivity(), MallActivity.class);
				it.putExtra("mall_mode", 1);
				startActivity(it);
				break;
			case R.id.frag_def_mine_history_row:
				startActivity(new Intent(getActivity(), HistoryActivity.class));
				break;
			case R.id.frag_def_mine_aristocrat_row:
				startActivity(new Intent(getActivity(), AristocratListActivity.class));
				break;
			case R.id.frag_def_mine_pay_row:
				startActivity(new Intent(getActivity(), PayChooseActivity.class));
				break;
			// The header area and the profile row fall through to the same case and open the same
			// screen with isShow false.
			case R.id.frag_def_mine_zone:
			case R.id.frag_def_mine_profile_row:
				it = new Intent();
				it.setClass(getActivity(), NewPersonInfoActivity.class);
				it.putExtra("isShow", false);
				startActivity(it);
				break;
			case R.id.frag_def_mine_follow_text:
				// A count of zero or less shows a toast instead of opening the list; otherwise
				// ActivityCode 2 selects the follow list for this user's id.
				if (userInfo.attentionCount <= 0)
				{
					showToast(R.string.noattention);
				}
				else
				{
					it = new Intent(getActivity(), AttentionFansActivity.class);
					it.putExtra("ActivityCode", 2);
					it.putExtra("isShow", false);
					it.putExtra("userID", userInfo.userId);
					startActivity(it);
				}
				break;
			case R.id.frag_def_mine_fan_text:
				if (userInfo.fansCount <= 0)
				{
					showToast(R.string.nofans);
				}
				else
				{
					it = new Intent(getActivity(), AttentionFansActivity.class);
					// ActivityCode 1 selects the fans list, the counterpart of the 2 used for the
					// follow list.
					it.putExtra("ActivityCode", 1);
					it.putExtra("isShow", false);
					it.putExtra("userID", userInfo.userId);
					startActivity(it);
				}
				break;
			case R.id.frag_def_mine_car_row:
				startActivity(new Intent(getActivity(), ZuoJiaActivity.class));
				break;
			case R.id.frag_def_mine_setting_row:
				startActivity(new Intent(getActivity(), SettingActivity.class));
				break;
		}
	}

	/**
	 * Order matters: destroyed is reset and rootView and userInfo are set before initViews and
	 * bindListeners use them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		destroyed = false;
		rootView = inflater.inflate(R.layout.frag_def_mine_main, container, false);
		userInfo = MvApplication.getInstance().getUserInfo();
		initViews();
		bindListeners();
		return rootView;
	}

	@Override
	public void onDestroyView()
	{
		destroyed = true;
		super.onDestroyView();
	}

	/**
	 * A fresh request goes out on every resume, so returning from any opened screen reloads the
	 * counts.
	 */
	@Override
	public void onResume()
	{
		/* 刷新本页的信息 只获取用户信息 */
		super.onResume();
		requestUserInfo();
	}

	/**
	 * 刷新个人信息 更新完个人信息后会刷新界面
	 * 
	 * @param result
	 */
	private void refreshUserInfo(ApiResult result)
	{
		// A reply that arrives after onDestroyView is dropped here entirely, including the copy
		// into the application's UserInfo.
		if (!destroyed)
		{
			UserInfo tmpinfo = null;
			if (ResultChecker.isResultOk(result))
			{
				ApiResponse rsp = (ApiResponse) result.data;
				if (ResultChecker.isResponseOk(rsp))
				{
					tmpinfo = new UserInfo(rsp.getData());
				}
			}
			// When the result or response check fails, tmpinfo stays null and the previous
			// userInfo is kept, so the view still redraws with old data.
			userInfo = (tmpinfo == null) ? userInfo : tmpinfo;
			// Only syncedValue, syncedExtra and avatarUrl are copied into the application-wide
			// object; its other fields are left as they were.
			MvApplication.getInstance().getUserInfo().syncedValue = userInfo.syncedValue;
			MvApplication.getInstance().getUserInfo().syncedExtra = userInfo.syncedExtra;
			MvApplication.getInstance().getUserInfo().avatarUrl = userInfo.avatarUrl;
			MvApplication.getInstance().setUserInfo(MvApplication.getInstance().getUserInfo());
			updateViews();
		}
	}

	/**
	 * 请求个人信息
	 */
	private void requestUserInfo()
	{
		// The callback is handed this fragment; message 1002 is the one that refreshUserInfo
		// consumes.
		ApiClient.requestUserInfo(userInfo.userId, new UserInfoCallback(this));
	}

	/**
	 * Redraws every view from userInfo; called only from refreshUserInfo.
	 */
	private void updateViews()
	{
		ImageLoaderUtil.display(userInfo.avatarUrl, avatarImage, ImageLoaderUtil.roundedOptions);

		// Gender 1 shows the man icon and any other value the woman icon.
		genderImage.setImageResource(userInfo.gender == 1 ? R.drawable.night_person_man : R.drawable.night_person_woman);

		nicknameText.setText(userInfo.nickname);

		fansText.setText(getString(R.string.personinfo_cont_fans, userInfo.fansCount));
		followText.setText(getString(R.string.personinfo_attention, userInfo.attentionCount));

		levelImage.setImageDrawable(ProgressDrawables.expLevelIcon(userInfo.expValue));
		// The cap is the maximum of the level that expValue falls into, and it is also the
		// denominator of the bar below.
		long expMax = ProgressDrawables.expLevelMax(ProgressDrawables.expLevel(userInfo.expValue));
		expText.setText(userInfo.expValue + "/" + expMax);
		// Fill width is value / cap × track width; for example expValue 250, cap 1000 and a 400 px
		// track give 0.25 × 400 = 100 px. Before the track is laid out getWidth returns 0, so the
		// fill gets width 0.
		double expAngle = userInfo.expValue * 1.0f / (expMax * 1.0f) * expTrack.getWidth();
		ViewGroup.LayoutParams expParams = expFill.getLayoutParams();
		// The cast truncates, so 99.6 px becomes 99.
		expParams.width = (int) (expAngle);
		// The fill copies the track's height so the two bars line up.
		expParams.height = expTrack.getHeight();
		expFill.setLayoutParams(expParams);
		expIcon.setImageDrawable(ProgressDrawables.expBadgeIcon(userInfo.expValue));

		coinIcon.setImageDrawable(ProgressDrawables.coinLevelIcon(userInfo.coinValue));
		long coinMax = ProgressDrawables.coinLevelMax(ProgressDrawables.coinLevel(userInfo.coinValue));
		coinText.setText(userInfo.coinValue + "/" + coinMax);
		// Same rule as the experience bar: coinValue 30 with a cap of 120 on a 240 px track gives
		// 0.25 × 240 = 60 px.
		double coinAngle = userInfo.coinValue * 1.0f
				/ (coinMax * 1.0f)
				* coinTrack.getWidth();
		ViewGroup.LayoutParams coinParams = coinFill.getLayoutParams();
		coinParams.width = (int) (coinAngle);
		coinParams.height = coinTrack.getHeight();
		coinFill.setLayoutParams(coinParams);
		coinTypeIcon.setImageDrawable(ProgressDrawables.coinBadgeIcon(userInfo.coinValue));

		// Concatenating with the empty string turns the balance into text for setText.
		balanceText.setText("" + userInfo.getBalance());
	}

}
