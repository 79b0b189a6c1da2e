/*
 * Shows one trend post passed in the intent, with its author, time, text, comment count and, for
 * type 4, a picture sized to the screen. onCreate sizes the picture limit, reads the intent, binds
 * the views and loads up to 800 comments in one request into an SNSTextView. Taps on names or
 * comments in that view, or on the comment button, open an input bar whose edit tag holds the
 * reply target. Posting sends the text with that tag, refreshes the comments, and sets the result
 * code returned on back.
 */
package com.hd.wiwi;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.net.http.ApiResult;
import com.hd.adapter.ItemAdapter;
import com.hd.chat.image.CommentHelper;
import com.hd.chat.image.ImageLoaderUtil;
import com.hd.chat.image.ResultChecker;
import com.hd.manager.ChannelManager;
import com.hd.model.ApiResponse;
import com.hd.model.Comment;
import com.hd.model.CommentItem;
import com.hd.model.CommentList;
import com.hd.model.Trend;
import com.hd.model.UserInfo;
import com.hd.api.ApiClient;
import com.hd.util.InputMethodUtil;
import com.hd.util.KeyboardUtil;
import com.hd.util.ListUtil;
import com.hd.util.ScreenUtils;
import com.hd.util.StringUtil;
import com.hd.view.SNSTextView;
import com.hd.view.SpanClickListener;

import java.util.ArrayList;

public class OrgTrendActivity extends BaseActivity implements SpanClickListener {
    private ImageView avatarView;
    private TextView nameView;
    private TextView timeView;
    private ImageView imageView;
    private TextView contentView;
    private SNSTextView commentTextView;
    private GridView emojiGrid;
    private TextView commentCountView;

    private Trend trend;
    private UserInfo user;

    /**
     * Half the screen width, set in onCreate before initViews uses it to size the picture.
     */
    private int avatarMaxSize;

    private LinearLayout commentLayout;

    private EditText commentEdit;

    private ArrayList comments;

    /**
     * One page of 800 is requested, so all comments normally arrive in a single response.
     */
    private int pageSize = 800;
    private int pageIndex = 1;
    boolean hasMore = false;

    boolean refreshing = false;

    /**
     * Stays 0 until a comment is posted; onBackPressed hands it to setResult.
     */
    private int resultCode;

    /**
     * Handles the reload after a post; pageIndex was reset to 1 by refreshComments.
     */
    void onCommentsRefreshed(ApiResult apiResult) {
        if (apiResult.code == ApiResult.OK) {
            ApiResponse result = (ApiResponse) apiResult.data;
            if (ResultChecker.isSuccess(result)) {
                CommentList wrapper = new CommentList(result.getData());
                ArrayList comments = wrapper.list;

                // The local list above shadows the field; this.comments is the field.
                this.comments.clear();

                // When the refreshed page is empty, setComments is not called and the view keeps
                // its current text.
                if (!ListUtil.isEmpty(comments)) {
                    commentTextView.setComments(comments);
                }

                pageIndex++;
            }
        }
    }

    void onCommentsLoaded(ApiResult apiResult) {
        // Closes the dialog opened by loadComments before checking the result, so it also closes
        // on failure.
        dismissProgress();
        if (apiResult.code == ApiResult.OK) {
            ApiResponse result = (ApiResponse) apiResult.data;
            if (ResultChecker.isSuccess(result)) {
                CommentList wrapper = new CommentList(result.getData());
                ArrayList comments = wrapper.list;

                if (ListUtil.isEmpty(comments)) {
                    commentTextView.setText("没有评论");
                } else {
                    commentTextView.setComments(comments);
                }

                pageIndex++;
            }
        }
    }

    void onCommentPosted(ApiResult apiResult) {
        if (apiResult.code == ApiResult.OK) {
            ApiResponse result = (ApiResponse) apiResult.data;

            if (ResultChecker.isSuccess(result)) {
                showToast("评论成功");
                incrementCommentCount();
                refreshComments();
                // Set whenever a post succeeds; the refresh above runs asynchronously, so the
                // order of these lines does not matter.
                resultCode = 1002;
            } else {
                showToast("" + result.message);
            }
        } else {
            showToast("评论失败");
        }
    }

    /**
     * Requires initData and avatarMaxSize to be set. The picture's parent must be a LinearLayout,
     * because its layout params are cast to that type.
     */
    private void initViews() {
        initTitleBar();
        titleText.setText("动态详情");

        avatarView = (ImageView) findViewById(R.id.avatar);
        nameView = (TextView) findViewById(R.id.name);
        timeView = (TextView) findViewById(R.id.time);
        imageView = (ImageView) findViewById(R.id.image);
        contentView = (TextView) findViewById(R.id.content);
        commentCountView = (TextView) findViewById(R.id.comment_count);
        commentTextView = (SNSTextView) findViewById(R.id.trend_content);
        commentTextView.setOnSpanClickListener(this);

        emojiGrid = (GridView) findViewById(R.id.content_grid);

        commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
        commentEdit = (EditText) findViewById(R.id.comment_edittext);

        comments = new ArrayList<>();

        ImageLoaderUtil.display(user.avatar, avatarView, ImageLoaderUtil.roundedOptions);
        nameView.setText(user.nickName);
        timeView.setText(CommentHelper.formatTime(trend.time));

        if (trend.type == 4) {
            imageView.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // Scales the longer side down to avatarMaxSize and keeps the aspect ratio. With a
            // limit of 540, an 800x1200 picture becomes 360x540 and a 1000x500 one becomes
            // 540x270; a 300x200 picture keeps its size. Square pictures take the width branch.
            if (trend.image.width < trend.image.height) {
                if (trend.image.height > avatarMaxSize) {
                    params.height = avatarMaxSize;
                } else {
                    params.height = trend.image.height;
                }
                params.width = (int) ((params.height * 1.0f / trend.image.height) * trend.image.width);
            } else {
                if (trend.image.width > avatarMaxSize) {
                    params.width = avatarMaxSize;
                } else {
                    params.width = trend.image.width;
                }
                params.height = (int) ((params.width * 1.0f / trend.image.width) * trend.image.height);
            }

            imageView.setLayoutParams(params);

            ImageLoaderUtil.display(trend.image.url, imageView, ImageLoaderUtil.defaultOptions);
        } else {
            imageView.setVisibility(View.GONE);
        }

        contentView.setText(trend.content);

        commentCountView.setText(trend.commentCount + "");

        initEmojiGrid();
    }

