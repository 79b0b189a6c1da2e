/*
 * Click handler for the male choice. It writes the static NewPersonInfoActivity.sexCount read by
 * SubmitOnClickListener, then sets the male icon on and the female icon off. Because sexCount is
 * static, the last click on either listener wins across all instances.
 */
package com.hd.wiwi;

import android.view.View;
import android.widget.ImageView;

class MaleSelectListener
  implements View.OnClickListener
{
  final NewPersonInfoActivity activity;
  final ImageView maleIcon;
  final ImageView femaleIcon;

  MaleSelectListener(NewPersonInfoActivity activity, ImageView maleIcon, ImageView femaleIcon)
  {
    this.activity = activity;
    this.maleIcon = maleIcon;
    this.femaleIcon = femaleIcon;
  }

  public void onClick(View view)
  {
    // This listener stores 1 (male, as everywhere in the app); FemaleSelectListener stores 2.
    NewPersonInfoActivity.sexCount = 1;
    this.maleIcon.setImageResource(R.drawable.ic_male_on);
    this.femaleIcon.setImageResource(R.drawable.ic_female_off);
  }
}
