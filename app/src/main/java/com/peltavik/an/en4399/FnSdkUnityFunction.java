/*
 * Holds the names of the Unity-side methods that Java code calls through
 * AndroidCallbackUnity.Callback. The string value, not the field name, is the method Unity must
 * define; for example, LoginComplete calls "OnComplete".
 */
package com.peltavik.an.en4399;

public class FnSdkUnityFunction {
	// 登录成功
	public static final String LoginComplete = "OnComplete";
	
	// 登陆失败
	public static final String LoginError = "LoginError";
	
	// 登出成功
	public static final String LoginOutSuccess = "LoginOutSuccess";
	// 谷歌登陆完成
	public static final String FnSdkGoogleLoginCommpleted = "SdkGoogleLoginCommpleted";
	// 谷歌登陆失败
	public static final String FnSdkGoogleLoginFailed = "SdkGoogleLoginFailed";
	
	// sdk打印信息
	public static final String FnSdkLogInfo = "PrintLogInfo";
	
	// 支付成功回调
	public static final String FnSdkPaySuccess = "FnSdkPaySuccess";
	
	// 支付取消回调
	public static final String FnSdkPayCancel = "FnSdkPayCancel";
	
	// 支付失败回调
	public static final String FnSdkPayFailed = "FnSdkPayFailed";
	
	// sdk初始化失败
	public static final String FnSdkInitFailed = "FnSdkInitFailed";
	
	// sdk支持的功能列表
	public static final String FnSdkInitSupprotFunction = "FnSdkInitSupprotFunction";
	

    //=======app专用=APP Fn====
	
	
	//FB =====================
    public static final String FBIsLoginCallBack = "FBIsLoginCallBack";

    /**
     * setScore sends "1" when the post succeeds and "0" when Graph returns an error.
     */
    public static final String FBSetScoreCallBack = "FBSetScoreCallBack";

    /**
     * The payload is the raw JSON text of the scores response.
     */
    public static final String FBGetScoreCallBack = "FBGetScoreCallBack";
    
    public static final String FBGetFriendListCallBack = "FBGetFriendListCallBack";
    
    /**
     * The payload is a JSON array of nickName/thumbnailURL objects, or an empty string when the
     * list step fails.
     */
    public static final String FBGetFriendListWithAppInstallCallBack = "FBGetFriendListWithAppInstallCallBack";
    
    //==========================
    
    //切换账号
    public static final String SwitchUser = "SwitchUserSuccess";
    
    //评论成功回调
    public static final String PraiseCallBack = "PraiseCallBack";
    public static final String ShareCallBack = "ShareCallBack";
    
    //=============================

    //服务器没有检测到新版本
    public static final String FnSdkNotNewVersion = "OnNotNewVersion";
    
    //=============频道语音
    public static final String VoiceEndTalk = "EndTalk";
    public static final String VoiceStartTalk = "StartTalk";
    public static final String VoiceTalkError = "TalkError";
    public static final String VoiceVolume = "VoiceVolume";
    public static final String VoiceMessage = "VoiceMessage";
}
