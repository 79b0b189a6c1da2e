/*
 * Shows four list pages in a swipeable pager under a row of four tabs, with a cursor image drawn
 * under the tabs. onCreateView inflates the layout, then initViews finds the tabs and places the
 * cursor, bindListeners wires the tab clicks, and initPager builds the pages, all once per view. A
 * tab click moves the pager to the index stored in the tab's tag, and page changes are reported to
 * a SortPageChangeListener that is handed this fragment. Whenever the fragment is visible on
 * resume or is shown again, it puts its own title in the host MainActivity's title bar.
 */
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
import com.hd.view.ListPageView;
import com.hd.view.MViewPager;
import com.hd.wiwi.BaseFragment;
import com.hd.wiwi.MvApplication;

import java.util.ArrayList;
import java.util.List;
import com.hd.wiwi.R;

public class FragmentSort extends BaseFragment
  implements View.OnClickListener
{
  private View rootView;

  private int cursorOffset = 0;

  ImageView cursorImage;

  int selectedIndex = 0;

  private MViewPager viewPager;

  /**
   * Parallel to tabLayouts: entry i is tab i, whose layout carries tag i and stands for pager page
   * i.
   */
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

  /**
   * Only assigned in initPager, once per view.
   */
  private ListPageView pageOne;

  private ListPageView pageTwo;

  private ListPageView pageThree;

  private ListPageView pageFour;

  private int imageWidth;

  // Highlights the tab at "current" and makes the tab at "previous" clickable again
  final void updateTabColors(int current, int previous)
  {
    ((TextView)this.tabTexts.get(current)).setTextColor(getResources().getColor(R.color.text_highlight));
    ((TextView)this.tabTexts.get(previous)).setTextColor(getResources().getColor(R.color.tab_normal));
    ((View)this.tabLayouts.get(previous)).setClickable(true);
    ((View)this.tabLayouts.get(current)).setClickable(false);
  }

  private void initTabs()
  {
    this.tabTextOne = ((TextView)this.rootView.findViewById(R.id.tab_one_text));
    this.tabTextTwo = ((TextView)this.rootView.findViewById(R.id.tab_two_text));
    this.tabTextThree = ((TextView)this.rootView.findViewById(R.id.tab_three_text));
    this.tabTextFour = ((TextView)this.rootView.findViewById(R.id.tab_four_text));
    // A view made anew (onCreateView again) gets lists of its own tabs only.
    this.tabTexts.clear();
    this.tabLayouts.clear();
    this.tabTexts.add(this.tabTextOne);
    this.tabTexts.add(this.tabTextTwo);
    this.tabTexts.add(this.tabTextThree);
    this.tabTexts.add(this.tabTextFour);
    this.tabLayoutOne = ((LinearLayout)this.rootView.findViewById(R.id.tab_one));
    this.tabLayoutTwo = ((LinearLayout)this.rootView.findViewById(R.id.tab_two));
    this.tabLayoutThree = ((LinearLayout)this.rootView.findViewById(R.id.tab_three));
    this.tabLayoutFour = ((LinearLayout)this.rootView.findViewById(R.id.tab_four));
    // Each tag is both the tab's list index and its pager page, which is how onClick turns a tab
    // into a page.
    this.tabLayoutOne.setTag(Integer.valueOf(0));
    this.tabLayoutTwo.setTag(Integer.valueOf(1));
    this.tabLayoutThree.setTag(Integer.valueOf(2));
    this.tabLayoutFour.setTag(Integer.valueOf(3));
    this.tabLayouts.add(this.tabLayoutOne);
    this.tabLayouts.add(this.tabLayoutTwo);
    this.tabLayouts.add(this.tabLayoutThree);
    this.tabLayouts.add(this.tabLayoutFour);
    // Matches setCurrentItem(0) in initPager, so the highlighted tab and the first page shown
    // agree.
    this.selectedIndex = 0;
    // Only tab one is coloured here; the other three keep the text colour they have in the layout.
    this.tabTextOne.setTextColor(getResources().getColor(R.color.text_highlight));
  }

  /**
   * Called only from onCreateView, so the pages and adapter live as long as the view and are not
   * rebuilt on resume.
   */
  private void initPager()
  {
    ArrayList pages = new ArrayList();
    this.viewPager = ((MViewPager)this.rootView.findViewById(R.id.vPager));
    // The second argument runs 1 to 4 across the pages and the third is 1 for all of them. The
    // user id is read once here, so the pages keep the id of the session user at the time the view
    // was made.
    this.pageOne = new ListPageView(this.viewPager, 1, 1, MvApplication.getInstance().getUserInfo().userId);
    pages.add(this.pageOne.createView(getActivity()));
    this.pageTwo = new ListPageView(this.viewPager, 2, 1, MvApplication.getInstance().getUserInfo().userId);
    pages.add(this.pageTwo.createView(getActivity()));
    this.pageThree = new ListPageView(this.viewPager, 3, 1, MvApplication.getInstance().getUserInfo().userId);
    pages.add(this.pageThree.createView(getActivity()));
    this.pageFour = new ListPageView(this.viewPager, 4, 1, MvApplication.getInstance().getUserInfo().userId);
    pages.add(this.pageFour.createView(getActivity()));
    this.viewPager.setAdapter(new MainPagerAdapter(pages));
    this.viewPager.setCurrentItem(0);
    this.viewPager.setOnPageChangeListener(new SortPageChangeListener(this));
  }

  private void initCursor()
  {
    this.cursorImage = ((ImageView)this.rootView.findViewById(R.id.cursor));
    // Before layout the width is the drawable's own, at which the matrix draws it. On a 1080 px
    // screen, a quarter per tab, and with a 120 px image that gives an offset of (270 - 120) / 2 = 75 px.
    this.imageWidth = this.cursorImage.getDrawable().getIntrinsicWidth();
    // If the image is wider than a quarter of the screen the offset goes negative and the cursor
    // moves left of the first tab.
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

  /**
   * Requires initTabs to have filled tabLayouts first. After every tab has its listener, the
   * selected tab is made unclickable, so tapping the page already shown does nothing.
   */
  @Override
  protected void bindListeners()
  {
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
    // The tag set in initTabs gives pages 0 to 3; tapping a tab scrolls the pager there.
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
    // Inflated without attaching; the fragment manager adds the returned view to the container.
    this.rootView = inflater.inflate(R.layout.frag_sort, container, false);
    initViews();
    bindListeners();
    // Runs after bindListeners, so onClick has no pager until this line; clicks cannot arrive
    // before the view is returned.
    initPager();
    return this.rootView;
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // A hidden page leaves the title bar alone; it takes it when shown again (onHiddenChanged).
    if (!isHidden())
      onHiddenChanged(false);
  }

  /**
   * The cast needs MainActivity as host. Passing true and true shows the title and the menu button
   * and hides the alternate menu, search and sign-in buttons.
   */
  @Override
  public void onHiddenChanged(boolean hidden)
  {
    // A page hidden before its first opening is shown before it is added; onResume sets the title then.
    if (!hidden && isAdded())
      ((MainActivity)getActivity()).setTitleBar(true, true, getString(R.string.menu_sort));
  }

}
