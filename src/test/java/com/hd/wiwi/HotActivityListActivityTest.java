/*
 * Drives the hot-activity list screen in Robolectric against the test backend. It starts the
 * backend, builds the activity, waits until backend rows appear past the list's headers, then
 * clicks the first data row and reads the intent that click started.
 */
package com.hd.wiwi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import com.hd.view.MyListView;

/** Hot activities (the float banner's action 3): the list from the backend; a row opens its link. */
@RunWith(RobolectricTestRunner.class)
public class HotActivityListActivityTest {

	@Test
	public void listsTheActivitiesAndOpensOnesLink() throws Exception {
		TestBackend.start();
		HotActivityListActivity activity = Robolectric.buildActivity(HotActivityListActivity.class).setup().get();
		MyListView list = (MyListView) activity.findViewById(R.id.lv_activityList);
		// Data rows come after the header views, so this wait ends only once at least one backend
		// row is in the adapter; headers alone never satisfy it.
		TestBackend.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
		assertEquals(View.GONE, activity.findViewById(R.id.activity_empty_layout).getVisibility());
		ListAdapter adapter = list.getAdapter();
		int position = list.getHeaderViewsCount();
		assertEquals("Summer stage", ((JSONObject) adapter.getItem(position)).optString("act_name"));
		// The position passed to performItemClick counts the headers, the same index used for
		// getItem above.
		list.performItemClick(adapter.getView(position, null, list), position, position);
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		// The row's act_name goes out as ext_normal and its link as ext_normal2, so the web screen
		// gets both the title and the address.
		assertEquals("Summer stage", web.getStringExtra("ext_normal"));
		assertEquals("http://127.0.0.1:18080/activity/1", web.getStringExtra("ext_normal2"));
	}
}
