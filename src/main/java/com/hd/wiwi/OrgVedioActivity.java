/*
 * Plays one video, named by a serialized entry in the launching intent, and shows its like count,
 * comment count, title and a paged comment list. onCreate binds the views, sizes the player to a
 * 4:3 box, enables the screen locker and requests the video detail. The detail callback fills the
 * views, starts playback and then fetches the first comment page. Two Timers post work to the UI
 * thread: one refreshes the progress bar and elapsed time every 100 ms, the other rewrites the
 * total time every second, and both are cancelled in onDestroy. The page and seekPosition fields
 * are shared by the play/pause toggle, the lifecycle callbacks and the comment paging and posting
 * callbacks.
 */
package com.hd.wiwi;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.VideoView;

import com.net.http.ApiResult;
import com.hd.adapter.VideoCommentAdapter;
import com.hd.adapter.ItemAdapter;
import com.hd.chat.image.CommentHelper;
import com.hd.chat.image.JsonParser;
import com.hd.chat.image.ResultChecker;
import com.hd.log.Logger;
import com.hd.manager.ChannelManager;
import com.hd.model.ApiResponse;
import com.hd.model.VideoComment;
import com.hd.model.CommentItem;
import com.hd.model.UserInfo;
import com.hd.model.VideoDetail;
import com.hd.model.VideoEntry;
import com.hd.api.AnchorApi;
import com.hd.util.InputMethodUtil;
import com.hd.util.KeyboardUtil;
import com.hd.util.ScreenLocker;
import com.hd.util.ScreenUtils;
import com.hd.util.ShareUtil;
import com.hd.util.StringUtil;
import com.hd.view.MarqueeTextView;
import com.hd.view.MyListView;
import com.hd.view.MyListView.OnFooterRefreshListener;
import com.hd.view.SharePopup;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

public class OrgVedioActivity extends BaseActivity {

	boolean prepared = false;

	/**
	 * Lets onResume skip seeking on the first resume, which follows onCreate before any pause has
	 * recorded a position.
	 */
	boolean firstResume = true;
	/**
	 * Playback position in milliseconds. togglePlay and onPause save it, resume paths seek back to
	 * it, and completion resets it to 0.
	 */
	int seekPosition = 0;
	/**
	 * Set by onPause so onResume restarts playback only if the video was running when the activity
	 * paused.
	 */
	boolean wasPlayingOnPause = false;

	/**
	 * Backing list shared with commentAdapter. It is cleared only when page 1 arrives, so footer
	 * pages append to it.
	 */
	ArrayList<VideoComment> comments = new ArrayList<VideoComment>();

	/**
	 * Comments requested per page. A page shorter than this turns off footer loading.
	 */
	int pageSize = 16;
	/**
	 * Next 1-based page to request. It advances after each non-empty page and goes back to 1 after
	 * a comment is posted.
	 */
	int page = 1;

	boolean playing = true;
	/**
	 * Makes onWindowFocusChanged attach the completion and error listeners only on the first focus
	 * gain.
	 */
	boolean firstFocus = true;
	/**
	 * Counts reloads started by the error listener. Once it reaches 3, errors are no longer
	 * retried.
	 */
	int retryCount = 0;
	boolean handlingError = false;
	/**
	 * Null when not running. startProgressTimer checks for null so it never runs two timers.
	 */
	Timer progressTimer;
	Timer timeTimer;

	VideoEntry videoEntry;
	VideoDetail videoDetail;

	private SharePopup sharePopup;
	public VideoView videoView;
	SeekBar progressSeek;
	SeekBar volumeSeek;
	RelativeLayout videoContainer;
	RelativeLayout controlBar;
	LinearLayout infoPanel;
	LinearLayout inputPanel;
	ImageView playIcon;
	ImageView playPauseButton;
	ImageView fullscreenIcon;
	ImageView fullscreenButton;
	TextView currentTime;
	TextView totalTime;
	EditText commentInput;
	TextView emptyView;
	MyListView commentList;
	GridView channelGrid;
	CheckedTextView likeButton;
	CheckedTextView commentButton;
	MarqueeTextView titleView;
	VideoCommentAdapter commentAdapter;
	ScreenLocker screenLocker;

