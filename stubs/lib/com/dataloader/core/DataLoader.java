// Stand-in for the data loader library's DataLoader: an event bus of its own (register a listener
// for a key, post delivers the value to it on the main thread).
package com.dataloader.core;

import com.event.bus.EventBus;

public class DataLoader extends EventBus {
	private static DataLoader instance;

	public static synchronized DataLoader getInstance() {
		if (instance == null) {
			instance = new DataLoader();
		}
		return instance;
	}
}
