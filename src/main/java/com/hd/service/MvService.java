/*
 * A started service that does no work. It refuses binding by returning null, and it returns
 * START_NOT_STICKY so the system doesn't recreate it on its own after killing the process.
 */
package com.hd.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's background service; it offers no binding and is stopped when the main screen
 * closes.
 */
public class MvService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}
}
