package com.hd.wiwi.main;

import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hd.adapter.MainPagerAdapter;
import com.hd.util.ScreenUtils;
import com.hd.view.MViewPager;
import com.hd.view.RatingPageCreator;
import com.hd.wiwi.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import com.hd.wiwi.R;

/**
 * Four tabs over a pager of rating pages. A tab's tag is its page index, and a cursor image is
 * offset under the tabs.
 */
public class FragmentRating extends BaseFragment
  implements View.OnClickListener
{
  private View rootView;

  /**
   * Set only by initCursor. It is the horizontal shift applied to the cursor image, in pixels.
   */
  private int cursorOffset = 0;

  ImageView cursorImage;

  int selectedIndex = 0;

  private MViewPager viewPager;

  private List<TextView> tabTexts = new ArrayList();

  private List<LinearLayout> tabLayouts = new ArrayList();

  private TextView tabTextOne;

  private TextView tabTextTwo;

  private TextView tabTextThree;

  private TextView tabTextFour;

  private LinearLayout tabLayoutOne;

  private LinearLayout tabLayoutTwo;

  private LinearLayout tabLayoutThree;

  private LinearLayout tabLayoutFour;

  private int imageWidth;

  // Highlights the tab at "current" and makes the tab at "previous" clickable again. "previous" is
  // reset first, so the two may be equal (initPager going back to the selected page).
  final void updateTabColors(int current, int previous)
  {
    ((TextView)this.tabTexts.get(previous)).setTextColor(getResources().getColor(R.color.tab_normal));
    ((TextView)this.tabTexts.get(current)).setTextColor(getResources().getColor(R.color.text_highlight));
    ((View)this.tabLayouts.get(previous)).setClickable(true);
    ((View)this.tabLayouts.get(current)).setClickable(false);
  }

  private void initTabs()
  {
    this.tabTextOne = ((TextView)this.rootView.findViewById(R.id.rating_tab_one_text));
    this.tabTextTwo = ((TextView)this.rootView.findViewById(R.id.rating_tab_two_text));
    this.tabTextThree = ((TextView)this.rootView.findViewById(R.id.rating_tab_three_text));
    this.tabTextFour = ((TextView)this.rootView.findViewById(R.id.rating_tab_four_text));
    // A view made anew (onCreateView again) gets lists of its own tabs only.
    this.tabTexts.clear();
    this.tabLayouts.clear();
    this.tabTexts.add(this.tabTextOne);
    this.tabTexts.add(this.tabTextTwo);
    this.tabTexts.add(this.tabTextThree);
    this.tabTexts.add(this.tabTextFour);
    this.tabLayoutOne = ((LinearLayout)this.rootView.findViewById(R.id.rating_tab_one));
    this.tabLayoutTwo = ((LinearLayout)this.rootView.findViewById(R.id.rating_tab_two));
    this.tabLayoutThree = ((LinearLayout)this.rootView.findViewById(R.id.rating_tab_three));
    this.tabLayoutFour = ((LinearLayout)this.rootView.findViewById(R.id.rating_tab_four));
    // The tags 0 to 3 follow the order in which initPager adds pages, so onClick can pass a tag
    // straight to setCurrentItem.
    this.tabLayoutOne.setTag(Integer.valueOf(0));
    this.tabLayoutTwo.setTag(Integer.valueOf(1));
    this.tabLayoutThree.setTag(Integer.valueOf(2));
    this.tabLayoutFour.setTag(Integer.valueOf(3));
    this.tabLayouts.add(this.tabLayoutOne);
    this.tabLayouts.add(this.tabLayoutTwo);
    this.tabLayouts.add(this.tabLayoutThree);
    this.tabLayouts.add(this.tabLayoutFour);
    // Only the first tab starts highlighted, which matches selectedIndex 0 and the pager starting
    // at item 0.
    this.selectedIndex = 0;
    this.tabTextOne.setTextColor(getResources().getColor(R.color.text_highlight));
  }

  /**
   * Runs on every onResume, so each resume builds four new pages (for the session user of the
   * moment) and a new adapter, and the pager goes back to the page of the selected tab.
   */
  private void initPager()
  {
    ArrayList pages = new ArrayList();
    this.viewPager = ((MViewPager)this.rootView.findViewById(R.id.vPager));
    pages.add(new RatingPageCreator(this.viewPager, 2).createView(getActivity()));
    pages.add(new RatingPageCreator(this.viewPager, 3).createView(getActivity()));
    pages.add(new RatingPageCreator(this.viewPager, 4).createView(getActivity()));
    pages.add(new RatingPageCreator(this.viewPager, 5).createView(getActivity()));
    this.viewPager.setAdapter(new MainPagerAdapter(pages));
    this.viewPager.setCurrentItem(this.selectedIndex, false);
    this.viewPager.setOnPageChangeListener(new RatingPageChangeListener(this));
  }

  private void initCursor()
  {
    this.cursorImage = ((ImageView)this.rootView.findViewById(R.id.cursor));
    // initCursor runs from onCreateView, before layout, so the width is the drawable's own, at
    // which the matrix draws it.
    this.imageWidth = this.cursorImage.getDrawable().getIntrinsicWidth();
    // Integer division, a quarter per tab. For a 1080 px screen and a 120 px image, (270 - 120) / 2 = 75 px.
    this.cursorOffset = ((ScreenUtils.getScreenWidth(getActivity()) / 4 - this.imageWidth) / 2);
    Matrix matrix = new Matrix();
    matrix.postTranslate(this.cursorOffset, 0.0F);
    this.cursorImage.setImageMatrix(matrix);
  }

  @Override
  protected void initViews()
  {
    initTabs();
    initCursor();
  }

  @Override
  public void onLoadData(Bundle bundle)
  {
  }

  @Override
  protected void bindListeners()
  {
    // Every tab gets this listener. Once the loop ends, the selected tab is made unclickable so
    // that tapping it does nothing.
    for (int i = 0; ; i++)
    {
      if (i >= this.tabLayouts.size())
      {
        ((View)this.tabLayouts.get(this.selectedIndex)).setClickable(false);
        return;
      }
      ((View)this.tabLayouts.get(i)).setOnClickListener(this);
    }
  }

  @Override
  public void onClick(View view)
  {
    // Only the tab layouts are registered, and each carries an Integer tag from initTabs.
    this.viewPager.setCurrentItem(((Integer)view.getTag()).intValue());
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // initViews must run before bindListeners. Otherwise tabLayouts is empty and
    // get(selectedIndex) throws IndexOutOfBoundsException.
    this.rootView = inflater.inflate(R.layout.frag_rating, container, false);
    initViews();
    bindListeners();
    return this.rootView;
  }

  @Override
  public void onResume()
  {
    super.onResume();
    initPager();
  }

}
