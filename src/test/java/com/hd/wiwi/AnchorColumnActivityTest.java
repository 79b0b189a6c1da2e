package com.hd.wiwi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.AbsListView;

import com.hd.model.VideoEntry;
import com.hd.stub.MockServer;
import com.hd.stub.Store;
import com.hd.view.MyListView;

/** A column's anchors, 16 a page: load more, pull to refresh, a row opens the video. */
@RunWith(RobolectricTestRunner.class)
public class AnchorColumnActivityTest {

	@Test
	public void pagesLoadMoreRefreshAndRowOpensVideo() throws Exception {
		MockServer server = TestBackend.start();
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
		list.onScroll(list, 0, 18, 18);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestBackend.waitFor(() -> a.items.size() == 17);
		assertEquals("Anchor 16", ((VideoEntry) a.items.get(16)).title);
		assertFalse(list.canLoadMore);

		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 1000, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 1000, 0));
		System.out.println("DBG first=" + list.getFirstVisiblePosition() + " items=" + a.items.size() + " h=" + list.getHeight());
		TestBackend.settle();
		System.out.println("DBG2 items=" + a.items.size());
		TestBackend.waitFor(() -> a.items.size() == 16);
		assertTrue(list.canLoadMore);

		list.getAdapter().getView(2, null, list).performClick();
		Intent video = shadowOf(a).getNextStartedActivity();
		assertEquals(OrgVedioActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("Anchor 1", ((VideoEntry) video.getSerializableExtra("ext_normal")).title);
	}
}
