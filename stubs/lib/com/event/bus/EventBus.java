// Stand-in for the event bus library's EventBus: listeners register for keys, and post delivers a
// value to every listener of its key on the main thread.
package com.event.bus;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventBus {
	private static EventBus instance;
	private final Map<String, List<EventListener>> listeners = new LinkedHashMap<String, List<EventListener>>();
	private Handler mainHandler;

	public static synchronized EventBus getInstance() {
		if (instance == null) {
			instance = new EventBus();
		}
		return instance;
	}

	public synchronized void register(EventListener listener, String key) {
		List<EventListener> list = listeners.get(key);
		if (list == null) {
			list = new ArrayList<EventListener>();
			listeners.put(key, list);
		}
		if (!list.contains(listener)) {
			list.add(listener);
		}
	}

	/** Removes the listener from every key. */
	public synchronized void unregister(EventListener listener) {
		for (List<EventListener> list : listeners.values()) {
			list.remove(listener);
		}
	}

	public void post(final Object value, final String key) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			deliver(value, key);
			return;
		}
		synchronized (this) {
			if (mainHandler == null) {
				mainHandler = new Handler(Looper.getMainLooper());
			}
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				deliver(value, key);
			}
		});
	}

	private void deliver(Object value, String key) {
		List<EventListener> targets;
		synchronized (this) {
			List<EventListener> list = listeners.get(key);
			if (list == null) {
				return;
			}
			targets = new ArrayList<EventListener>(list);
		}
		for (EventListener listener : targets) {
			listener.onEvent(key, value);
		}
	}
}
