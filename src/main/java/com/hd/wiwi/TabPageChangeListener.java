/*
 * Keeps PersonInfoActivity in step with the ViewPager. Each page selection sets the title, shows
 * or hides the right-hand button, slides the tab cursor from the old tab to the new one, and
 * refreshes a page object. currentTab is read as the animation's start point and by selectTab, and
 * is overwritten only at the end.
 */
package com.hd.wiwi;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class TabPageChangeListener
  implements ViewPager.OnPageChangeListener
{
  final PersonInfoActivity activity;

  TabPageChangeListener(PersonInfoActivity activity)
  {
    this.activity = activity;
  }

  public void onPageScrollStateChanged(int state)
  {
  }

  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  public void onPageSelected(int position)
  {
    TranslateAnimation animation = null;
    // each animation slides the tab cursor from the previous tab to the selected one
    switch (position)
    {
    case 0:
      this.activity.titleText.setText("个人中心");
      // INVISIBLE hides the button but keeps its space in the layout.
      this.activity.rightButton.setVisibility(View.INVISIBLE);
      // RELATIVE_TO_SELF counts X in cursor widths. Moving from tab 3 to tab 0
      // slides 3.0 to 0.0.
      animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, this.activity.currentTab, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
      break;
    case 1:
      this.activity.titleText.setText("动态");
      // The add button is set up only when isSelf; otherwise this code does not touch the button.
      if (this.activity.isSelf)
      {
        this.activity.rightButton.setBackgroundResource(R.drawable.btn_title_add_trend);
        this.activity.rightButton.setVisibility(View.VISIBLE);
        this.activity.rightButton.setOnClickListener(this.activity);
      }
      // From tab 0 this goes from 0.0 to 1.0, one cursor width to the right.
      animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, this.activity.currentTab, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
      this.activity.photoPage.refresh();
      break;
    case 2:
      this.activity.titleText.setText("相册");
      if (this.activity.isSelf)
      {
        this.activity.rightButton.setBackgroundResource(R.drawable.btn_title_add_photo);
        this.activity.rightButton.setVisibility(View.VISIBLE);
        this.activity.rightButton.setOnClickListener(this.activity);
      }
      animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, this.activity.currentTab, Animation.RELATIVE_TO_SELF, 2.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
      this.activity.dynamicPage.refresh();
      break;
    case 3:
      this.activity.titleText.setText("歌曲");
      this.activity.rightButton.setVisibility(View.INVISIBLE);
      animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, this.activity.currentTab, Animation.RELATIVE_TO_SELF, 3.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
      this.activity.fansPage.refresh();
      break;
    default:
      break;
    }
    // setFillAfter keeps the cursor at its end position after the 200 ms slide; without it the
    // cursor would jump back to its laid-out place.
    animation.setFillAfter(true);
    animation.setDuration(200L);
    this.activity.cursorView.startAnimation(animation);
    // selectTab gets the new position and the old tab, so currentTab must still hold the old value
    // here.
    this.activity.selectTab(position, this.activity.currentTab);
    this.activity.currentTab = position;
  }
}