	/**
	 * Converts seconds to HH:MM:SS with each part zero-padded to two digits. For 3725: 3725/3600 =
	 * 1 gives "01", 3725%3600 = 125 and 125/60 = 2 gives "02", 125%60 = 5 gives "05", so the
	 * result is "01:02:05". Hours above 99 print all their digits.
	 */
	private String formatTime(int time) {
		return (time / 3600 < 10 ? "0" + time / 3600: time / 3600)
				+ ":"
				+ (time % 3600 / 60 < 10 ? "0" + time % 3600 / 60: time % 3600
						/ 60)
				+ ":"
				+ (time % 3600 % 60 < 10 ? "0" + time % 3600 % 60
						: time % 3600 % 60);
	}

	/**
	 * Parses the detail only when both the call result and the server's ApiResponse report
	 * success; either failure shows the same toast. fillVideoDetail runs before loadComments, so
	 * playback starts before the comment request goes out. The progress dialog from
	 * loadVideoDetail is hidden first in every case.
	 */
	private void onVideoDetailLoaded(ApiResult result) {
		hideProgressDialog();
		if (ResultChecker.isSuccess(result)) {
			final ApiResponse resp = (ApiResponse) result.data;
			if (ResultChecker.isSuccess(resp)) {
				videoDetail = new VideoDetail(JsonParser.parseObject(resp
						.getData()));
				fillVideoDetail();
				loadComments();
			} else
				showToast(R.string.video_detail_result_bad);
		} else
			showToast(R.string.video_detail_result_bad);
	}

