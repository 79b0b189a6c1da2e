/*
 * Shows and posts comments on one target, chosen by the "ext_normal" and "ext_normal2" intent
 * extras. onCreate reads those extras, builds the views and loads the first page. ApiClient
 * callbacks come back through handleMessage, which hides the loading dialog and sends each what
 * code to the first-page, next-page or post handler. inputMode and replyTarget are shared state:
 * tapping a comment switches to reply mode, and a tap outside the input area while the keyboard is
 * up switches back. Back returns the adapter's comment count to the caller.
 */
package com.hd.wiwi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.net.http.ApiResult;
import com.hd.adapter.CommentAdapter;
import com.hd.adapter.ItemAdapter;
import com.hd.chat.image.CommentHelper;
import com.hd.chat.image.ResultChecker;
import com.hd.manager.ChannelManager;
import com.hd.model.ApiResponse;
import com.hd.model.Comment;
import com.hd.model.CommentItem;
import com.hd.model.CommentList;
import com.hd.api.ApiClient;
import com.hd.util.InputMethodUtil;
import com.hd.util.KeyboardUtil;
import com.hd.util.StringUtil;
import com.hd.view.EditTextWithDel;
import com.hd.view.KXRelativeLayout;
import com.hd.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseActivity {
	/**
	 * Backing list given to CommentAdapter when the adapter is first built; later updates go
	 * through the adapter's setData and addData.
	 */
	private List comments = new ArrayList();
	/**
	 * Read from the "ext_normal" extra, 0 when absent, and sent with every load and post.
	 */
	int targetId;
	/** What targetId is, as the opener's "ext_normal2" says: 1001 (none) a photo, 1002 a trend, 1003 a song. */
	int targetType;
	/**
	 * One-based page number; loadComments resets it to 1, and the next-page handler steps it back
	 * by one when a page fails.
	 */
	int page = 1;// 当前页

	/**
	 * Set only by tapping a comment's content_text, in the same step that switches inputMode to
	 * REPLY, so it is non-null whenever REPLY is active.
	 */
	private Comment replyTarget;// 回复目标
	private InputMode inputMode = InputMode.COMMENT;

	private KXRelativeLayout keyboardLayout;
	// 评论区输入框
	EditTextWithDel commentInput;
	private MyListView commentList;
	private LinearLayout inputArea;
	private CommentAdapter commentAdapter;
	GridView emojiGrid;
	/**
	 * Stays 0 until a logged-in user taps send; onBackPressed passes it to setResult.
	 */
	private int resultCode;

	private void onCommentsLoaded(ApiResult result) {
		commentList.onHeaderRefreshComplete();
		if (result.code == ApiResult.OK) {
			ApiResponse apiResponse = (ApiResponse) result.data;
			if (ResultChecker.isSuccess(apiResponse)) {
				List newData = new CommentList(apiResponse.getData()).comments;
				// 16 matches the page size requested in loadComments, so fewer rows means there is
				// no further page and load-more is switched off. For example, 10 rows disables
				// load-more and still fills the adapter, while 0 rows shows a toast and returns
				// early, leaving the adapter's earlier rows in place.
				if (newData != null && newData.size() < 16) {
					commentList.canLoadMore = false;
					if (newData.size() <= 0) {
						showToast(R.string.no_more_comments);
						return;
					} else {
						showEmptyView();
					}
				}
				commentAdapter.setData(newData);
			} else {
				showMessage(apiResponse.message);
			}

		} else {
			showToast(R.string.network_disconnected);
		}
	}

	private void onMoreCommentsLoaded(ApiResult result) {
		commentList.onFooterRefreshComplete();
		if (result.code == ApiResult.OK) {
			ApiResponse apiResponse = (ApiResponse) result.data;
			if (ResultChecker.isSuccess(apiResponse)) {
				List newData = new CommentList(apiResponse.getData()).comments;
				// Same 16-row rule as the first page, but rows are appended, and an empty page
				// returns without touching the adapter.
				if (newData != null && newData.size() < 16) {
					commentList.canLoadMore = false;
					if (newData.size() <= 0) {
						showToast(R.string.no_more_old_comments);
						return;
					}
				}
				commentAdapter.addData(newData);
			} else {
				showMessage(apiResponse.message);
				// Server and network failures both step page back by one; a page that arrived,
				// even an empty one, keeps its number.
				page--;
			}

		} else {
			showToast(R.string.network_disconnected);
			page--;
		}
	}

	private void initViews() {
		initTitleBar();
		titleText.setText("评论");

		keyboardLayout = (KXRelativeLayout) findViewById(R.id.comment_activity);
		keyboardLayout
				.setOnKeyboardChangeListener(new CommentKeyboardListener(this));

		inputArea = (LinearLayout) findViewById(R.id.v_comment_input);
		commentInput = (EditTextWithDel) findViewById(R.id.input_area);
		commentInput.setOnClickListener(new CommentInputClickListener(this));
		commentList = (MyListView) findViewById(R.id.comment_list);
		// The adapter is built only once, so a repeat call keeps the existing adapter and its
		// rows.
		if (commentAdapter == null) {
			commentAdapter = new CommentAdapter(this, comments);
		}
		commentList.setAdapter(commentAdapter);
		commentList
				.setonHeaderRefreshListener(new CommentHeaderRefreshListener(this));
		commentList
				.setonFooterRefreshListener(new CommentFooterRefreshListener(this));

		// emojiGrid is assigned here, so initEmojiGrid and any panel toggle must run after
		// initViews.
		emojiGrid = (GridView) findViewById(R.id.emotion_grid);
	}

	private void onCommentPosted(ApiResult result) {
		if (result.code == ApiResult.OK) {
			ApiResponse apiResponse = (ApiResponse) result.data;
			if (ResultChecker.isSuccess(apiResponse)) {
				commentInput.setText("");
				showToast(R.string.comment_success);
				// A successful post reloads from page 1 and replaces the list instead of inserting
				// the new comment locally.
				loadComments();// 发布成功后重新加载评论列表
			} else {
				showMessage(apiResponse.message);
			}
		} else {
			showToast(R.string.network_disconnected);
		}
	}

	private void loadComments() {
		// handleMessage dismisses this dialog for every message before it routes that message.
		showLoading(R.string.loading, true, null);
		page = 1;
		ApiClient.getComments(targetId, targetType, page,
				16, new CommentLoadCallback(this));
	}

	/**
	 * The panel and the keyboard take turns: closing the panel brings the keyboard back with focus
	 * on the input, and opening the panel hides the keyboard first.
	 */
	private void toggleEmojiPanel() {
		if (emojiGrid.getVisibility() == View.VISIBLE) {
			// 关闭面板,显示键盘
			emojiGrid.setVisibility(View.GONE);
			KeyboardUtil.showKeyboard(this);
			commentInput.requestFocus();
			return;
		} else {
			// 显示面板,关闭键盘
			InputMethodUtil.hideKeyboard(this, commentInput);
			emojiGrid.setVisibility(View.VISIBLE);
		}
	}

	void initEmojiGrid() {
		emojiGrid.setAdapter(new ItemAdapter(this, ChannelManager.getInstance().getItems()));
	}

	@Override
	protected void handleMessage(Message msg) {
		dismissLoading();
		super.handleMessage(msg);
		// 102 and 1001 both take the first-page path, 101 takes the next-page path and 103 the
		// post path; any other code only dismisses the dialog and reaches the superclass.
		switch (msg.what) {
		case 102:
			onCommentsLoaded((ApiResult) msg.obj);
			break;
		case 101:
			onMoreCommentsLoaded((ApiResult) msg.obj);
			break;
		case 103:
			onCommentPosted((ApiResult) msg.obj);
			break;
		case 1001:
			onCommentsLoaded((ApiResult) msg.obj);
			break;
		}
	}

	/**
	 * 判断点击的点在不在控件范围内
	 */
	public boolean isOutsideView(View view,
			MotionEvent event) {
		boolean inInputArea = false;
		// A null view, or one that is not a LinearLayout, is never reported as outside, so the
		// caller leaves the touch alone.
		if (view == null)
			return false;
		if (!(view instanceof LinearLayout))
			return false;
		int[] location = { 0, 0 };
		// The bounds come from the view's position in the window and are compared with the event's
		// own x and y. With the view at (0, 1500) and a size of 1080 by 120, bottom is 1620, so a
		// touch at y 1400 is outside. The comparisons are strict, so a point exactly on an edge
		// also counts as outside.
		view.getLocationInWindow(location);
		int left = location[0];
		int top = location[1];
		int bottom = top + view.getHeight();
		int right = left + view.getWidth();

		if ((event.getX() > left)
				&& (event.getX() < right)
				&& (event.getY() > top)
				&& (event.getY() < bottom))
			inInputArea = true;

		return !inInputArea;
	}

	/**
	 * 加载无数据的空视图
	 */
	void showEmptyView() {
		// The view starts GONE, and setEmptyView lets the list show it when the adapter is empty.
		TextView view = new TextView(this);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		view.setText("毛都没有一根！");
		view.setGravity(Gravity.CENTER);
		view.setVisibility(View.GONE);
		((RelativeLayout) commentList.getParent()).addView(view);
		commentList.setEmptyView(view);
	}

	/**
	 * 显示回复某人的提示
	 */
	void showReplyHint(String hint) {
		// Hides the emoji panel so that it and the keyboard are not both open.
		emojiGrid.setVisibility(View.GONE);
		KeyboardUtil.showKeyboard(this);// 显示键盘
		commentInput.requestFocus();
		commentInput.setHint(hint);
	}

	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.iv_show_emotion_panel:// 显示或隐藏表情面板
			toggleEmojiPanel();
			break;
		case R.id.tv_send:// 评论
			if (MvApplication.getInstance().isLoggedIn()) {
				// Reads the same extra as targetType, but with 0 as its default instead of 1001.
				resultCode = getIntent().getIntExtra("ext_normal2", 0);
				String content = commentInput.getText().toString().trim();
				// Content is trimmed first, so input made only of whitespace counts as empty and
				// is not sent.
				if (StringUtil.isEmpty(content)) {
					showMessage("内容不能为空");
				} else {
					if (inputMode == InputMode.COMMENT) {
						// A plain comment sends 0 in the reply-id position; a reply sends the
						// target's commentId and uses a separate callback.
						ApiClient.postComment(targetId, targetType, MvApplication.getInstance()
								.getUserInfo().userId, MvApplication.getInstance()
								.getUserInfo().token, content, 0,
								new CommentPostCallback(this));
					} else if (inputMode == InputMode.REPLY) {
						ApiClient.postComment(targetId, targetType, MvApplication.getInstance()
								.getUserInfo().userId, MvApplication.getInstance()
								.getUserInfo().token, content, replyTarget.commentId,
								new CommentReplyCallback(this));
					}
				}
				// Runs after every send attempt by a logged-in user, even when the content was
				// empty. inputMode is not reset here, so a later send still replies to the same
				// comment until resetInputHint runs.
				InputMethodUtil.hideKeyboard(this, commentInput);// 关闭输入法
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		case R.id.item_play:
			CommentHelper.mentionUser((CommentItem) v.getTag(),
					commentInput);
			break;

		// 回复别人
		case R.id.content_text:
			replyTarget = (Comment) v.getTag();
			// The quoted "//@name: content" text is kept on the input's tag, while the hint only
			// shows who is being replied to.
			commentInput.setTag("//@" + replyTarget.userName + ": "
					+ replyTarget.content);
			showReplyHint("回复 " + replyTarget.userName + " :");
			inputMode = InputMode.REPLY;
			break;
		default:
			break;
		}
	}

	void resetInputHint(String hint) {
		// Goes back to plain comment mode; replyTarget keeps its old value, but COMMENT mode does
		// not read it.
		inputMode = InputMode.COMMENT;
		commentInput.setHint(hint);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// A down outside inputArea while the keyboard shows hides the keyboard,
		// returns to comment mode and is consumed, so the tap does not reach the view below.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View view = inputArea;
			// A down inside inputArea, or any down while the keyboard is not shown, falls through
			// to normal dispatch.
			if ((isOutsideView(view, event))
					&& (keyboardLayout.keyboardState == KXRelativeLayout.KEYBOARD_STATE_SHOW)) {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (inputManager != null) {
					inputManager.hideSoftInputFromWindow(
							view.getWindowToken(), 0);
					resetInputHint("评论");
					return true;
				}
			}
			return super.dispatchTouchEvent(event);
		}
		// Events other than down skip super and go straight to the window and then to
		// onTouchEvent, the same route Activity's own dispatch takes apart from its
		// user-interaction callback, which fires only on down.
		return (getWindow().superDispatchTouchEvent(event) || onTouchEvent(event));
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("comment_count",
				commentAdapter == null ? 0 : commentAdapter.getCount());
		setResult(resultCode, intent);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_list);
		targetId = getIntent().getIntExtra("ext_normal", 0);
		targetType = getIntent().getIntExtra("ext_normal2", 1001);
		// Order matters: initViews assigns emojiGrid and commentList, which initEmojiGrid and the
		// later load handler use.
		initViews();
		initEmojiGrid();
		loadComments();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (emojiGrid.getVisibility() == View.VISIBLE)) {
			emojiGrid.setVisibility(View.GONE);
			// Skips the superclass handling, so this press closes the panel instead of reaching
			// the activity's normal back handling.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
