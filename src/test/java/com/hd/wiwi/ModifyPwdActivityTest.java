/*
 * Opens the password screen the way settings does, from the intent its change-password row starts.
 * It then submits twice. The first submit carries a wrong old password: the backend refuses it and
 * the screen stays open. The second carries the right one: the screen finishes and the store holds
 * the new password.
 */
package com.hd.wiwi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;

import com.hd.model.UserInfo;
import com.hd.stub.MockServer;

@RunWith(RobolectricTestRunner.class)
public class ModifyPwdActivityTest {

	@Test
	public void backendChecksTheOldPasswordThenStoresTheNewOne() throws Exception {
		MockServer server = TestBackend.start();
		UserInfo user = NewUser.logIn(server, "oldpass1");
		SettingActivity setting = SettingActivityTest.open();
		setting.findViewById(R.id.change_password_item).performClick();
		ModifyPwdActivity activity = Robolectric
				.buildActivity(ModifyPwdActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
		EditText old = (EditText) activity.findViewById(R.id.old_password_input);
		((EditText) activity.findViewById(R.id.password_input)).setText("newpass2");
		old.setText("wrongpass");
		activity.findViewById(R.id.btn_submit).performClick();
		TestBackend.waitForToast("原密码错误");
		assertFalse(activity.isFinishing());
		old.setText("oldpass1");
		activity.findViewById(R.id.btn_submit).performClick();
		TestBackend.waitFor(() -> activity.isFinishing());
		assertEquals(activity.getString(R.string.change_success), ShadowToast.getTextOfLatestToast());
		assertEquals("newpass2", server.store.userById(user.userId).get("password"));
	}
}
