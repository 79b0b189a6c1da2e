/*
 * Shows a user's profile page: nickname, id, intro, a sex icon, and progress bars for experience
 * and gold. When enabled, it also lets the user change nickname and sex through two dialogs.
 * createView finds the views and must run before bindProfile fills them from a UserInfo. The edit
 * button opens the nickname dialog, confirmed by InputConfirmListener. The sex icon opens the sex
 * dialog, where MaleSelectListener and FemaleSelectListener write the static selectedGender that
 * SexConfirmListener sends. Replies arrive in handleMessage as what 103 for nickname and 104 for
 * sex; on success they update and save the application's stored UserInfo.
 */
package com.hd.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.net.http.ApiResult;
import com.hd.chat.image.ActivityUtils;
import com.hd.chat.image.ProgressDrawables;
import com.hd.chat.image.ResultChecker;
import com.hd.model.ApiResponse;
import com.hd.model.UserInfo;
import com.hd.util.StringUtil;
import com.hd.wiwi.MvApplication;
import com.hd.wiwi.PersonInfoActivity;
import com.hd.wiwi.R;

import org.json.JSONException;

public class ProfileView extends BaseListPage implements OnClickListener{
	
	private LinearLayout rootLayout;
	private ImageView expStartIcon;
	private TextView nicknameText;
	private TextView idText;
	private TextView infoText;
	private ImageView sexIcon;
	private TextView expText;
	private ProgressBar expBar;
	private ImageView expEndIcon;
	private TextView goldText;
	private ProgressBar goldBar;
	private ImageView goldStartIcon;
	private ImageView goldEndIcon;
	private ImageButton editButton;
	private Button detailButton;
	Activity activity;
	/**
	 * Replaced each time showEditDialog runs; InputConfirmListener reads the nickname from it.
	 */
	EditText inputField;
	AlertDialog editDialog;
	AlertDialog sexDialog;
	/**
	 * Shared by every ProfileView. 1 shows male and 2 female in the sex dialog, and showSexDialog
	 * resets it to the saved sex.
	 */
	static int selectedGender = 1;
	MViewPager pager;
	/**
	 * canEdit gates the detail button in bindProfile; showEdit gates the edit listeners and the
	 * edit button's visibility.
	 */
	private boolean canEdit,showEdit;
	
	public ProfileView(MViewPager mViewPager, boolean canEdit, boolean showEdit) {
		this.pager = mViewPager;
		this.canEdit = canEdit;
		this.showEdit = showEdit;
	}

	public View createView(Activity activity) {
		this.activity = activity;
		rootLayout = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.page_profile, null);
		initViews();
		bindEditButtons(showEdit);
		
		// INVISIBLE keeps the button's space in the layout; the sex icon also gets no listener in
		// this case.
		if(true!=showEdit){
			editButton.setVisibility(View.INVISIBLE);
		}
		
