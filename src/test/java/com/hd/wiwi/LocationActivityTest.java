/*
 * Picks a city on the location screen and checks it comes back as result code 100 with the name
 * under "province". It then hands that result to the main screen's default fragment, which must
 * store it in AppConfig.province.
 */
package com.hd.wiwi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.widget.ListView;

import com.hd.config.AppConfig;
import com.hd.wiwi.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {

	@Test
	public void pickedCityGoesBackAsProvinceWithResult100() throws Exception {
		TestBackend.start();
		LocationActivity activity = Robolectric.buildActivity(LocationActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.item_city_list);
		String[] cities = activity.getResources().getStringArray(R.array.cities);
		// The list has one row per entry of R.array.cities.
		assertEquals(cities.length, list.getAdapter().getCount());
		shadowOf(list).performItemClick(2);
		assertEquals(100, shadowOf(activity).getResultCode());
		assertEquals(cities[2], shadowOf(activity).getResultIntent().getStringExtra("province"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The fragment is given request code 0 and the picked result; the assert below shows that
		// this is enough to set the province.
		main.defaultFragment.onActivityResult(0, 100, shadowOf(activity).getResultIntent());
		assertEquals(cities[2], AppConfig.province);
	}
}
