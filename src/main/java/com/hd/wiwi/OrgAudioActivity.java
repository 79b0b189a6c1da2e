/*
 * Plays a list of songs passed in the intent with MediaPlayer, and shows and posts comments on the
 * current song. onCreate reads the list and start index, binds the views, requests the first
 * comment page and prepares the first song asynchronously. playState tracks the player through
 * uninit, prepare, play, pause, stop and release; play, pause, stop and releasePlayer check it
 * before touching mediaPlayer. Moving to another song, by button or on completion in loop or
 * random mode, goes through loadCurrentSong, which rebinds the labels, refreshes comments and
 * restarts preparation. A successful post sets the result code that is returned on back.
 */
package com.hd.wiwi;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.net.http.ApiResult;
import com.hd.adapter.CommentAdapter;
import com.hd.adapter.ItemAdapter;
import com.hd.chat.image.CommentHelper;
import com.hd.chat.image.ImageLoaderUtil;
import com.hd.chat.image.ResultChecker;
import com.hd.manager.ChannelManager;
import com.hd.model.ApiResponse;
import com.hd.model.CommentActionListener;
import com.hd.model.CommentItem;
import com.hd.model.CommentList;
import com.hd.model.Comment;
import com.hd.model.PlayMode;
import com.hd.model.PlayState;
import com.hd.model.Song;
import com.hd.model.UserInfo;
import com.hd.api.ApiClient;
import com.hd.util.InputMethodUtil;
import com.hd.util.KeyboardUtil;
import com.hd.util.StringUtil;
import com.hd.util.TimeUtil;
import com.hd.view.MyListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class OrgAudioActivity extends BaseActivity implements CommentActionListener {
    /**
     * Created in initPlayer and set to null by releasePlayer, so it only exists between onCreate
     * and onDestroy.
     */
    MediaPlayer mediaPlayer;

    Song currentSong;
    UserInfo currentUser;

    TextView titleView;
    TextView artistView;
    TextView progressView;
    ImageView avatarView;
    ImageView playModeButton;
    ImageView prevButton;
    ImageView playButton;
    ImageView nextButton;
    ProgressBar loadingBar;
    CheckedTextView commentCountView;
    EditText commentEdit;
    ImageView clearButton;
    GridView emojiGrid;

    CommentAdapter commentAdapter;
    /**
     * The same list is handed to CommentAdapter in initViews; the refresh callback clears it
     * before new data is added.
     */
    ArrayList commentData;
    MyListView commentList;

    LinearLayout commentLayout;

    List playList;
    /**
     * Zero-based index into playList; the prev, next and random methods move it and then read
     * currentSong from it.
     */
    int position;

    /**
     * Page size sent with every comment request; a page shorter than this ends footer loading.
     */
    int pageSize = 16;
    /**
     * Next page to request. refreshComments resets it to 1, and each successful callback
     * increments it.
     */
    int pageIndex = 1;

    /**
     * Playback state that play, pause, stop and releasePlayer check before calling mediaPlayer, so
     * the player is never driven from a state they do not accept.
     */
    PlayState playState = PlayState.uninit;

    /**
     * Lets onResume tell the resume that follows onCreate apart from later ones.
     */
    boolean firstResume = true;
    private PlayMode playMode = PlayMode.singleLoop;

    /**
     * Set by reloadComments so that onCommentsLoaded knows a footer load is pending.
     */
    boolean refreshing = false;

    int playedSeconds = 0;
    String totalTime = "00:00";
    /**
     * Recreated on each start because a cancelled java.util.Timer cannot schedule again.
     */
    Timer progressTimer;

    /**
     * Keeps addEmptyView from adding a second empty view to the list's parent.
     */
    boolean emptyViewAdded = false;
    boolean autoPlay = false;

    /**
     * Stays 0 until a comment is posted; onBackPressed hands it to setResult.
     */
    int resultCode;

    private void playPrevious() {
        if (playList.size() <= 1) {
            showToast("没有上一首");
        } else {
            // Wraps to the end: with 5 songs and position 0 the new position is 4.
            position = position - 1 >= 0 ? position - 1 : playList.size() - 1;
            currentSong = (Song) playList.get(position);
            // 加载当前歌曲
            loadCurrentSong();
            autoPlay = true;
        }
    }

    private void playNext() {
        if (playList.size() <= 1) {
            showToast("没有下一首");
        } else {
            // Wraps to the start: with 5 songs and position 4 the new position is 0.
            position = position + 1 < playList.size() ? position + 1 : 0;
            currentSong = (Song) playList.get(position);
            loadCurrentSong();
            autoPlay = true;
        }
    }

    private void playRandom() {
        // With a single song there is nothing to pick, so the current song is loaded and prepared
        // again.
        if (playList.size() <= 1) {
            loadCurrentSong();
            autoPlay = true;
        } else {
            // The clock modulo the list size picks the index, e.g. a time ending in 1237 with 5
            // songs gives 2; this may pick the song that just played.
            position = (int) (System.currentTimeMillis() % playList.size());
            currentSong = (Song) playList.get(position);
            loadCurrentSong();
            autoPlay = true;
        }
    }

    /**
     * Handles the first page after refreshComments, replacing the list contents rather than
     * appending to them.
     */
    void onCommentsRefreshed(ApiResult apiResult) {
        if (apiResult.code == ApiResult.OK) {
            ApiResponse result = (ApiResponse) apiResult.data;
            if (ResultChecker.isSuccess(result)) {
                CommentList wrapper = new CommentList(result.getData());
                List comments = wrapper.list;
                // Old comments are dropped first, so the first page of the new request replaces
                // what was shown.
                commentData.clear();

                if (comments != null) {
                    // A short page means it is also the last, e.g. 10 comments with pageSize 16
                    // stops the footer from loading more.
                    if (comments.size() < pageSize)
                        commentList.canLoadMore = false;
                }

                if (comments != null) {
                    commentAdapter.addData(comments);
                }

                // After a refresh pageIndex goes from 1 to 2, so the next footer load asks for the
                // second page.
                pageIndex++;

                // Scrolls back to the top so the refreshed first page is in view.
                commentList.requestFocusFromTouch();
                commentList.setSelection(0);

                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Handles a first or footer-loaded page, appending it to what is already shown.
     */
    void onCommentsLoaded(ApiResult apiResult) {
        if (refreshing) {
            refreshing = false;
            commentList.finishLoadMore();
        }

        // Runs on every response, so the empty text can appear only once a first answer has
        // arrived.
        addEmptyView();

        if (apiResult.code == ApiResult.OK) {
            ApiResponse result = (ApiResponse) apiResult.data;
            if (ResultChecker.isSuccess(result)) {
                CommentList wrapper = new CommentList(result.getData());
                List comments = wrapper.list;

                if (comments != null) {
                    if (comments.size() < pageSize)
                        commentList.canLoadMore = false;
                }

                if (comments != null) {
                    // Unlike the refresh path the list is not cleared, so this page follows the
                    // ones already loaded.
                    commentAdapter.addData(comments);
                }

                pageIndex++;
            }
        }
    }

    void onCommentPosted(ApiResult apiResult) {
        if (apiResult.code == ApiResult.OK) {
            ApiResponse result = (ApiResponse) apiResult.data;

            if (ResultChecker.isSuccess(result)) {
                // Only a successful post changes the result code; a failed post leaves it as it
                // was.
                resultCode = 1003;
                showToast("评论成功");
                incrementCommentCount();
                // Reloads from the first page so the new comment is shown; the count label was
                // already raised locally.
                refreshComments();
            } else {
                showToast("" + result.message);
            }
        } else {
            showToast("评论失败");
        }
    }

    /**
     * Requires initData to have run, because currentUser and currentSong are read here.
     */
    private void initViews() {
        initTitleBar();
        loadingBar = (ProgressBar) findViewById(R.id.audio_play_progress);

        avatarView = (ImageView) findViewById(R.id.work_detail_avatar);
        titleView = (TextView) findViewById(R.id.work_detail_name);
        artistView = (TextView) findViewById(R.id.work_detail_time);
        progressView = (TextView) findViewById(R.id.play_progress_view);
        playModeButton = (ImageView) findViewById(R.id.play_mode_button);
        prevButton = (ImageView) findViewById(R.id.prev_button);
        playButton = (ImageView) findViewById(R.id.play_button);
        nextButton = (ImageView) findViewById(R.id.next_button);
        clearButton = (ImageView) findViewById(R.id.clear_button);
        commentList = (MyListView) findViewById(R.id.comment_listview);
        emojiGrid = (GridView) findViewById(R.id.content_grid);

        commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
        commentEdit = (EditText) findViewById(R.id.comment_edittext);
        commentEdit.addTextChangedListener(new CommentTextWatcher(this));

        commentCountView = (CheckedTextView) findViewById(R.id.pop_up_view);

        commentList.setonFooterRefreshListener(new CommentRefreshListener(this));
        commentData = new ArrayList<>();
        // The adapter is built over commentData, which the callbacks fill.
        commentAdapter = new CommentAdapter(this, commentData);
        commentList.setAdapter(commentAdapter);

        ImageLoaderUtil.display(currentUser.avatar, avatarView, ImageLoaderUtil.roundedOptions);

        bindSong();

        titleText.setText("音乐播放");

        initEmojiGrid();
    }

    /**
     * Uses the current pageIndex without resetting it, so it serves both the first load and footer
     * loads.
     */
    private void loadComments() {
        ApiClient.getComments(currentSong.id, 1003, pageIndex, pageSize, new CommentLoadCallback(this));
    }

    /**
     * Cycles single loop, loop, random and back to single loop, changing the icon and showing a
     * toast each time.
     */
    private void switchPlayMode() {
        if (playMode == PlayMode.singleLoop) {
            playMode = PlayMode.loopPlay;
            playModeButton.setImageResource(R.drawable.btn_loop_selector);
            showToast("循环播放");
        } else if (playMode == PlayMode.loopPlay) {
            playMode = PlayMode.randomPlay;
            playModeButton.setImageResource(R.drawable.btn_random_selector);
            showToast("随机播放");
        } else if (playMode == PlayMode.randomPlay) {
            playMode = PlayMode.singleLoop;
            playModeButton.setImageResource(R.drawable.btn_single_loop_selector);
            showToast("单曲循环");
        }
    }

    /**
     * In stop the current song is loaded again and plays once prepared. Taps in any other state
     * (uninit, release) are ignored.
     */
    private void togglePlay() {
        if (playState == PlayState.prepare || playState == PlayState.pause) {
            play();
        } else if (playState == PlayState.play) {
            pause();
        } else if (playState == PlayState.stop) {
            autoPlay = true;
            playUrl(currentSong.url);
        }
    }

    /**
     * Swaps the emoji grid and the soft keyboard, so at most one of them is shown by this toggle.
     */
    private void toggleEmojiPanel() {
        if (emojiGrid
                .getVisibility() == View.VISIBLE) {
            emojiGrid.setVisibility(View.GONE);
            KeyboardUtil.showKeyboard(this);
            commentEdit.requestFocus();
        } else {
            InputMethodUtil.hideKeyboard(this, commentEdit);
            emojiGrid
                    .setVisibility(View.VISIBLE);
        }
    }

    void initData() {
        playList = (List) getIntent().getSerializableExtra("ext_normal");
        position = getIntent().getIntExtra("ext_normal2", position);

        // The index extra is taken as one-based: an extra of 3 selects playList.get(2).
        position--;
        currentSong = (Song) playList.get(position);
        currentUser = (UserInfo) getIntent().getSerializableExtra("ext_normal3");
    }

    /**
     * msg.what is read as elapsed milliseconds and shown beside totalTime.
     */
    @Override
    protected void handleMessage(Message msg) {
        int ms = msg.what;
        progressView.setText(TimeUtil.formatDuration(ms) + "/" + totalTime);
    }

    /**
     * Called with false when preparation starts, so prev, play and next cannot be tapped while the
     * player is loading.
     */
    void setControlsEnabled(boolean enable) {
        playButton.setEnabled(enable);
        prevButton.setEnabled(enable);
        nextButton.setEnabled(enable);
    }

    /**
     * Compares window coordinates of the view with the touch point. It is only true for a
     * LinearLayout; null or any other view gives false. Edges count as outside: a layout at top
     * 1500 with height 200 treats y 1600 as inside and y 1500 as outside.
     */
    public boolean isOutsideView(View v, MotionEvent event) {
        boolean isOutside = false;
        if (v != null && (v instanceof LinearLayout)) {
            int leftTop[] = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int left = leftTop[0];
            int right = left + v.getWidth();
            // 按下点是否在以上位置，不是则视为外部点击
            if (!(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom)) {
                // 点下的是外部View
                isOutside = true;
            }
        }
        return isOutside;
    }

    /**
     * Shows currentUser's nickname under the song name, with the current song's comment count.
     */
    void bindSong() {
        titleView.setText(currentSong.name);
        artistView.setText(currentUser.nickName);
        commentCountView.setText(currentSong.commentCount + "");
    }

    /**
     * Callers set the edit's tag first; this only opens the input bar, keyboard and hint.
     */
    void showCommentHint(String hint) {
        emojiGrid.setVisibility(View.GONE);
        commentLayout.setVisibility(View.VISIBLE);
        KeyboardUtil.showKeyboard(this);
        commentEdit.requestFocus();
        commentEdit.setHint(hint);
    }

    /**
     * Dispatches taps by view id.
     */
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;

            case R.id.prev_button:
                playPrevious();
                break;

            case R.id.next_button:
                playNext();
                break;

            case R.id.play_button:
                togglePlay();
                break;

            case R.id.emoji_button:
                toggleEmojiPanel();
                break;

            case R.id.choos_send_2:
                submitComment();
                break;

            case R.id.play_mode_button:
                switchPlayMode();
                break;

            case R.id.clear_button:
                commentEdit.setText("");
                break;

            case R.id.pop_up_view:
                // Tag 0 is passed as the target by submitComment when commenting on the song
                // itself.
                commentEdit.setTag(0);
                showCommentHint("评论音乐");
                break;

            case R.id.comment_reply_text:
                Comment comment = (Comment) v.getTag();
                // For a reply the tapped comment's id becomes the tag, which submitComment sends
                // with the post.
                commentEdit.setTag(comment.commentId);
                showCommentHint("回复 " + comment.userName + " :");
                break;

            case R.id.item_play:
                CommentItem commentItem = (CommentItem) v.getTag();
                // Inserts the tapped emoji grid item into the comment text.
                CommentHelper.insertItem(commentItem, commentEdit);
                break;
        }
    }

    protected void reloadComments() {
        // The flag tells onCommentsLoaded to finish the footer loading state.
        refreshing = true;
        loadComments();
    }

    // 播放网络音频
    public void playUrl(String url) {
        try {
            // 重置已经准备了
            mediaPlayer.reset();
            // reset above returns the player to the idle state from any state, which setDataSource
            // requires.
            mediaPlayer.setDataSource(this, Uri.parse(url));
            // prepareAsync returns at once; playState is prepare until play() moves it on. If an
            // exception is thrown, it is only logged, playState is not updated and the controls
            // stay enabled, so another song can be picked.
            mediaPlayer.prepareAsync();
            // Disabled here and set back only by code that reacts to preparation.
            setControlsEnabled(false);
            playState = PlayState.prepare;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the empty view only on the first call. commentList's parent must be a RelativeLayout,
     * or the cast throws.
     */
    void addEmptyView() {
        if (!emptyViewAdded) {
            emptyViewAdded = true;
        } else {
            return;
        }

        TextView emptyView = new TextView(this);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        emptyView.setText("没有评论");
        emptyView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        // Starts hidden; once setEmptyView is called, the list shows it or hides it depending on
        // whether the adapter is empty.
        emptyView.setVisibility(View.GONE);
        ((RelativeLayout) commentList.getParent()).addView(emptyView);
        commentList.setEmptyView(emptyView);
    }

    /**
     * A down tap outside the visible comment bar hides the keyboard and the bar and is consumed,
     * so the views under the tap do not react.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = commentLayout;
            if (isOutsideView(v, event)) {
                if (v.getVisibility() == View.VISIBLE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        commentLayout.setVisibility(View.GONE);
                        return true;
                    }
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // For all other actions this does what Activity.dispatchTouchEvent does beyond its
        // ACTION_DOWN step.
        return getWindow().superDispatchTouchEvent(event) || onTouchEvent(
                event);
    }

    void initEmojiGrid() {
        ItemAdapter emojiAdapter = new ItemAdapter(this, ChannelManager.getInstance().getItems());
        emojiGrid.setAdapter(emojiAdapter);
    }

    /**
     * Starts comments again from page 1 and re-enables footer loading, which an earlier short page
     * may have turned off.
     */
    void refreshComments() {
        pageIndex = 1;
        commentList.canLoadMore = true;
        ApiClient.getComments(currentSong.id, 1003, pageIndex, pageSize, new CommentRefreshCallback(this));
    }

    // submit comment
    void submitComment() {
        // Checks login before content, so a logged-out user gets the login message even with text
        // typed.
        UserInfo currUser = MvApplication.getInstance().getCurrentUser();

        if (currUser.isLogin()) {
            String content = commentEdit.getText().toString();
            if (!StringUtil.isEmpty(content)) {
                // The text was read on the line above; this call clears the edit, so the order
                // matters. The edit's tag is not touched by the clear.
                hideCommentInput();

                // The edit's tag, 0 or a comment id, is the reply target sent with the post.
                ApiClient.postComment(currentSong.id, 1003, currUser.userId, currUser.token, content, (Integer) commentEdit.getTag(),
                        new CommentPostCallback(this));
            } else {
                showToast(R.string.comment_nocontent);
            }
        } else {
            showToast(R.string.comment_errorlogin);
        }
    }

    /**
     * Raises the shown count locally instead of refetching the song.
     */
    void incrementCommentCount() {
        currentSong.commentCount++;
        commentCountView.setText(currentSong.commentCount + "");
    }

    void hideCommentInput() {
        commentLayout.setVisibility(View.GONE);
        commentEdit.setText("");

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(commentLayout.getWindowToken(), 0);
        }
    }

    /**
     * Stopping first means only one timer ever runs. The task fires at once and then every 1000 ms
     * on the timer's own thread.
     */
    void startProgressTimer() {
        stopProgressTimer();
        if (progressTimer == null) {
            progressTimer = new Timer();
        }
        progressTimer.schedule(new ProgressTask(this), 0, 1000);
    }

    void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * Acts only in prepare or pause; in any other state the tap is ignored.
     */
    public void play() {
        if (playState == PlayState.prepare || playState == PlayState.pause) {
            mediaPlayer.start();
            // The timer starts only on the first start after preparing; pause does not stop it, so
            // resuming from pause would otherwise start a second one.
            if (playState == PlayState.prepare) {
                startProgressTimer();
            }
            playButton.setImageResource(R.drawable.btn_pause_normal);
            playState = PlayState.play;
        }
    }

    @Override
    public void onBackPressed() {
        // Must come before super, which finishes the activity and delivers the result.
        setResult(resultCode);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);

        // Order matters: initViews reads the data loaded here, loadComments needs currentSong, and
        // initPlayer calls playUrl, which uses the play and navigation buttons found in initViews.
        initData();

        initViews();

        loadComments();

        initPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player; after this mediaPlayer is null.
        releasePlayer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean x;
        if (emojiGrid != null
                && emojiGrid.getVisibility() == View.VISIBLE) {

            emojiGrid.setVisibility(View.GONE);
            // While the emoji grid is open, any key only closes it. super is skipped, so a back
            // press does not start tracking and does not close the screen.
            return false;
        }
        x = super.onKeyDown(keyCode, event);
        return x;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only if playing; onResume resumes from pause.
        pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume follows onCreate, before anything is prepared, so it is skipped.
        // Later resumes play again what onPause paused, and also a song the user had paused; a
        // song still preparing is left to its prepared listener.
        if (firstResume) {
            firstResume = false;
        } else if (playState == PlayState.pause) {
            play();
        }
    }

    public void initPlayer() {
        // 第一步 创建MediaPlayer
        mediaPlayer = new MediaPlayer();
        // 设置准备监听
        mediaPlayer.setOnPreparedListener(new PreparedListener(this));
        // 设置播放结束监听
        mediaPlayer.setOnCompletionListener(new CompletionListener(this));

        // Listeners are set before preparing, so the prepared and completion callbacks reach this
        // activity.
        playUrl(currentSong.url);
    }

    /**
     * Does nothing unless playing, so calling it from onPause while preparing or stopped is
     * harmless.
     */
    public void pause() {
        if (playState == PlayState.play) {
            // 只有在播放的情况下才点暂停
            // 第二步：暂停
            mediaPlayer.pause();
            playState = PlayState.pause;
            playButton.setImageResource(R.drawable.btn_play_normal);
        }
    }

    /**
     * Called when a song ends. The timer is stopped here, and the play mode decides what follows.
     */
    void onPlaybackComplete() {
        playState = PlayState.stop;
        playButton.setImageResource(R.drawable.btn_play_normal);

        stopProgressTimer();

        if (playMode == PlayMode.singleLoop) {
            // Marking the state as prepare lets play() start again from the beginning and restart
            // the timer that was just stopped.
            playState = PlayState.prepare;
            play();
        } else if (playMode == PlayMode.loopPlay) {
            playNext();
        } else if (playMode == PlayMode.randomPlay) {
            playRandom();
        }
    }

    /**
     * After stop the player must be prepared again, which togglePlay does through playUrl.
     */
    public void stop() {
        if (playState == PlayState.pause || playState == PlayState.play) {
            // 停止了还能从头播放
            // 停止MediaPlayer
            mediaPlayer.stop();
            playState = PlayState.stop;
            // 停止时再按播放
            // 要调用mediaPlayer.prepare();
            stopProgressTimer();
            playButton.setImageResource(R.drawable.btn_play_normal);
        }
    }

    public void releasePlayer() {
        // Does nothing in release. Afterwards mediaPlayer is null, so any further play or pause
        // would need initPlayer to run again.
        if (playState == PlayState.pause || playState == PlayState.uninit
                || playState == PlayState.play
                || playState == PlayState.stop || playState == PlayState.prepare) {
            // 一旦释放了，现在的框架就不能再用了
            // 则应该在onDestory方法调用
            // 释放MediaPlayer
            mediaPlayer.release();
            playState = PlayState.release;
            mediaPlayer = null;
            stopProgressTimer();
        }
    }

    /**
     * Switches the screen to currentSong: labels, then comments for its id, then the player.
     */
    void loadCurrentSong() {
        bindSong();
        refreshComments();
        // stop acts only in play or pause; a song still preparing is handled by the reset inside
        // playUrl.
        stop();
        playUrl(currentSong.url);
    }
}
