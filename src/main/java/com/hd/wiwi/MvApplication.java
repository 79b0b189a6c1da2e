/*
 * Keeps one process-wide instance, set in onCreate and reached through getInstance, so every
 * activity shares the session user and a few home-screen values. On start it prepares the image
 * loader and the storage folders, restores the saved user by Java serialization, and asks for the
 * float banner. setCurrentUser is the one place that replaces the user and copies its tokens.
 * saveUser adds a disk write, and the save and login methods all lead into it.
 */
package com.hd.wiwi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import android.app.Application;

import com.hd.api.ApiClient;
import com.hd.chat.image.ResultChecker;
import com.hd.chat.image.ToastUtil;
import com.hd.config.StoragePaths;
import com.hd.log.Logger;
import com.hd.model.ApiResponse;
import com.hd.model.UserInfo;
import com.net.http.ApiResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: holds the session user (a guest while nobody is logged in; the logged-in
 * user is kept in StoragePaths.userFilePath), and starts the image loader.
 */
public class MvApplication extends Application {
	/**
	 * Null until onCreate runs, which Android does before any activity is created.
	 */
	private static MvApplication instance;

	/**
	 * Starts as a guest, so getUserInfo never returns null, even before onCreate.
	 */
	private UserInfo user = new UserInfo();
	/** Tokens of the session user, sent with web pages. */
	public String token, userToken;
	/** True until the first list of videos has been loaded. */
	public boolean firstLoad = true;
	public boolean signedInToday;
	private String defaultVideoUrl, defaultVideoTitle;
	private String floatBannerUrl;
	private int floatBannerActionId;

	public static MvApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// The folders are made up front; mkdirs just returns false when they already exist.
		new File(StoragePaths.IMAGE_DIR).mkdirs();
		new File(StoragePaths.PATH_AVATAR).mkdirs();
		// loadUser gives null when there is no file or it can't be read, and setCurrentUser turns
		// that into a guest.
		setCurrentUser(loadUser());
		loadFloatBanner();
	}

	/** The session user, never null (getUser() would clash with Context.getUser()). */
	public UserInfo getUserInfo() {
		return user;
	}

	public UserInfo getCurrentUser() {
		return getUserInfo();
	}

	public boolean isLoggedIn() {
		return user.isLoggedIn();
	}

	/** Makes the user the session user without saving it; null gives a guest. */
	public void setCurrentUser(UserInfo u) {
		// The tokens are copied here, so they follow every change of user, including back to a
		// guest.
		user = u != null ? u : new UserInfo();
		token = user.token;
		userToken = user.authKey;
	}

	/** Makes the user the session user and saves it for the next start. */
	public void saveUser(UserInfo u) {
		setCurrentUser(u);
		File file = new File(StoragePaths.userFilePath);
		// The parent folder is created in case it is missing, since otherwise the FileOutputStream
		// could not open the file.
		file.getParentFile().mkdirs();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(user);
		} catch (IOException e) {
			Logger.debug("MvApplication", "saveUser: " + e);
		}
	}

	public void saveUserInfo(UserInfo u) {
		saveUser(u);
	}

	public void setUserInfo(UserInfo u) {
		saveUser(u);
	}

	public void onLogin(UserInfo u) {
		saveUser(u);
	}

	/** Takes the user a reply handed out under key (the guest after logout); not saved. */
	public void putUser(String key, UserInfo u) {
		Logger.debug("MvApplication", "putUser " + key);
		setCurrentUser(u);
	}

	private UserInfo loadUser() {
		File file = new File(StoragePaths.userFilePath);
		if (!file.exists()) {
			return null;
		}
		// A file that can't be read back, for example one written by an incompatible UserInfo
		// class, is logged and treated as no saved user.
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return (UserInfo) in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			Logger.debug("MvApplication", "loadUser: " + e);
			return null;
		}
	}

	/** The video shown first on the home screen. */
	public void setDefaultVideo(String url, String title) {
		defaultVideoUrl = url;
		defaultVideoTitle = title;
	}

	public String getFloatBannerUrl() {
		return floatBannerUrl;
	}

	public int getFloatBannerActionId() {
		return floatBannerActionId;
	}

	/** Asks the backend for the home screen's float banner (image and action id); none on failure. */
	public void loadFloatBanner() {
		ApiClient.getFloatBanner(new CallSystem<Object>() {
			@Override
			protected void doProcess(int index, ApiResult result) {
				// The fields are set only when both the transport and the backend report success;
				// otherwise they keep their previous values.
				if (ResultChecker.isResultOk(result) && ResultChecker.isResponseOk((ApiResponse) result.data)) {
					floatBannerUrl = ((ApiResponse) result.data).getData().optString("imageUrl");
					floatBannerActionId = ((ApiResponse) result.data).getData().optInt("actionId");
				}
			}

			@Override
			protected void doFailed() {
				// Clears the URL, so getFloatBannerUrl gives null after a failed request.
				floatBannerUrl = null;
			}
		});
	}

	public void showToast(int resId) {
		ToastUtil.show(resId);
	}
}
