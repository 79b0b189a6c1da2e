/*
 * Click handler for the female choice in NewPersonInfoActivity's sex picker. It writes the static
 * sexCount, which SubmitOnClickListener later sends to the server, and swaps the two icons so only
 * the female one shows as on.
 */
package com.hd.wiwi;

import android.view.View;
import android.widget.ImageView;

class FemaleSelectListener
  implements View.OnClickListener
{
  final NewPersonInfoActivity activity;
  final ImageView maleIcon;
  final ImageView femaleIcon;

  FemaleSelectListener(NewPersonInfoActivity activity, ImageView maleIcon, ImageView femaleIcon)
  {
    this.activity = activity;
    this.maleIcon = maleIcon;
    this.femaleIcon = femaleIcon;
  }

  public void onClick(View view)
  {
    // This listener stores 2; MaleSelectListener stores 1.
    NewPersonInfoActivity.sexCount = 2;
    this.maleIcon.setImageResource(R.drawable.ic_male_off);
    this.femaleIcon.setImageResource(R.drawable.ic_female_on);
  }
}