    /**
     * Shows a progress dialog for the first load only; the refresh after a post runs without one.
     */
    private void loadComments() {
        showProgress(R.string.loading, true, null);
        ApiClient.getComments(trend.id, 1002, pageIndex, pageSize, new TrendCommentsCallback(this));
    }

    private void refreshComments() {
        pageIndex = 1;
        ApiClient.getComments(trend.id, 1002, pageIndex, pageSize, new TrendRefreshCallback(this));
    }

    // submit comment
    private void submitComment() {
        // Checks login before content, so a logged-out user gets the login message even with text
        // typed.
        UserInfo currUser = MvApplication.getInstance().getCurrentUser();

        if (currUser.isLogin()) {
            String content = commentEdit.getText().toString();
            if (!StringUtil.isEmpty(content)) {
                // Clears the edit after its text was read above; the tag, 0 or a comment id, is
                // still read below as the reply target.
                hideCommentInput();

                ApiClient.postComment(trend.id, 1002, currUser.userId, currUser.token, content, (Integer) commentEdit.getTag(),
                        new TrendPostCallback(this));
            } else {
                showToast(R.string.comment_nocontent);
            }
        } else {
            showToast(R.string.comment_errorlogin);
        }
    }

    private void incrementCommentCount() {
        trend.commentCount++;
        commentCountView.setText(trend.commentCount + "");
    }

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

    /**
     * The trend and its author both come from serializable intent extras.
     */
    void initData() {
        trend = (Trend) getIntent().getSerializableExtra("ext_normal");
        user = (UserInfo) getIntent().getSerializableExtra("ext_normal2");
    }

    @Override
    public void onUserClick(Comment c) {
        // Opens the profile of the user whose name was tapped in the comment text.
        Intent intent = new Intent(this, NewPersonInfoActivity.class);
        intent.putExtra("userID", c.userId);
        startActivity(intent);
    }

    @Override
    public void onToUserClick(Comment c) {
        // Tapping the reply target's name and tapping a comment both prepare a reply to that
        // comment.
        showCommentHint("回复 " + c.userName + " :");
        commentEdit.setTag(c.commentId);
    }

    @Override
    public void onCommentClick(Comment comment) {
        showCommentHint("回复 " + comment.userName + " :");
        commentEdit.setTag(comment.commentId);
    }

    /**
     * Only a LinearLayout is measured; otherwise the result is false. A point on an edge counts as
     * outside.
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
     * Callers set the edit's tag; this opens the input bar, keyboard and hint.
     */
    void showCommentHint(String hint) {
        emojiGrid.setVisibility(View.GONE);
        commentLayout.setVisibility(View.VISIBLE);
        KeyboardUtil.showKeyboard(this);
        commentEdit.requestFocus();
        commentEdit.setHint(hint);
    }

    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;

            case R.id.image:
                Intent intent = new Intent(this, ImageDetailActivity.class);
                // The picture URL is sent together with the thumbnail's on-screen position and
                // current size.
                intent.putExtra("ext_normal", trend.image.url);
                int[] location = new int[2];
                imageView.getLocationOnScreen(location);
                intent.putExtra("locationX", location[0]);
                intent.putExtra("locationY", location[1]);

                intent.putExtra("width", imageView.getWidth());
                intent.putExtra("height", imageView.getHeight());
                startActivity(intent);
                break;

            case R.id.emoji_button:
                toggleEmojiPanel();
                break;

            case R.id.choos_send_2:
                submitComment();
                break;

            case R.id.trend_comment_button:
                // Tag 0 is passed as the target by submitComment when commenting on the post
                // itself.
                commentEdit.setTag(0);
                showCommentHint("评论图片");
                break;

            case R.id.item_play:
                CommentItem commentItem = (CommentItem) v.getTag();
                CommentHelper.insertItem(commentItem, commentEdit);
                break;
        }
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
     * A down tap outside the visible comment bar closes it with the keyboard and is consumed;
     * other actions go through the window and then onTouchEvent.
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
        return getWindow().superDispatchTouchEvent(event) || onTouchEvent(
                event);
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
        setContentView(R.layout.activity_trend);

        // Computed before initViews, which sizes the picture with it; a 1080 pixel wide screen
        // gives 540.
        avatarMaxSize = (int) (ScreenUtils.getScreenWidth(this) * 0.5f);

        initData();

        initViews();

        loadComments();
    }

    void initEmojiGrid() {
        ItemAdapter emojiAdapter = new ItemAdapter(this, ChannelManager.getInstance().getItems());
        emojiGrid.setAdapter(emojiAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean x;
        if (emojiGrid != null
                && emojiGrid.getVisibility() == View.VISIBLE) {

            emojiGrid.setVisibility(View.GONE);
            // Closes the emoji grid instead of passing the key on, so a back press only hides the
            // grid.
            return false;
        }
        x = super.onKeyDown(keyCode, event);
        return x;
    }
}
