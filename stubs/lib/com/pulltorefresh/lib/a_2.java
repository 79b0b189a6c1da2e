// Stand-in for the pull-to-refresh library's loading-layout proxy (ILoadingLayout, obfuscated as a_2):
// the texts that the header or footer shows while pulled, released and refreshing.
package com.pulltorefresh.lib;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
	public CharSequence pullLabel;
	public CharSequence releaseLabel;
	public CharSequence refreshingLabel;
	public CharSequence lastUpdatedLabel;
	/** A proxy over both header and footer forwards each label to them. */
	final List<a_2> targets = new ArrayList<a_2>();

	public void setPullLabel(CharSequence label) {
		pullLabel = label;
		for (a_2 t : targets) t.setPullLabel(label);
	}

	public void setReleaseLabel(CharSequence label) {
		releaseLabel = label;
		for (a_2 t : targets) t.setReleaseLabel(label);
	}

	public void setRefreshingLabel(CharSequence label) {
		refreshingLabel = label;
		for (a_2 t : targets) t.setRefreshingLabel(label);
	}

	public void setLastUpdatedLabel(CharSequence label) {
		lastUpdatedLabel = label;
		for (a_2 t : targets) t.setLastUpdatedLabel(label);
	}
}
