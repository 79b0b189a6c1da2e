/*
 * Handles a tap on the female option of the sex dialog. It records 2 in ProfileView's static
 * selectedGender. ProfileView passes the male icon first, so this turns the male icon off and the
 * female icon on.
 */
package com.hd.view;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import com.hd.wiwi.R;

class FemaleSelectListener implements OnClickListener {
	final ProfileView owner;
	final ImageView optionIcon;
	final ImageView otherIcon;

	FemaleSelectListener(ProfileView owner, ImageView optionIcon, ImageView otherIcon) {
		this.owner = owner;
		this.optionIcon = optionIcon;
		this.otherIcon = otherIcon;
	}

	@Override
	public void onClick(View view) {
		ProfileView.selectedGender = 2;
		this.optionIcon.setImageResource(R.drawable.ic_male_off);
		this.otherIcon.setImageResource(R.drawable.ic_female_on);
	}
}
