/*
 * Handles a tap on the male option of the sex dialog. It records 1 in ProfileView's static
 * selectedGender. ProfileView passes the male icon first, so this turns the male icon on and the
 * female icon off.
 */
package com.hd.view;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import com.hd.wiwi.R;

class MaleSelectListener implements OnClickListener {
	final ProfileView owner;
	final ImageView optionIcon;
	final ImageView otherIcon;
	
	MaleSelectListener(ProfileView owner, ImageView optionIcon, ImageView otherIcon) {
		this.owner = owner;
		this.optionIcon = optionIcon;
		this.otherIcon = otherIcon;
	}

	@Override
	public void onClick(View view) {
		ProfileView.selectedGender = 1;
		this.optionIcon.setImageResource(R.drawable.ic_male_on);
		this.otherIcon.setImageResource(R.drawable.ic_female_off);
	}
}
