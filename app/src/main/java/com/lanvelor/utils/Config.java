/*
 * Holds process-wide static settings and session values that any class reads or writes directly,
 * such as the Facebook app id used for score requests. SetupConfig fills the five session fields
 * from one login result in a single call.
 */
package com.lanvelor.utils;

public class Config {

	public static String username; // 用户名
	public static String suid;
	public static String signStr;
	public static String timestamp;
	public static String token;
	public static String CLIENT_ID = "YOUR_CLIENT_ID";
	public static String CLIENT_KEY = "YOUR_CLIENT_KEY";
	public static String googlepublicKey = "YOUR_GOOGLE_PUBLIC_KEY";
	public static String fbAppID = "YOUR_FB_APP_ID";
	public static boolean bLoginUi = true;
	public static String actualUsername = "";
	public static boolean isLoginDone = false;
	public static String platformName = "4399an_en";
	public static boolean isVoice = true;
	public static boolean isGoogleServer=true;
	public static boolean isShowMC=true;
	
	public static String serverId; // 服务器ID
	public static int roleLevel; // 玩家角色等级
	public static String targetServerId;
	public static String praiseUrl;

	/**
	 * Overwrites all five session fields together, so readers see only the values passed by the
	 * most recent call.
	 */
	public static void SetupConfig(String user, String uid, String sign, String ttimestamp, String ttoken) {
		username = user;
		suid = uid;
		signStr = sign;
		timestamp = ttimestamp;
		token = ttoken;
	}
}
