package com.hd.wiwi.main;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.adapter.MainPagerAdapter;
import com.hd.util.ScreenUtils;
import com.hd.view.GridPageHolder;
import com.hd.view.MViewPager;
import com.hd.view.VipPage;
import com.hd.wiwi.BaseFragment;
import com.hd.wiwi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城 + VIP 页面，根据模式决定显示的界面
 */
public class FragmentMall extends BaseFragment implements View.OnClickListener {

	/* 第二个页卡 */
	private GridPageHolder pageTwo;

	/* 第一个页卡 */
	private VipPage pageOne;
	
	/**
	 * A quarter of the screen width. For example, a 1080 px screen gives a 270 px cursor and a 135
	 * px offset.
	 */
	private int cursorWidth;
	/* 游标动画图片 */
	ImageView cursorImage;
	/* 游标偏移量 */
	int cursorOffset = 0;
	/* 游标位置 */
	int cursorPosition = 0;

	/* 商城 Tag 界面管理器 */
	private MViewPager pager;

	/* 根视图 View */
	private View rootView;

	/* 第一个 Tab 标签 */
	private TextView tabOneText;

	/* 第二个 Tab 标签 */
	private TextView tabTwoText;

	/* 子 Tab 标签 */
	private List tabTexts = new ArrayList();

	Animation cursorAnim = null;

	/* 模式 */
	private int pageMode;
	
	/**
	 * For the system, which makes the fragment anew (after a rotation or a restore) with this
	 * constructor and then puts back the saved arguments, the mode among them.
	 */
	public FragmentMall(){
		this(0);
	}

	/**
	 * Modes 1 and 2 hide the tab bar and cursor, and mode 2 opens on the second page. Any other
	 * mode shows both tabs starting on the first page. The mode is kept in the arguments.
	 */
	public  FragmentMall(int mode){
		Bundle bundle = new Bundle();
		bundle.putInt("mall_mode", mode);
		setArguments(bundle);
	}
	
	/**
	 * 切换选中标签的文字颜色
	 * 
	 * @param index
	 * @param before
	 */
	final void highlightTab(int index, int before) {
		((TextView) (tabTexts.get(index))).setTextColor(getResources()
				.getColor(R.color.gole));
		((TextView) (tabTexts.get(before)))
				.setTextColor(getResources().getColor(R.color.black));
	}

	/**
	 * 初始化游标
	 * 
	 * 
	 */
	private void initCursor() {
		cursorImage = (ImageView) rootView.findViewById(R.id.tab_cursor);
		ViewGroup.LayoutParams para = cursorImage.getLayoutParams();
		cursorWidth = ScreenUtils.getScreenWidth(getActivity())
				/ 4;
		para.width = cursorWidth;
		// -1 is MATCH_PARENT, so the cursor fills its zone's height.
		para.height = -1;
		cursorImage.setLayoutParams(para);
		cursorOffset = cursorWidth / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(0, 0);
		cursorImage.setImageMatrix(matrix);
		// fillAfter keeps the cursor at the shifted position, half its width to the right, after
		// the animation ends.
		cursorAnim = new TranslateAnimation(0, cursorOffset, 0, 0);
		cursorAnim.setFillAfter(true);
		cursorImage.startAnimation(cursorAnim);
	}

	/**
	 * 初始化 子Tabs
	 */
	private void initTabs() {
		tabOneText = (TextView) rootView
				.findViewById(R.id.frag_mall_tag_one_text);
		tabOneText.setText(getActivity().getResources().getString(
				R.string.mall_vip));
		tabTwoText = (TextView) rootView
				.findViewById(R.id.frag_mall_tag_two_text);
		tabTwoText.setText(getActivity().getResources().getString(
				R.string.mall_diamond));
		tabTexts.add(tabOneText);
		tabTexts.add(tabTwoText);
		// The first tab starts highlighted, which matches the pager opening on page 0 in tab mode.
		tabOneText.setTextColor(getResources().getColor(R.color.gole));
	}

	/**
	 * 初始化 Pager
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void initPager() {
		List vlist = new ArrayList();
		pager = (MViewPager) rootView.findViewById(R.id.frag_mall_content);
		pageOne = new VipPage(pager);
		vlist.add(pageOne.createView(getActivity()));
		pageTwo = new GridPageHolder(pager);
		vlist.add(pageTwo.createView(getActivity()));
		pager.setAdapter(new MainPagerAdapter(vlist));
		
		// Mode 2 opens on the second page; every other mode opens on the first.
		pager.setCurrentItem(pageMode==2?1:0);
		pager.setOnTouchListener(new PagerTouchListener(this));
		pager.setOnPageChangeListener(new PagerPageChangeListener(this));
	}

	@Override
	protected void initViews() {
		// Tabs, cursor and their listeners exist only in this branch. bindListeners must not run
		// in modes 1 and 2, where tabOneText is never assigned.
		if (pageMode != 2 && pageMode != 1) {
			initTabs();
			initCursor();
			bindListeners();
		} else {
			rootView.findViewById(R.id.frag_mall_tag_zone).setVisibility(
					View.GONE);
			rootView.findViewById(R.id.frag_mall_cursor_zone).setVisibility(
					View.GONE);
		}
		// The pager is built in every mode, after any tab setup.
		initPager();
	}

	@Override
	public void initData(Bundle savedInstanceState) {
	}

	@Override
	protected void bindListeners() {
		tabOneText.setOnClickListener(this);
		tabTwoText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frag_mall_tag_one_text:
			// Setting the item is skipped when that page is already showing.
			if (pager.getCurrentItem() != 0) {
				pager.setCurrentItem(0);
			}
			break;
		case R.id.frag_mall_tag_two_text:
			if (pager.getCurrentItem() != 1) {
				pager.setCurrentItem(1);
			}
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageMode = getArguments().getInt("mall_mode");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frag_mall_main, container, false);
		initViews();
		return rootView;
	}

}
