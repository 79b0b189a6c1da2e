/*
 * Shows the comment list for one program and lets the signed-in user post a new comment.
 * createView must run first: it stores the activity, inflates the layout, binds the views and
 * immediately starts loading comments. Both network requests open a loading dialog, and their
 * results come back through handleMessage, where what 101 goes to onLoadResult and what 102 goes
 * to onSendResult, each closing the dialog first. A successful send leaves the list alone and
 * calls the PageChangeListener so the owner can react.
 */
package com.hd.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hd.adapter.CommentAdapter;
import com.hd.adapter.OnReplyClickListener;
import com.hd.api.ApiClient;
import com.hd.callback.PageChangeListener;
import com.hd.chat.image.ResultChecker;
import com.hd.model.ApiResponse;
import com.hd.model.CommentList;
import com.hd.model.PlayItem;
import com.hd.model.ReplyItem;
import com.hd.util.InputMethodUtil;
import com.hd.util.StringUtil;
import com.hd.wiwi.CommentLoadCallback;
import com.hd.wiwi.MvApplication;
import com.net.http.ApiResult;

import java.util.LinkedList;
import com.hd.wiwi.R;

public class CommentPanel extends BaseListPage implements View.OnClickListener,
		OnReplyClickListener {

	private View rootView;
	private Activity activity;

	private TextView tipView;
	private ListView listView;
	private CommentAdapter adapter;
	/**
	 * Handed to the adapter when it is built; later updates go through the adapter's setData, not
	 * through this list.
	 */
	private LinkedList dataList = new LinkedList();

	private View sendButton;
	private EditText inputEdit;

	private PlayItem item;
	
	private PageChangeListener listener;

	public CommentPanel(PlayItem item, PageChangeListener listener) {
		this.item = item;
		this.listener = listener;
	}

	/**
	 * Order matters: activity must be set before initViews, which needs it for the adapter and the
	 * colour lookup, and loadComments runs last because its result is pushed into the adapter.
	 */
	@SuppressLint("InflateParams")
	public View createView(Activity a) {
		activity = a;
		rootView = LayoutInflater.from(activity).inflate(
				R.layout.panel_comment, null);
		initViews();
		loadComments();
		return rootView;
	}

	@Override
	protected void initViews() {
		tipView = (TextView) rootView.findViewById(R.id.comment_tip);
		listView = (ListView) rootView.findViewById(R.id.comment_panel_list);
		// Built only once, so a repeated createView reuses the old adapter and its rows and just
		// attaches it to the newly inflated list.
		if (adapter == null) {
			adapter = new CommentAdapter(activity, dataList, this, 2);
		}
		listView.setAdapter(adapter);
		inputEdit = (EditText) rootView.findViewById(R.id.comment_panel_input);
		sendButton = rootView.findViewById(R.id.comment_panel_send);
		sendButton.setOnClickListener(this);
		highlightKeywords();
	}

	/**
	 * Colours three fixed ranges of the tip text, end exclusive: 12 to 18, 26 to 32 and 40 to 45.
	 * Each range needs its own span object, because setting an already attached span again only
	 * moves it. The tip text must be at least 46 characters long, or setSpan throws.
	 */
	private void highlightKeywords() {
		SpannableStringBuilder b = new SpannableStringBuilder(
				tipView.getText());
		ForegroundColorSpan s1 = new ForegroundColorSpan(activity
				.getResources().getColor(R.color.text_highlight));
		ForegroundColorSpan s2 = new ForegroundColorSpan(activity
				.getResources().getColor(R.color.text_highlight));
		ForegroundColorSpan s3 = new ForegroundColorSpan(activity
				.getResources().getColor(R.color.text_highlight));
		b.setSpan(s1, 12, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		b.setSpan(s2, 26, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		b.setSpan(s3, 40, 46, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tipView.setText(b);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.comment_panel_send) {
			String content = inputEdit.getText().toString();
			// Blank input stops here with a toast, before any keyboard change, dialog or request.
			if (StringUtil.isEmpty(content)) {
				showToastRes(R.string.comment_empty);
				return;
			}
			InputMethodUtil.hide(activity);
			sendComment("" + content);
		}
	}

	/**
	 * The tapped position and reply are not used; the call only checks login and focuses the
	 * input.
	 */
	@Override
	public void onReplyClick(int position, ReplyItem reply) {
		if (!MvApplication.getInstance().getUserInfo().isLoggedIn()) {
			showToastRes(R.string.login_required);
		} else {
			// A tap on a comment opens the input for the user's own text; nothing is sent.
			InputMethodUtil.showKeyboard(activity, inputEdit);
		}
	}

	/**
	 * Sends the current user's id and token with the program id; the dialog opened here is closed
	 * in handleMessage.
	 */
	private void sendComment(String content) {
		showLoadingDialog(activity, R.string.loading, true, null);
		ApiClient.sendComment(MvApplication.getInstance().getUserInfo().userId,
				item.program.id, MvApplication.getInstance().getUserInfo().token,
				content, new CommentSendCallback(this));
	}

	/**
	 * Two separate checks; any other what value is ignored.
	 */
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 101) {
			dismissLoadingDialog();
			onLoadResult((ApiResult) msg.obj);
		}
		if (msg.what == 102) {
			dismissLoadingDialog();
			onSendResult((ApiResult) msg.obj);
		}
	}

	/**
	 * Checks transport success first, then the server's own status; both server outcomes show the
	 * server message, and only full success notifies the listener.
	 */
	private void onSendResult(ApiResult result) {
		if (ResultChecker.isSuccess(result)) {
			ApiResponse response = (ApiResponse) result.data;
			if (ResultChecker.isResponseSuccess(response)) {
				showToast(response.message);
				listener.onPageChanged();
			} else {
				showToast(response.message);
			}
		} else {
			showToastRes(R.string.comment_failed);
		}
	}

	private void loadComments() {
		showLoadingDialog(activity, R.string.loading, true, null);
		ApiClient.getComments(MvApplication.getInstance().getUserInfo().userId,
				item.program.id, MvApplication.getInstance().getUserInfo().token,
				new CommentLoadCallback(this));
	}

	protected void onLoadResult(ApiResult result) {
		if (ResultChecker.isSuccess(result)) {
			ApiResponse response = (ApiResponse) result.data;
			if (ResultChecker.isResponseSuccess(response)) {
				// Replaces all adapter rows with the parsed list; every failure path leaves the
				// current rows in place.
				CommentList list = new CommentList(response.getBody());
				adapter.setData(list.items);
			} else {
				showToast(response.message);
			}
		} else {
			showToastRes(R.string.comment_failed);
		}
	}
}
