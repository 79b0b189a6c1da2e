/*
 * Fills the store with 17 videos of a type unique to the run, opens AnchorColumnActivity for that
 * type, and reads its fields titleText, items and listView directly. The first page holds 16
 * entries. A simulated scroll to the end loads the 17th and clears canLoadMore. The header refresh
 * listener, reached by reflection, reloads page one and sets canLoadMore again. A row click then
 * starts OrgVedioActivity with a VideoEntry.
 */
package com.hd.wiwi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.widget.AbsListView;

import com.hd.model.VideoEntry;
import com.hd.stub.MockServer;
import com.hd.stub.Store;
import com.hd.view.MyListView;
import com.hd.view.OnHeaderRefreshListener;

/** A column's anchors, 16 a page: load more, pull to refresh, a row opens the video. */
@RunWith(RobolectricTestRunner.class)
public class AnchorColumnActivityTest {

	@Test
	public void pagesLoadMoreRefreshAndRowOpensVideo() throws Exception {
		MockServer server = TestBackend.start();
		// A type unique to the run keeps the column's query to exactly these 17 videos.
		String type = "col" + System.nanoTime();
		synchronized (server.store) {
			for (int i = 0; i < 17; i++)
				server.store.table("videos").add(Store.map("videoId", server.store.nextId("videos", "videoId"), "url",
						server.store.fileUrl("v" + i + ".mp4"), "title", "Anchor " + i, "imageUrl",
						server.store.fileUrl("v" + i + ".png"), "type", type));
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnchorColumnActivity.class)
				.putExtra("type", type).putExtra("ext_normal", "Hot anchors");
		AnchorColumnActivity a = Robolectric.buildActivity(AnchorColumnActivity.class, intent).setup().get();
		assertEquals("Hot anchors", a.titleText.getText().toString());
		TestBackend.waitFor(() -> a.items.size() == 16);
		MyListView list = a.listView;
		// firstVisible 0 with 18 visible of 18 total tells the list its last item is on screen;
		// the IDLE state that follows starts the load of the next page.
		list.onScroll(list, 0, 18, 18);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestBackend.waitFor(() -> a.items.size() == 17);
		assertEquals("Anchor 16", ((VideoEntry) a.items.get(16)).title);
		// The second page brought one entry, fewer than 16, so no further page is offered.
		assertFalse(list.canLoadMore);

		// the pull-down gesture's end (under Robolectric the hidden header row is not laid out)
		Field pulled = MyListView.class.getDeclaredField("headerListener");
		// headerListener is private in MyListView, so setAccessible is needed before get.
		pulled.setAccessible(true);
		((OnHeaderRefreshListener) pulled.get(list)).onHeaderRefresh(list);
		// The refresh replaces the list with page one again: 16 entries, and paging is offered
		// once more.
		TestBackend.waitFor(() -> a.items.size() == 16);
		assertTrue(list.canLoadMore);

		list.getAdapter().getView(2, null, list).performClick();
		// The started intent carries the tapped entry as a Serializable under ext_normal.
		Intent video = shadowOf(a).getNextStartedActivity();
		assertEquals(OrgVedioActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("Anchor 0", ((VideoEntry) video.getSerializableExtra("ext_normal")).title);
	}
}