	private void onCommentsLoaded(ApiResult result) {
		// The footer spinner is only completed for later pages, which are the ones requested by a
		// footer pull after the first page has loaded.
		if (page > 1) {
			commentList.onFooterRefreshComplete();
		}
		if (ResultChecker.isSuccess(result)) {
			final ApiResponse resp = (ApiResponse) result.data;
			if (ResultChecker.isSuccess(resp)) {
				// Clearing on page 1 means a reload after posting replaces the list instead of
				// appending duplicates.
				if (page == 1) {
					comments.clear();
				}
				final JSONArray array = JsonParser.parseArray(resp.getData());
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						final VideoComment comment = new VideoComment(JsonParser
								.getJsonObject(array, i));
						comments.add(comment);
					}
					emptyView.setVisibility(View.GONE);
					// The adapter is created on the first non-empty page and afterwards only
					// notified, because it holds the same comments list.
					if (commentAdapter == null) {
						commentAdapter = new VideoCommentAdapter(this, comments);
						commentList.setAdapter(commentAdapter);
					} else {
						commentAdapter.notifyDataSetChanged();
					}
					// With pageSize 16, a page of 10 items still advances page, but it turns off
					// the footer so no further page is requested.
					page += 1;
					if (array.length() < pageSize) {
						commentList.footerEnabled = false;
					}
				} else {
					// An empty later page leaves page and the existing list unchanged. Only an
					// empty first page shows the empty view.
					if (page == 1) {
						emptyView.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	/**
	 * The checked state is flipped locally rather than read from the server, while the count comes
	 * from the "nums" field of the data (0 if absent).
	 */
	final void onLikeResult(ApiResult result) {
		if (ResultChecker.isSuccess(result)) {
			final ApiResponse resp = (ApiResponse) result.data;
			if (ResultChecker.isSuccess(resp)) {
				int nums = JsonParser.getInt(resp.getData(), "nums", 0);
				likeButton.setChecked(!likeButton.isChecked());
				likeButton.setText(nums + "");
			} else
				showMessage(resp.message);
		} else
			showToast(R.string.like_result_bad);
	}

	/**
	 * The pre-increment shows the new comment count immediately. Resetting page to 1 makes
	 * loadComments replace the list so the new comment appears.
	 */
	final void onCommentResult(ApiResult result) {
		if (ResultChecker.isSuccess(result)) {
			final ApiResponse resp = (ApiResponse) result.data;
			if (ResultChecker.isSuccess(resp)) {
				showToast(R.string.comment_result_ok);
				if (videoDetail != null) {
					commentButton.setText(String
							.valueOf(++videoDetail.commentCount));
				}
				page = 1;
				loadComments();
			} else
				showMessage(resp.message);
		} else
			showToast(R.string.comment_result_bad);
	}

	/**
	 * Must run after setContentView. It looks up every view the other methods use and registers
	 * the volume, touch and footer listeners.
	 */
	private void bindViews() {
		progressSeek = (SeekBar) findViewById(R.id.seekBar_progress);
		volumeSeek = (SeekBar) findViewById(R.id.seekBar_volume);
		videoView = (VideoView) findViewById(R.id.video_view);
		videoContainer = (RelativeLayout) findViewById(R.id.video_container);
		infoPanel = (LinearLayout) findViewById(R.id.layout_comment);
		inputPanel = (LinearLayout) findViewById(R.id.comment_layout2);
		controlBar = (RelativeLayout) findViewById(R.id.video_control_bar);
		playIcon = (ImageView) findViewById(R.id.play_img);
		currentTime = (TextView) findViewById(R.id.current_time);
		totalTime = (TextView) findViewById(R.id.total_time);
		commentInput = (EditText) findViewById(R.id.video_input);
		emptyView = (TextView) findViewById(R.id.no_comments_view);
		commentList = (MyListView) findViewById(R.id.comments_list);
		channelGrid = (GridView) findViewById(R.id.channel_grid);
		likeButton = (CheckedTextView) findViewById(R.id.video_like);
		commentButton = (CheckedTextView) findViewById(R.id.video_comment);
		titleView = (MarqueeTextView) findViewById(R.id.video_title);
		playPauseButton = (ImageView) findViewById(R.id.video_play_pause);
		fullscreenIcon = (ImageView) findViewById(R.id.screen_lock_unlock);
		fullscreenButton = (ImageView) findViewById(R.id.video_full);

		volumeSeek.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress is applied directly as the music-stream volume index. Flags 0 means no
				// system volume UI is shown.
				AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				am.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
			}
		});
		videoContainer.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN toggles the control bar. Returning false leaves the event
				// unconsumed by this listener.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					toggleControlBar();
				}
				return false;
			}
		});
		commentList.setonFooterRefreshListener(new OnFooterRefreshListener() {
			public void onFooterRefresh(MyListView view) {
				loadComments();
			}
		});
		initChannelGrid();
	}

	/**
	 * Shows a progress dialog that cannot be cancelled until onVideoDetailLoaded hides it. The
	 * callback acts only on index 1.
	 */
	private void loadVideoDetail() {
		showProgressDialog(R.string.loading, false, null);
		AnchorApi.getVideoDetail(MvApplication.getInstance().getUserInfo().userId,
				videoEntry.videoId,
				new CallSystem<Object>() {
					@Override
					protected void doProcess(int index, ApiResult result) {
						if (1 == index) {
							onVideoDetailLoaded(result);
						}
					}

					@Override
					protected void doFailed() {
						showToast(R.string.video_detail_load_failed);
					}
				});
	}

	/**
	 * The URI is set before startPlayback, so VideoView begins as soon as the media is prepared. A
	 * liked value of 0 means unchecked and any other value means checked.
	 */
	private void fillVideoDetail() {
		Logger.debug("playUril", "url:" + videoDetail.videoUrl);
		videoView.setVideoURI(Uri.parse(videoDetail.videoUrl));
		if (videoDetail.liked == 0) {
			likeButton.setChecked(false);
		} else {
			likeButton.setChecked(true);
		}
		likeButton.setText(String.valueOf(videoDetail.likeCount));
		commentButton.setText(String.valueOf(videoDetail.commentCount));
		titleView.setText(String.valueOf(videoDetail.title));
		startPlayback();
	}

	/**
	 * Requests the page currently in page. It is shared by the initial load, the footer pull,
	 * refreshComments and the post-comment reload.
	 */
	private void loadComments() {
		AnchorApi.getComments(videoEntry.videoId, page, pageSize,
				new CallSystem<Object>() {
					@Override
					protected void doProcess(int index, ApiResult result) {
						if (1 == index) {
							onCommentsLoaded(result);
						}
					}

					@Override
					protected void doFailed() {
						showToast(R.string.load_comments_failed);
					}
				});
	}

	/**
	 * Pausing saves the position and shows the overlay play icon. Resuming seeks back to that
	 * position and restarts the progress timer, which completion stops and which is a no-op if it
	 * is already running.
	 */
	private void togglePlay() {
		if (videoView.isPlaying()) {
			seekPosition = videoView.getCurrentPosition();
			playPauseButton.setImageResource(R.drawable.vplay);
			videoView.pause();
			playIcon.setVisibility(View.VISIBLE);
			playing = false;
		} else {
			playPauseButton.setImageResource(R.drawable.vpause);
			videoView.seekTo(seekPosition);
			videoView.start();
			startProgressTimer();
			playIcon.setVisibility(View.GONE);
			playing = true;
		}
	}

	/**
	 * Sends the like request only for a logged-in user; otherwise it shows a toast and sends
	 * nothing.
	 */
	private void onLikeClicked() {
		final UserInfo user = MvApplication.getInstance().getUserInfo();
		if (!user.isLoggedIn()) {
			showToast(R.string.login_first);
		} else {
			AnchorApi.likeVideo(videoEntry.videoId, user.userId, user.token,
					new CallSystem<Object>() {
						@Override
						protected void doProcess(int index, ApiResult result) {
							if (1 == index) {
								onLikeResult(result);
							}
						}

						@Override
						protected void doFailed() {
							showToast(R.string.like_result_bad);
						}
					});
		}
	}

	/**
	 * Hiding the grid also hides the keyboard and refocuses the input. Showing it opens the
	 * keyboard on the input first.
	 */
	private void toggleChannelPanel() {
		if (channelGrid.getVisibility() == View.VISIBLE) {
			channelGrid.setVisibility(View.GONE);
			KeyboardUtil.hideKeyboard(this);
			commentInput.requestFocus();
		} else {
			InputMethodUtil.showKeyboard(this, commentInput);
			channelGrid.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Must run after bindViews. btnClick and onBackPressed read and write screenLocker.locked, so
	 * it has to exist before they can run.
	 */
	void initScreenLocker() {
		screenLocker = new ScreenLocker(this);
		screenLocker.enable();
	}

	/**
	 * Timer tasks run off the UI thread, so view changes from them go through runOnUiThread.
	 */
	void setVisibilityOnUi(final View view, final int visibility) {
		runOnUiThread(new Runnable() {
			public void run() {
				view.setVisibility(visibility);
			}
		});
	}

	void setTextOnUi(final TextView view, final String text) {
		runOnUiThread(new Runnable() {
			public void run() {
				view.setText(text);
			}
		});
	}

	/**
	 * Only a LinearLayout is tested; null or any other view counts as inside (false). The
	 * comparisons are strict, so for a view at y=800 with height 100, a touch at y=850 is inside,
	 * while y=800 or y=900 counts as outside.
	 */
	public boolean isTouchOutside(View pView, MotionEvent pMotionEvent) {
		if (pView != null && pView instanceof LinearLayout) {
			int[] location = new int[] { 0, 0 };
			pView.getLocationInWindow(location);
			int x = location[0];
			int y = location[1];
			int bottom = y + pView.getHeight();
			int right = x + pView.getWidth();
			if (pMotionEvent.getX() > x && pMotionEvent.getX() < right
					&& pMotionEvent.getY() > y && pMotionEvent.getY() < bottom) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Reloads the current page without resetting it to 1.
	 */
	protected void refreshComments() {
		loadComments();
	}

	/**
	 * Hides the channel grid, shows the input panel and moves focus to the input, whose hint tells
	 * the user whether this is a new comment or a reply.
	 */
	void showCommentInput(String text) {
		channelGrid.setVisibility(View.GONE);
		inputPanel.setVisibility(View.VISIBLE);
		KeyboardUtil.hideKeyboard(this);
		commentInput.requestFocus();
		commentInput.setHint(text);
	}

	/**
	 * Dispatches clicks from many views by their id.
	 */
	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.video_back:
			onBackPressed();
			break;
		case R.id.video_load:
			toggleChannelPanel();
			break;
		case R.id.video_play_pause:
			togglePlay();
			break;
		case R.id.play_img:
			togglePlay();
			break;
		case R.id.video_share:
			// Sharing needs the loaded detail; until it arrives the click does nothing.
			if (videoDetail == null) {
				break;
			}
			ShareUtil.share(this, getString(R.string.share_subject,
					KeyboardUtil.getAppName()), videoDetail.title + "",
					videoDetail.summary + "", videoDetail.shareUrl + "");
			break;
		case R.id.video_like:
			onLikeClicked();
			break;
		case R.id.layout_share_btn:
			// Skips when the detail is missing or the popup is already open. The popup is built
			// once and reused; its listener passes the title, summary and share URL to
			// ShareUtil.wx and then dismisses the dialog.
			if (videoDetail == null || sharePopup != null && sharePopup.isShowing()) {
				break;
			}
			if (sharePopup == null) {
				sharePopup = new SharePopup(this, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ShareUtil.wx(OrgVedioActivity.this, true, videoDetail.title + "",
								videoDetail.summary + "", videoDetail.shareUrl + "");
						dialog.dismiss();
					}
				});
			}
			sharePopup.show(view);
			break;
		case R.id.video_comment:
			// An empty tag means the send path appends nothing to the typed text.
			commentInput.setTag("");
			showCommentInput("评论视频");
			break;
		case R.id.countent:
			// The clicked view's tag must hold a VideoComment. Its quoted text is kept in the
			// input's tag and later appended to the reply, so typing "ok" sends "ok//@name: text".
			VideoComment comment = (VideoComment) view.getTag();
			commentInput.setTag("//@" + comment.userName + ": "
					+ comment.content);
			showCommentInput("回复 " + comment.userName + " :");
			break;
		case R.id.send_btn:
			// Not being logged in returns at once. Empty text shows a toast and keeps the panel
			// open.
			UserInfo user = MvApplication.getInstance().getUserInfo();
			if (!user.isLoggedIn()) {
				showToast(R.string.login_first);
				return;
			}
			String content = commentInput.getText().toString();
			if (StringUtil.isEmpty(content)) {
				showToast(R.string.comment_empty);
			} else {
				// hideCommentInput clears the input, which is why content is read before it is
				// called.
				hideCommentInput();
				AnchorApi.addComment(videoEntry.videoId, user.userId, user.token,
						content + commentInput.getTag().toString(),
						new CallSystem<Object>() {
							@Override
							protected void doProcess(int index,
									ApiResult result) {
								if (1 == index) {
									onCommentResult(result);
								}
							}

							@Override
							protected void doFailed() {
								showToast(R.string.comment_result_bad);
							}
						});
			}
			break;
		case R.id.item_play:
			// The clicked view's tag must hold a CommentItem.
			CommentHelper.mentionUser((CommentItem) view.getTag(), commentInput);
			break;
		case R.id.screen_lock_unlock:
			// The message is chosen from the state before the flip on the next line.
			if (screenLocker.locked) {
				showMessage("屏幕解锁");
			} else {
				showMessage("屏幕锁定");
			}
			screenLocker.locked = screenLocker.locked ? false : true;
			break;
		case R.id.video_full:
			screenLocker.toggle();
			break;
		default:
			break;
		}
	}

	/**
	 * A down event outside the visible input panel hides the keyboard and the panel and is
	 * consumed, so the tap does not reach the views underneath. Other events go to the window
	 * first and fall back to onTouchEvent.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean flag = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View panel = this.inputPanel;
			if ((isTouchOutside(panel, event))
					&& (panel.getVisibility() == View.VISIBLE)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(
							panel.getWindowToken(), 0);
					this.inputPanel.setVisibility(View.GONE);
					return true;
				}
				return super.dispatchTouchEvent(event);
			}
			return super.dispatchTouchEvent(event);
		}
		if (getWindow().superDispatchTouchEvent(event)) {
			flag = true;
		} else {
			return onTouchEvent(event);
		}
		return flag;
	}

	/**
	 * Channels are read from ChannelManager once, when the views are bound.
	 */
	void initChannelGrid() {
		ItemAdapter adapter = new ItemAdapter(this, ChannelManager
				.getInstance().getChannels());
		channelGrid.setAdapter(adapter);
	}

	void toggleInfoPanel() {
		if (infoPanel.getVisibility() == View.VISIBLE) {
			infoPanel.setVisibility(View.GONE);
		} else {
			infoPanel.setVisibility(View.VISIBLE);
		}
	}

	void toggleControlBar() {
		if (controlBar.getVisibility() == View.VISIBLE) {
			controlBar.setVisibility(View.GONE);
		} else {
			controlBar.setVisibility(View.VISIBLE);
		}
	}

	void hideCommentInput() {
		inputPanel.setVisibility(View.GONE);
		commentInput.setText("");
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(inputPanel.getWindowToken(), 0);
		}
	}

	/**
	 * A Timer is only created when none exists, so repeated calls never add a second one. Every
	 * 100 ms it computes progress as position*100/duration. For example, 30000 ms of 120000 ms
	 * gives 25. Math.max(1, …) avoids dividing by a duration of 0 or less before the media is
	 * prepared.
	 */
	void startProgressTimer() {
		if (progressTimer == null) {
			setVisibilityOnUi(progressSeek, View.VISIBLE);
			progressTimer = new Timer();
			progressTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						public void run() {
							int bufferProgress = videoView
									.getBufferPercentage();// 获取视频缓冲百分比
							int playProgress = videoView.getCurrentPosition()
									* 100
									/ Math.max(1, videoView.getDuration());
							progressSeek.setProgress(playProgress);
							if (videoView.isPlaying()) {
								playIcon.setVisibility(View.GONE);
							} else {
								playIcon.setVisibility(View.VISIBLE);
							}
							currentTime.setText(formatTime(videoView
									.getCurrentPosition() / 1000));
						}
					});
				}
			}, 0, 100);
		}
	}

	/**
	 * A cancelled Timer cannot be rescheduled, so the field is nulled to let startProgressTimer
	 * create a new one.
	 */
	void stopProgressTimer() {
		setVisibilityOnUi(progressSeek, View.GONE);
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
	}

	/**
	 * Height is width × 3/4, so a 1080 px wide screen gives an 810 px tall container. It runs on
	 * create and on every orientation change, so landscape uses the landscape width.
	 */
	void updateVideoLayout() {
		screenWidth = ScreenUtils.getScreenWidth(this);
		videoContainer.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (int) (screenWidth * 3 / 4.0f)));
	}

	void startPlayback() {
		videoView.start();
		startTimeTimer();
		startProgressTimer();
	}

	/**
	 * Unlike the progress timer, an existing Timer is reused and each call schedules one more
	 * task. Each task rewrites the total time from videoDetail.duration (seconds) every second, so
	 * it may only start after the detail has loaded.
	 */
	void startTimeTimer() {
		if (timeTimer == null) {
			timeTimer = new Timer();
		}
		timeTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						totalTime.setText(formatTime(videoDetail.duration));
					}
				});
			}
		}, 0, 1000);
	}

	void stopTimeTimer() {
		if (timeTimer != null) {
			timeTimer.cancel();
			timeTimer = null;
		}
	}

	/**
	 * Forwards the result to the social SDK's SSO handler registered for this request code, so a
	 * share login can complete.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * In landscape, back returns to portrait and clears the lock instead of leaving. Portrait is
	 * also stored in lastOrientation.
	 */
	@Override
	public void onBackPressed() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			screenLocker.lastOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			screenLocker.locked = false;
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Landscape sets the fullscreen and no-limits window flags and shows the lock icon. Portrait
	 * clears both flags and hides it. Both paths then resize the video container.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			fullscreenIcon.setVisibility(View.VISIBLE);
			fullscreenButton.setImageResource(R.drawable.halfscreen);
		} else {
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			fullscreenIcon.setVisibility(View.GONE);
			fullscreenButton.setImageResource(R.drawable.pto);
		}
		updateVideoLayout();
	}

	/**
	 * The "ext_normal" extra must be a VideoEntry, because its videoId keys every request.
	 * bindViews must precede updateVideoLayout and initScreenLocker, which use the views, and the
	 * detail request goes last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		setContentView(R.layout.activity_normal);
		videoEntry = (VideoEntry) getIntent().getSerializableExtra("ext_normal");
		bindViews();
		updateVideoLayout();
		initScreenLocker();
		loadVideoDetail();
	}

	/**
	 * Cancelling both timers stops their tasks from posting work after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		stopTimers();
		super.onDestroy();
	}

	/**
	 * Any key pressed while the grid is visible only closes the grid. Returning false skips super,
	 * so back does not also leave the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (channelGrid != null
				&& channelGrid.getVisibility() == View.VISIBLE) {
			channelGrid.setVisibility(View.GONE);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (videoView.isPlaying()) {
			wasPlayingOnPause = true;
			seekPosition = videoView.getCurrentPosition();
			videoView.pause();
		} else {
			wasPlayingOnPause = false;
		}
	}

	/**
	 * The first resume follows onCreate and is skipped. Later resumes seek to the position saved
	 * in onPause and restart only if the video was playing then.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (firstResume) {
			firstResume = !firstResume;
		} else {
			if (wasPlayingOnPause) {
				videoView.seekTo(seekPosition);
				videoView.start();
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			if (firstFocus) {
				firstFocus = false;

				videoView
						.setOnCompletionListener(new OnCompletionListener() {
							// On completion it rewinds to 0, shows the full duration as the
							// current time, shows the play icon and stops the progress timer.
							public void onCompletion(MediaPlayer mp) {
								seekPosition = 0;
								currentTime
										.setText(formatTime(videoDetail.duration));
								playIcon.setVisibility(View.VISIBLE);
								progressSeek.setProgress(0);
								videoView.seekTo(0);
								playing = false;
								stopProgressTimer();
							}
						});
				videoView
						.setOnErrorListener(new OnErrorListener() {
							// Up to 3 errors are retried by reloading the detail URL and starting
							// again. After that it returns false, leaving the error to VideoView's
							// default handling.
							public boolean onError(MediaPlayer mp, int what,
									int extra) {
								if (retryCount >= 3) {
									return false;
								}
								handlingError = true;
								retryCount = retryCount + 1;
								startProgressTimer();
								playIcon.setVisibility(View.GONE);
								String vUrl = videoDetail.videoUrl;
								Logger.debug("TAG", vUrl);
								videoView.setVideoURI(Uri.parse(vUrl));
								videoView.start();
								handlingError = false;
								return true;
							}
						});
			}
		}
	}

	void stopTimers() {
		stopTimeTimer();
		stopProgressTimer();
	}

}
