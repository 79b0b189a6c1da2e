/*
 * Creates a fresh user row in the mock server's store with the given password and signs in as it,
 * so a test that changes its user never touches a shared one.
 */
package com.hd.wiwi;

import com.hd.model.UserInfo;
import com.hd.stub.MockServer;
import com.hd.stub.Store;

/** A user of its own for a test that changes the user (password, sign-ins, logout). */
class NewUser {

	static UserInfo logIn(MockServer server, String password) throws Exception {
		String name = "t" + System.nanoTime() % 1000000000L;
		// Locking the store makes choosing the id and adding the row one step for any other code
		// that locks it.
		synchronized (server.store) {
			server.store.users.add(Store.map("userId", server.store.nextId("users", "userId"), "userName", name,
					"password", password, "nickname", name, "gender", 1, "level", 1));
		}
		return TestBackend.logIn(name, password);
	}
}
