/*
 * Drives AlbumActivity, which open() starts with a UserInfo holding only a userId in the
 * user_album extra. pull() synthesises a drag of ten move events and then advances the main looper
 * one second so the PullToRefreshGridView can finish its refresh. pullUp scrolls to the last cell
 * first, so the same drag loads the next page. addPhoto writes album rows straight into the store,
 * and the Gallery provider stands in for the media store, answering every query with one row whose
 * DATA column is a cached PNG path.
 */
package com.hd.wiwi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.hd.model.Album;
import com.hd.model.UserInfo;
import com.hd.stub.MockServer;
import com.hd.stub.Store;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

/** A user's album grid, from the profile's album button. */
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

	/**
	 * Only userId is set on the owner. For another user's id the publish button is INVISIBLE, as
	 * the paging test checks.
	 */
	AlbumActivity open(int userId) {
		UserInfo owner = new UserInfo();
		owner.userId = userId;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class);
		intent.putExtra("user_album", owner);
		return Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
	}

	static void pull(View view, float fromY, float toY) {
		// Touches stay at x=50 and move from fromY to toY in ten equal steps 10 ms apart. For
		// example, fromY 100 and toY 500 give moves at 140, 180, … 500 and the up at t+100.
		// Dragging toward larger y pulls down (refresh); toward smaller y pulls up.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 10; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, toY, 0));
		// idleFor advances the looper clock so the gesture's delayed callbacks run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** A pull up at the end of the grid. */
	static void pullUp(PullToRefreshGridView grid) {
		// Selecting the last position and idling lays the grid out at its end before the drag, so
		// the pull from 400 to 0 happens at the bottom.
		grid.getRefreshableView().setSelection(grid.getRefreshableView().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		pull(grid, 400, 0);
	}

	static void addPhoto(MockServer server, int owner, String title) {
		// The store is locked while the id is drawn and the row added, so nextId and add happen as
		// one step.
		synchronized (server.store) {
			server.store.table("albums").add(Store.map("id", server.store.nextId("albums", "id"), "userId", owner,
					"title", title, "imageUrl", server.store.fileUrl("p.png")));
		}
	}

	@Test
	public void pagesOf48RefreshMoreAndTapOpensPhoto() throws Exception {
		MockServer server = TestBackend.start();
		// The owner id falls in 70000–79999 and is taken from the clock, so these photos rarely
		// share an owner with rows from other tests.
		int owner = 70000 + (int) (System.nanoTime() % 10000);
		for (int i = 0; i < 50; i++)
			addPhoto(server, owner, "p" + i);
		AlbumActivity activity = open(owner);
		PullToRefreshGridView grid = (PullToRefreshGridView) activity.findViewById(R.id.albumGrid);
		// With 50 photos the first page holds 48, newest first, so position 0 is p49.
		TestBackend.waitFor(() -> grid.getRefreshableView().getCount() == 48);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnPublish).getVisibility());
		assertEquals("p49", ((Album) grid.getRefreshableView().getItemAtPosition(0)).title);

		addPhoto(server, owner, "new");
		// A pull down reloads the first page: still 48 cells, now led by the new photo.
		pull(grid, 100, 500);
		TestBackend.waitFor(() -> "new".equals(((Album) grid.getRefreshableView().getItemAtPosition(0)).title));
		assertEquals(48, grid.getRefreshableView().getCount());

		// A pull up loads the rest, 48 + 3 = 51 (50 photos plus "new"). A second pull up finds
		// nothing and shows no_more_photos; eventually retries the assertion until that toast
		// appears.
		pullUp(grid);
		TestBackend.waitFor(() -> grid.getRefreshableView().getCount() == 51);
		pullUp(grid);
		TestBackend.eventually(() -> assertEquals(activity.getString(R.string.no_more_photos), ShadowToast.getTextOfLatestToast()));

		// Tapping position 2 starts PhotoActivity with the whole loaded list (51 entries) in
		// ext_normal and the tapped index in ext_normal2.
		grid.getRefreshableView().performItemClick(null, 2, 2);
		Intent photo = shadowOf(activity).getNextStartedActivity();
		assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
		assertEquals(51, ((List<?>) photo.getSerializableExtra("ext_normal")).size());
		assertEquals(2, photo.getIntExtra("ext_normal2", -1));
	}

	/** The gallery: one picture whose file is in the app's cache dir. */
	public static class Gallery extends ContentProvider {
		/**
		 * Robolectric creates the provider instance, not the test, so the picture path is handed
		 * over through this static field, which is set before setupContentProvider.
		 */
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query returns the same one-row cursor with only the DATA column, whatever the
			// uri, projection, selection or order.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		/**
		 * The other provider methods do nothing: creation succeeds and writes change no rows.
		 */
		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void ownerAddsPhotoFromGallery() throws Exception {
		MockServer server = TestBackend.start();
		UserInfo me = TestBackend.logIn("viewer02", "secret02");
		// The picture sits in the app's cache dir, and Gallery reports its path as the picked
		// image.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
		AddTrendActivityTest.writePng(picture);
		Gallery.path = picture.getPath();
		Robolectric.setupContentProvider(Gallery.class, "media");
		AlbumActivity activity = open(me.userId);
		TestBackend.waitForLoaded();
		// The count is taken after the first load, so the later +1 comes from the upload.
		int before = server.store.findAll("albums", "userId", me.userId).size();

		activity.findViewById(R.id.btnPublish).performClick();
		// R.id.second is the sheet's gallery entry; it starts ACTION_PICK for a result.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.second).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		PullToRefreshGridView grid = (PullToRefreshGridView) activity.findViewById(R.id.albumGrid);
		TestBackend.waitFor(() -> grid.getRefreshableView().getCount() == before + 1);
		assertEquals(before + 1, server.store.findAll("albums", "userId", me.userId).size());
		assertEquals(activity.getString(R.string.upload_done), ShadowToast.getTextOfLatestToast());
		Album added = (Album) grid.getRefreshableView().getItemAtPosition(0);
		assertTrue(added.imageUrl.startsWith("http://127.0.0.1:18080/file/upload"));
	}

	@Test
	public void cancelledCameraUploadsNothing() throws Exception {
		TestBackend.start();
		AlbumActivity activity = open(TestBackend.logIn("viewer02", "secret02").userId);
		TestBackend.waitForLoaded();
		activity.findViewById(R.id.btnPublish).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.first).performClick();
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A cancelled camera result starts nothing, so the latest dialog is not showing.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
