// Stand-in for the event bus library's EventListener: receives the values posted under a key.
package com.event.bus;

public interface EventListener {
	void onEvent(String key, Object value);
}
