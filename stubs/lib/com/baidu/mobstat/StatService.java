// Stand-in for Baidu Mobile Statistics' StatService: no statistics service here, so each page
// start and end is only recorded in memory.
package com.baidu.mobstat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class StatService {
	public static final List<String> events = new ArrayList<String>();

	public static void onResume(Context context) {
		events.add("onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		events.add("onPause " + context.getClass().getSimpleName());
	}
}
