/*
 * Downloads on a plain background thread into a fixed file in the app cache. apkFile and install
 * are shared with UpdateDownloadListener, so both install paths open the same file. Progress goes
 * out through EventBus as the bytes arrive, and the automatic install is posted back to the UI
 * thread.
 */
package com.hd.wiwi.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.event.bus.EventBus;
import com.hd.api.ApiClient;
import com.hd.config.AppConfig;
import com.hd.model.UpdateInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The update dialog's confirm button: downloads the new package, posting "update_app_progress"
 * (0..100) as it goes. A forced update then waits for the dialog's finish button; otherwise the
 * installer opens as soon as the package is in.
 */
class UpdateConfirmListener implements View.OnClickListener {
	final FragmentDefaultMain fragment;
	final UpdateInfo info;

	UpdateConfirmListener(FragmentDefaultMain fragment, UpdateInfo info) {
		this.fragment = fragment;
		this.info = info;
	}

	/**
	 * A fixed name, so each download overwrites the previous package.
	 */
	static File apkFile(Context context) {
		return new File(context.getCacheDir(), "update.apk");
	}

	static void install(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile(activity)), "application/vnd.android.package-archive");
		// NEW_TASK starts the installer in its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Read on the UI thread before the download starts, because the thread needs the activity
		// to install.
		final Activity activity = fragment.getActivity();
		// A missing or empty address falls back to the backend's own update file.
		final String url = info.downloadUrl == null || info.downloadUrl.length() == 0
				? ApiClient.baseUrl() + "file/update.apk" : info.downloadUrl;
		new Thread() {
			@Override
			public void run() {
				// A forced update or a failed download opens no installer here; for a forced
				// update the finish button does it.
				if (download(url, apkFile(activity)) && !AppConfig.forceUpdate) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							install(activity);
						}
					});
				}
			}
		}.start();
	}

	private boolean download(String url, File target) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// -1 when the server sends no length; then only 0 and 100 are posted.
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(target);
			byte[] buf = new byte[8192];
			long done = 0;
			int n;
			EventBus.getInstance().post(Integer.valueOf(0), "update_app_progress");
			// read returns -1 at the end of the stream, which ends the loop.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
				done += n;
				if (total > 0) {
					// Scaled to 99 so that 100 is posted only after the streams close; 4096 of
					// 8192 bytes gives 4096 * 99 / 8192 = 49. done is a long, so the product does
					// not overflow for large files.
					EventBus.getInstance().post(Integer.valueOf((int) (done * 99 / total)), "update_app_progress");
				}
			}
			out.close();
			in.close();
			EventBus.getInstance().post(Integer.valueOf(100), "update_app_progress");
			return true;
		} catch (java.io.IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
