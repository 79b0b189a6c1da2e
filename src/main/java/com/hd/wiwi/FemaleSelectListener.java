package com.hd.wiwi;

import android.view.View;
import android.widget.ImageView;

/**
 * Writes the static sex field, which SubmitOnClickListener sends later, and swaps both icons to
 * the matching pair.
 */
class FemaleSelectListener
  implements View.OnClickListener
{
  final NewPersonInfoActivity activity;
  final ImageView maleIcon;
  final ImageView femaleIcon;

  FemaleSelectListener(NewPersonInfoActivity paramNewPersonInfoActivity, ImageView paramImageView1, ImageView paramImageView2)
  {
    this.activity = paramNewPersonInfoActivity;
    this.maleIcon = paramImageView1;
    this.femaleIcon = paramImageView2;
  }

  public void onClick(View paramView)
  {
    // This listener stores 2; MaleSelectListener stores 1.
    NewPersonInfoActivity.sexCount = 2;
    this.maleIcon.setImageResource(R.drawable.ic_male_off);
    this.femaleIcon.setImageResource(R.drawable.ic_female_on);
  }
}
