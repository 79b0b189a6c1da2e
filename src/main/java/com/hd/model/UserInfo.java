/*
 * Holds either a user parsed from JSON or an empty guest from the no-argument constructor, whose
 * fields all start at 0 or null. Alias fields are copied once in the JSON constructor, so setting
 * userId or token later leaves id, uid and authKey on the old values. Login state is derived only
 * from userId and token.
 */
package com.hd.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A user as the server sends it. Each field is read under its own name; the aliases read the
 * key of their canonical field: id/uid <- "userId", authKey <- "token", avatar <- "avatarUrl",
 * sex <- "gender", nickName <- "nickname", attentionCount <- "followCount", exp <- "expValue",
 * gold <- "coinValue".
 * A guest (nobody logged in) has userId 0 and no token.
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public int userId, id, uid;
	public String token, authKey;
	public String userName;
	public String nickname, nickName;
	public String avatarUrl, avatar;
	/** 1 male, 2 female. */
	public int gender, sex;
	public int fansCount, followCount, attentionCount;
	public long expValue, exp;
	public long coinValue, gold;
	public int level;
	public int rank;
	/** 1 = performer (profile gets the photo and song tabs). */
	public int userType;
	public int albumFlag;
	/** VIP type, 0 none (1 and 2 are the tiers the VIP page sells). */
	public int vipType;
	public int totalCoins;
	public String intro;
	/** 1 if the profile has a detail page. */
	public int detailEnabled;
	public String familyName;
	public String address;
	public int detailId;
	public String syncedValue, syncedExtra;
	/** The label of the user's menu in a live room. */
	public String title;

	/** A guest. */
	public UserInfo() {
	}

	public UserInfo(JSONObject json) {
		userId = json.optInt("userId");
		id = userId;
		uid = userId;
		// A missing token stays null, which isLoggedIn treats as logged out.
		token = json.optString("token", null);
		authKey = token;
		userName = json.optString("userName", null);
		nickname = json.optString("nickname", null);
		nickName = nickname;
		avatarUrl = json.optString("avatarUrl", null);
		avatar = avatarUrl;
		gender = json.optInt("gender");
		sex = gender;
		fansCount = json.optInt("fansCount");
		followCount = json.optInt("followCount");
		attentionCount = followCount;
		expValue = json.optLong("expValue");
		exp = expValue;
		coinValue = json.optLong("coinValue");
		gold = coinValue;
		level = json.optInt("level");
		rank = json.optInt("rank");
		userType = json.optInt("userType");
		albumFlag = json.optInt("albumFlag");
		vipType = json.optInt("vipType");
		totalCoins = json.optInt("totalCoins");
		title = json.optString("title", null);
		intro = json.optString("intro", null);
		detailEnabled = json.optInt("detailEnabled");
		familyName = json.optString("familyName", null);
		address = json.optString("address", null);
		detailId = json.optInt("detailId");
		syncedValue = json.optString("syncedValue", null);
		syncedExtra = json.optString("syncedExtra", null);
	}

	/** The coins the user can spend. */
	public int getBalance() {
		// Comes from totalCoins, not from coinValue or gold, which are read from a different key.
		return totalCoins;
	}

	/** Whether the user holds this VIP type. */
	public boolean isVip(int type) {
		// An exact match: a user of type 2 is not counted as type 1, and isVip(0) is true for a
		// user with no VIP.
		return vipType == type;
	}

	public boolean isLoggedIn() {
		// All three checks matter: a guest has userId 0, and a user with userId 5 but an empty or
		// missing token still counts as logged out.
		return userId != 0 && token != null && token.length() > 0;
	}

	public boolean isLogin() {
		// Only forwards to isLoggedIn.
		return isLoggedIn();
	}
}
