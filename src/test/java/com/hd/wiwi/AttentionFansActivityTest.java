/*
 * Builds a user with 22 fans directly in the store and opens AttentionFansActivity with
 * ActivityCode 1, which shows the fans_title title. It checks the row count, then checks that
 * tapping a row starts NewPersonInfoActivity for that fan with isShow passed on.
 */
package com.hd.wiwi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hd.stub.MockServer;
import com.hd.stub.Store;

/** A user's fans or follows, as the profiles open them; a row opens that user's profile. */
@RunWith(RobolectricTestRunner.class)
public class AttentionFansActivityTest {

	@Test
	public void listsFansAndRowOpensProfile() throws Exception {
		MockServer server = TestBackend.start();
		TestBackend.logIn("viewer02", "secret02");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttentionFansActivity.class);
		intent.putExtra("ActivityCode", 1);
		intent.putExtra("isShow", true);
		int fans = 22;
		synchronized (server.store) {
			// Under the store lock, the target takes the next free userId. The fans follow as
			// userId+1 … userId+22, each with a follows row pointing at the target.
			int userId = (int) server.store.nextId("users", "userId");
			intent.putExtra("userID", userId);
			for (int i = 1; i <= fans; i++) {
				server.store.users.add(Store.map("userId", userId + i, "nickname", "fan" + i));
				server.store.table("follows").add(Store.map("userId", userId + i, "targetId", userId));
			}
		}
		AttentionFansActivity a = Robolectric.buildActivity(AttentionFansActivity.class, intent).setup().get();
		ListView list = (ListView) a.findViewById(R.id.user_list);
		TestBackend.waitFor(() -> list.getAdapter().getCount() == fans);
		assertEquals(a.getString(R.string.fans_title), ((TextView) a.findViewById(R.id.tv_title)).getText().toString());

		// The row is built through the adapter, so its rank_item click listener is the one the
		// list would use.
		View row = list.getAdapter().getView(0, null, list);
		String name = ((TextView) row.findViewById(R.id.rank_name)).getText().toString();
		row.findViewById(R.id.rank_item).performClick();
		Intent profile = shadowOf(a).getNextStartedActivity();
		assertEquals(NewPersonInfoActivity.class.getName(), profile.getComponent().getClassName());
		// The profile is matched by looking up the intent's userID in the store and comparing that
		// user's nickname with the tapped row's name.
		assertEquals(name, server.store.userById(profile.getIntExtra("userID", 0)).get("nickname"));
		assertEquals(true, profile.getBooleanExtra("isShow", false));
	}
}