		return rootLayout;
	}

	// 绑定编辑按钮的点击事件
	private void bindEditButtons(boolean bind) {
		if (bind) {
			sexIcon.setOnClickListener(this);
			editButton.setOnClickListener(this);
		}
	}

	@Override
	protected void initViews() {
		sexIcon = (ImageView)rootLayout.findViewById(R.id.sexIcon);
		expStartIcon = (ImageView) rootLayout.findViewById(R.id.expStartIcon);
		expEndIcon = (ImageView) rootLayout.findViewById(R.id.expEndIcon);
		goldStartIcon = (ImageView) rootLayout.findViewById(R.id.goldStartIcon);
		goldEndIcon = (ImageView) rootLayout.findViewById(R.id.goldEndIcon);

		nicknameText = (TextView) rootLayout.findViewById(R.id.nicknameText);
		idText = (TextView) rootLayout.findViewById(R.id.idText);
		infoText = (TextView) rootLayout.findViewById(R.id.infoText);
		expText = (TextView) rootLayout.findViewById(R.id.expText);
		goldText = (TextView) rootLayout.findViewById(R.id.goldText);

		expBar = (ProgressBar) rootLayout.findViewById(R.id.expBar);
		goldBar = (ProgressBar) rootLayout.findViewById(R.id.goldBar);

		editButton = (ImageButton) rootLayout.findViewById(R.id.editButton);
		detailButton = (Button) rootLayout.findViewById(R.id.detailButton);
	}
	
	public void showSexDialog(Context context, int layoutId,OnClickListener confirmClickListener,String confirmText, OnClickListener cancelClickListener, String cancelText){
		sexDialog = new AlertDialog.Builder(context).create();
		// The dialog is shown before its window content is replaced, so the view lookups below run
		// against the given layout.
		sexDialog.show();
		
		Window window = sexDialog.getWindow();
		window.setContentView(layoutId);
		
		window.setBackgroundDrawableResource(android.R.color.transparent);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setWindowAnimations(R.style.animDialog);

		final ImageView maleSelect = (ImageView)window.findViewById(R.id.maleSelect);
		final ImageView femaleSelect = (ImageView)window.findViewById(R.id.femaleSelect);
		// Both listeners write the static selectedGender, which starts at the saved sex so a
		// confirm without a tap keeps it.
		maleSelect.setOnClickListener(new MaleSelectListener(this, maleSelect, femaleSelect));
		femaleSelect.setOnClickListener(new FemaleSelectListener(this, maleSelect, femaleSelect));
		selectedGender = MvApplication.getInstance().getUserInfo().sex;
		
		// A saved sex other than 1 or 2 leaves both icons as the layout draws them.
		if (MvApplication.getInstance().getUserInfo().sex==1) {
			femaleSelect.setImageResource(R.drawable.ic_female_off);
			maleSelect.setImageResource(R.drawable.ic_male_on);
		}else if (MvApplication.getInstance().getUserInfo().sex==2) {
			maleSelect.setImageResource(R.drawable.ic_male_off);
			femaleSelect.setImageResource(R.drawable.ic_female_on);
		}
				
		Button confirmButton = (Button)window.findViewById(R.id.confirm);
		confirmButton.setText(confirmText);
		confirmButton.setOnClickListener(confirmClickListener);

		Button cancelButton = (Button)window.findViewById(R.id.deleteCancel);
		cancelButton.setText(cancelText);
		cancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				dismissSexDialog();
			}
		});
		
		// A non-null cancel listener replaces the default one and must then close the dialog
		// itself; the callers in onClick pass null.
		if(cancelClickListener!=null){
			cancelButton.setOnClickListener(cancelClickListener);
		}
	}
	
	public void showEditDialog(Context context, String titleText, String hintText, int layoutId,OnClickListener confirmClickListener,String confirmText, OnClickListener cancelClickListener, String cancelText){
		editDialog = new AlertDialog.Builder(context).create();
		// Each call builds a new dialog and overwrites editDialog.
		editDialog.show();
		
		Window window = editDialog.getWindow();
		window.setContentView(layoutId);
		
		window.setBackgroundDrawableResource(android.R.color.transparent);
		// Clearing this flag lets the soft keyboard come up for the text field inside an
		// AlertDialog.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setWindowAnimations(R.style.animDialog);
		
		TextView titleTextView = (TextView)window.findViewById(R.id.editTitle);
		titleTextView.setText(titleText);

		inputField = (EditText)window.findViewById(R.id.editText);
		inputField.setHint(hintText);
		
		Button confirmButton = (Button)window.findViewById(R.id.editConfirm);
		confirmButton.setText(confirmText);
		confirmButton.setOnClickListener(confirmClickListener);

		Button cancelButton = (Button)window.findViewById(R.id.editCancel);
		cancelButton.setText(cancelText);
		cancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				dismissEditDialog();
			}
		});
		if(cancelClickListener!=null){
			cancelButton.setOnClickListener(cancelClickListener);
		}
	}
	
	public void bindProfile(final UserInfo user) {
		// The detail button appears only when this page allows editing and the user's
		// detailEnabled is 1.
		if (canEdit && user.detailEnabled == 1) {
			detailButton.setVisibility(View.VISIBLE);
			detailButton.setOnClickListener(this);
		} else {
			detailButton.setVisibility(View.GONE);
		}
		nicknameText.setText(user.nickname);
		// Any sex value other than 1 shows the female icon.
		sexIcon.setImageResource(user.sex==1?R.drawable.ic_sex_male:R.drawable.ic_sex_female);
		idText.setText("ID：" + user.id);
		infoText.setText(user.intro);
		
		expStartIcon.setImageDrawable(ProgressDrawables.expIcon(user.exp));
		// The bar runs from 0 to the value nextLevelValue gives for the current level. With 500 as
		// that value and 320 exp, the text reads 180.
		final long expMax = ProgressDrawables.nextLevelValue(ProgressDrawables.levelOf(user.exp));
		// ProgressBar takes int, so the long values are narrowed here.
		expBar.setMax((int) expMax);
		expBar.setProgress((int) user.exp);
		expEndIcon.setImageDrawable(ProgressDrawables.expNextIcon(user.exp));
		expText.setText(String.format(activity.getString(R.string.remain_to_next), (expMax - user.exp) + ""));
		
		goldStartIcon.setImageDrawable(ProgressDrawables.goldIcon(user.gold));
		// Gold follows the same pattern, using coinLevel and coinLevelMax.
		final long goldMax = ProgressDrawables.coinLevelMax(ProgressDrawables.coinLevel(user.gold));
		goldBar.setMax((int) goldMax);
		goldBar.setProgress((int) user.gold);
		goldEndIcon.setImageDrawable(ProgressDrawables.goldNextIcon(user.gold));
		goldText.setText(String.format(activity.getString(R.string.remain_to_next), (goldMax - user.gold) + ""));
	}
	
	public void dismissEditDialog(){
		if(editDialog!=null && editDialog.isShowing()){
			// The field is nulled only when the dialog was showing; after that, further calls do
			// nothing.
			editDialog.cancel();
			editDialog = null;
		}
	}
	
	public void dismissSexDialog(){
		if(sexDialog!=null && sexDialog.isShowing()){
			sexDialog.cancel();
			sexDialog = null;
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// Loading is hidden inside each handler, so a message with another code leaves it shown.
		switch (msg.what) {
		case 103: 
			handleNicknameResult((ApiResult)msg.obj);
			break;
		case 104: 
			handleSexResult((ApiResult)msg.obj);
			break;
		default:
			break;
		}
	}
	
	protected void handleNicknameResult(ApiResult ar){
		// Hides the indicator first so it goes away on every outcome.
		dismissLoading();
		if(ResultChecker.isResultOk(ar)){
			ApiResponse response = (ApiResponse)ar.data;
			if(ResultChecker.isResponseOk(response)){
				try {
					// The label and the stored user take the nickname from the reply, not the
					// typed text. An empty one changes nothing and shows no toast.
					String nickname = response.getData().getString("nickname");
					if(!StringUtil.isEmpty(nickname)){
						nicknameText.setText(response.getData().getString("nickname"));
						MvApplication.getInstance().getUserInfo().nickname = nickname;
						MvApplication.getInstance().saveUserInfo(MvApplication.getInstance().getUserInfo());
						showToastRes(R.string.profile_updated);
						dismissEditDialog();
					}
				} catch (JSONException e) {
					// A reply without a nickname field is only logged.
					e.printStackTrace();
				}
			}else{
				showToast(response.message);
			}
		}else{
			showToastRes(R.string.profile_update_failed);
		}
	}
	
	protected void handleSexResult(ApiResult ar){
		dismissLoading();
		if(ResultChecker.isResultOk(ar)){
			ApiResponse response = (ApiResponse)ar.data;
			if(ResultChecker.isResponseOk(response)){
				try {
					// The stored sex comes from the reply's sex field; selectedGender is only
					// checked to be positive.
					int gender = response.getData().getInt("sex");
					if(selectedGender > 0){
						MvApplication.getInstance().getUserInfo().sex = gender;
						MvApplication.getInstance().saveUserInfo(MvApplication.getInstance().getUserInfo());
						showToastRes(R.string.profile_updated);
						// The icon is redrawn from the saved value: 1 for male, anything else
						// female.
						sexIcon.setImageResource(MvApplication.getInstance().getUserInfo().sex==1?R.drawable.ic_sex_male:R.drawable.ic_sex_female);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				showToast(response.message);
			}
		}else{
			showToastRes(R.string.profile_update_failed);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.detailButton: {
			// Works only inside PersonInfoActivity, whose userInfo supplies detailId.
			ActivityUtils.openDetail(activity, ((PersonInfoActivity)activity).userInfo.detailId);
			break;
		}
		
		case R.id.editButton: {
			// A null cancel listener keeps the default one that just closes the dialog.
			showEditDialog(activity, activity.getResources().getString(R.string.nickname_title), activity.getResources().getString(R.string.nickname_hint),R.layout.dialog_edit_text, new InputConfirmListener(this),
			activity.getResources().getString(R.string.confirm), null, activity.getResources().getString(R.string.cancel));
			break;
		}
		
		case R.id.sexIcon: {
			showSexDialog(activity, R.layout.dialog_sex_select, new SexConfirmListener(this),
					activity.getString(R.string.confirm), null, activity.getString(R.string.cancel));
			break;
		}
		
		default:
			break;
		}
	}

}
