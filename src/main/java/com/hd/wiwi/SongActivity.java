/*
 * Play screen with two tabs and a view pager holding a comment panel page and a list page, with a
 * sliding indicator above them. onCreate reads the PlayItem from the intent before initViews,
 * because both page objects are constructed with it. Tab clicks move the pager to page 0 or 1, and
 * setTabColors colours tabs by their index in tabViews. The indicator is a quarter of the screen
 * wide and starts shifted by half of its own width.
 */
package com.hd.wiwi;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.adapter.MainPagerAdapter;
import com.hd.callback.PageChangeListener;
import com.hd.model.PlayItem;
import com.hd.util.InputMethodUtil;
import com.hd.util.ScreenUtils;
import com.hd.view.CommentPanel;
import com.hd.view.KXRelativeLayout;
import com.hd.view.ListPage;
import com.hd.view.MViewPager;

import java.util.ArrayList;
import java.util.List;

public class SongActivity extends BaseActivity implements View.OnClickListener {

    List pages;
    CommentPanel commentPanel;
    ListPage listPage;
    private int indicatorWidth;
    ImageView indicatorView; //指示条
    private TextView lyricTab;
    private TextView playlistTab;
    KXRelativeLayout touchLayout;
    MViewPager viewPager; //指示条下方的viewpager
    private PlayItem playItem; //播放参数
    int slideOffset = 0;
    int pendingIndex = 0;
    /**
     * The order is significant: index 0 is the lyric tab and index 1 the playlist tab, matching
     * pager pages 0 and 1.
     */
    private List<TextView> tabViews = new ArrayList<TextView>();
    Animation indicatorAnimation = null; //动画
    PageChangeListener pageChangeListener = new SongPageSwitchListener(this);

    private void initViews() {
        initTitleBar();
        titleText.setText(getString(R.string.play));
        touchLayout = (KXRelativeLayout) findViewById(R.id.touch_view);
        initTabs();
        initIndicator();
        initPages();
    }

    /**
     * index1 is drawn green and index2 grey, so callers pass the selected tab first and the other
     * tab second.
     */
    final void setTabColors(int index1, int index2) {
        tabViews.get(index1).setTextColor(getResources().getColor(R.color.bg_green));
        tabViews.get(index2).setTextColor(getResources().getColor(R.color.gray));
    }

    @SuppressLint("ClickableViewAccessibility") //该注解可忽略需要对触摸事件进行处理的警告
    private void setListeners() {
        touchLayout.setOnTouchListener(new TouchLayoutListener(this));
        lyricTab.setOnClickListener(this);
        playlistTab.setOnClickListener(this);
    }

    private void initTabs() {
        lyricTab = (TextView) findViewById(R.id.lyric_tab);
        playlistTab = (TextView) findViewById(R.id.playlist_tab);
        tabViews.add(lyricTab);
        tabViews.add(playlistTab);
        lyricTab.setTextColor(getResources().getColor(R.color.bg_green));
    }

    private void initPages() {
        // Page order matters: the comment panel is page 0 and the list page is page 1, which is
        // what the tab clicks in onClick select.
        pages = new ArrayList();
        viewPager = (MViewPager) findViewById(R.id.main_page);
        commentPanel = new CommentPanel(playItem, pageChangeListener);
        pages.add(commentPanel.createView(this));
        listPage = new ListPage(playItem);
        pages.add(listPage.createView(this));
        viewPager.setAdapter(new MainPagerAdapter(pages));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new IndicatorPageChangeListener(this));

    }

    // 指示条显示Tab页动画
    private void initIndicator() {
        indicatorView =(ImageView) findViewById(R.id.mv_page_indicator);
        ViewGroup.LayoutParams params = indicatorView.getLayoutParams();
        // Example: on a 1080 px wide screen the indicator is 270 px wide and slideOffset is 135
        // px.
        indicatorWidth = ScreenUtils.getScreenWidth(this) / 4;
        params.width = indicatorWidth;
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the indicator fills its parent's height.
        params.height = -1;
        indicatorView.setLayoutParams(params);
        slideOffset = indicatorWidth / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(0.0F, 0.0F);
        indicatorView.setImageMatrix(matrix);
        indicatorAnimation = new TranslateAnimation(0.0F, slideOffset, 0.0F, 0.0F);
        // Fill-after keeps the indicator at the slideOffset position once the animation ends,
        // instead of snapping back to 0.
        indicatorAnimation.setFillAfter(true);
        indicatorView.startAnimation(indicatorAnimation);
    }

    @Override
    public void onBack() {
        // The soft keyboard is hidden before leaving, so it does not stay open over the screen
        // below.
        InputMethodUtil.hideSoftInput(this);
        super.onBack();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {

            case R.id.lyric_tab:
                // Setting the page is skipped when it is already current, which avoids a redundant
                // page change.
                if(viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(0);
                }
                break;
            case R.id.playlist_tab:
                if(viewPager.getCurrentItem() != 1) {
                    viewPager.setCurrentItem(1);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_song_activity);
        // The "ext_normal" extra must be read before initViews, which passes playItem to both
        // pages.
        playItem = (PlayItem) getIntent().getSerializableExtra("ext_normal");
        initViews();
        setListeners();
    }
}
