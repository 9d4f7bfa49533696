/*
 * Hosts the Unity player and connects the game's script calls to several SDKs: Welvaren for login,
 * payment, version checks, event logs and permission prompts; Facebook for sharing, likes and
 * friend scores; Google Play Games; local notifications; voice chat; and vibration. Most public
 * methods post their work to the UI thread with runOnUiThread and report results back to Unity
 * through AndroidCallbackUnity.Callback, using a callback name and a string payload. onCreate
 * builds the shared Facebook CallbackManager, and the login, share, friend-score and
 * activity-result paths all reuse it. Login results and the selected server go into Config, and
 * later calls such as showFloatBar and pay read them from there. The startup permission check runs
 * in a fixed order: READ_PHONE_STATE first, then WRITE_EXTERNAL_STORAGE, and it gathers both
 * outcomes in RES and WES before it reports once.
 */
package com.peltavik.an.en4399;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.google.android.gms.games.Games;
import com.lanvelor.notification.MogoNotificationManager;
import com.lanvelor.utils.Config;
import com.lanvelor.utils.FBFriendScoreManager;
import com.lanvelor.utils.GoogleServerAchievement;
import com.lanvelor.utils.VoiceTool;
import com.welvaren.facebook.FBLoginCallback;
import com.welvaren.facebook.FBShareCallback;
import com.welvaren.facebook.FBShareDoc;
import com.welvaren.net.DialogError;
import com.welvaren.net.Plugin;
import com.welvaren.net.RequestPermissionListener;
import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.Welvaren;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.net.WelvarenLogoutListener;
import com.welvaren.net.WelvarenPluginListener;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.net.WelvarenVersionUpdateListener;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.IOException;
import java.util.List;

public class MainActivity extends UnityPlayerActivity {

    private static final String TAG = "SDKUnity";
    /**
     * Gates toast(). It starts true, but onCreate sets it to false, so toasts appear only after
     * Unity calls setDebug(true).
     */
    private Boolean mIsDebug=true;
    /**
     * One instance is created in onCreate and handed to Welvaren, the friend-score manager,
     * sharing and Facebook login. onActivityResult feeds it every result so those flows receive
     * their outcomes.
     */
    CallbackManager facebookCallBackManager ;
    /**
     * Stays null when Config.isGoogleServer is false or init fails. Every use below checks for
     * null first.
     */
    GoogleServerAchievement mGoogleServer;
    /**
     * Set only when onStop disconnects a signed-in client, so onStart reconnects after a stop and
     * not on the first start.
     */
    boolean disconnectedOnStop=false;

    /**
     * Set to null when its onCreate fails. The FB score methods then do nothing.
     */
    private FBFriendScoreManager mFBFriendScoreManager;

    public final static String DEBUG_TAB = "SDKUnity";

    /**
     * Created lazily in startTalk once microphone permission is granted. It stays null until then,
     * or if creation fails.
     */
    private VoiceTool mVoiceTool ;


    protected Vibrator mVibrator;


    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        mVibrator =(Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);

        // The Facebook SDK is initialized before the CallbackManager is created and passed on
        // below.
        FacebookSdk.sdkInitialize(this);
        facebookCallBackManager=CallbackManager.Factory.create();
        log("FacebookSdk初始化完成1");

        // The Welvaren.getInstance() calls that follow run only after this init.
        Welvaren.init(this, Config.CLIENT_ID, Config.CLIENT_KEY, Config.googlepublicKey, "6");
        log("ssjjsy初始化完成");

        Welvaren.getInstance().setFBCallbackManager(facebookCallBackManager);

        Welvaren.getInstance().selectLanguage(this, "6");
        Welvaren.getInstance().activityOpenLog(this);

        Welvaren.getInstance().invokePlugin(this,0,"openDebugLog",false);

        // Overrides the field's true initializer, so debug toasts are off from startup.
        setDebug(false);

        if(Config.isGoogleServer)
        {
            mGoogleServer = new GoogleServerAchievement();
            // A failed init drops the object, so the lifecycle methods and the achievement calls
            // skip Google Play Games entirely.
            if(!mGoogleServer.init(this))
            {
                mGoogleServer= null;
            }
        }
        log("google game server 初始化完成");

        mFBFriendScoreManager = new FBFriendScoreManager();
        // A failed setup nulls the manager, so FBSetScore, FBGetScore and
        // FBGetFriendListWithAppInstall become no-ops.
        if(!mFBFriendScoreManager.onCreate(this,facebookCallBackManager))
        {
            mFBFriendScoreManager=null;
        }
    }



    public void setDebug(Boolean isDebug)
    {
        mIsDebug = isDebug;
    }

    /**
     * Does the same Init as setUpdateCallBack. Either one sets the Unity object that receives
     * every Callback below.
     */
    public void setAndroidCallbackUnityObjectName(final String objName)
    {
        AndroidCallbackUnity.getInstance().Init(objName);
    }

    /**
     * Runs on the UI thread. It logs the pre-login event, then opens authorization; the outcome
     * arrives in loginlistener.
     */
    public  void login()
    {
        runOnUiThread(new Runnable() {
            @Override
            public void  run() {
                Welvaren.getInstance().activityBeforeLoginLog(MainActivity.this);
                Welvaren.getInstance().authorize(MainActivity.this, loginlistener);
            }
        });
    }
    /**
     * Shared by login and switchUser, so both report to Unity in the same way. On success it
     * stores the bundle values in the fields below and in Config, then sends OnComplete. Error,
     * cancel and exception all send LoginError; a cancel carries an empty string.
     */
    private WelvarenDialogListener loginlistener = new WelvarenDialogListener() {

        @Override
        public void onComplete(Bundle values) {
            // Bundle.getString returns null for a missing key, so any of these four fields can be
            // null.
            username = values.getString("username");
            timestamp = values.getString("timestamp");
            suid = values.getString("suid");
            suidSignStr = values.getString("suidSignStr");
            // the login signature is not written to the log
            log("username: " + username + "  suid: " + suid + " timestamp: " + timestamp + " suidSignStr: " + (suidSignStr == null ? "null" : "***") + " targetServerId:");
            toast("登录成功！");
            Config.SetupConfig(username, suid, "", timestamp, suidSignStr);

             AndroidCallbackUnity.getInstance().Callback("OnComplete","");

        }

        @Override
        public void onError(DialogError e) {

            AndroidCallbackUnity.getInstance().Callback("LoginError",e.getMessage());

            log("登录失败:"+e.getMessage());
        }

        @Override
        public void onCancel() {

            AndroidCallbackUnity.getInstance().Callback("LoginError","");

            log("登录取消");
        }

        @Override
        public void onWelvarenException(WelvarenException e) {

            AndroidCallbackUnity.getInstance().Callback("LoginError",e.getMessage());

            log("登录异常:"+e.getMessage());
        }
    };


    /**
     * Builds the trade info from the server id, callback info, role level and product id (used as
     * the SKU), plus the public key and isShowMC from Config. It maps the three possible outcomes
     * to FnSdkPaySuccess, FnSdkPayFailed and FnSdkPayCancel.
     */
    public void pay(final String uid, final String productName, final String productDesc, final String price, final String productCount, final int rate, final String productId, final String coinName, final String serverId, final String roleName, final String roleId, final String level, final String callbackInfo) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // 每次服务下，都需要设置一下serverid
                Welvaren.getInstance().setServerId(serverId);

                WelvarenTradeInfo info = new WelvarenTradeInfo();
                info.serverId = serverId;
                info.callbackInfo = callbackInfo;
                info.roleLevel = level;
                info.sku =  productId;
                info.GWPublicKey = Config.googlepublicKey;
                info.isShowMC = Config.isShowMC;

                Welvaren.getInstance().pay(MainActivity.this, info,
                        new SsjjPurchaseCallBackListener() {
                            @Override
                            public void onPurchaseSuccess() {
                                AndroidCallbackUnity.getInstance().Callback("FnSdkPaySuccess","");
                                toast("订单成功");
                            }

                            @Override
                            public void onPurchaseFailure() {
                                AndroidCallbackUnity.getInstance().Callback("FnSdkPayFailed","");
                                toast("订单失败 ");
                            }
                        }, new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {

                                AndroidCallbackUnity.getInstance().Callback("FnSdkPayCancel","");
                                toast("取消充值 ");
                            }
                        }
                );
            }
        });
    }

    /**
     * Reads Config.serverId, which logSelectServer sets. The float bar is not shown here; it
     * appears only when the plugin later calls onSuccess on the listener registered below.
     */
    public void showFloatBar(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("showFloatBar:serverid:"+Config.serverId);
                Welvaren.getInstance().setServerId(Config.serverId);
                Welvaren.getInstance().setPluginListener(new WelvarenPluginListener() {
                    @Override
                    public void onSuccess() {
                        Plugin.getInstance().show(MainActivity.this,facebookCallBackManager);
                    }
                });
            }
        });
    }

    /**
     * Opens the given URL with a generic VIEW intent. An empty string does nothing, and pname is
     * only logged.
     */
    public void Grade(final String url){//弹出评分界面
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("--------游戏评分 ------url="+url);
                if(!url.isEmpty())
                {
                    log("--------游戏评分begin------");
                    String pname=getPackageName();
                    Intent intent=new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    log("--------游戏评分end------"+pname);
                }
            }
        });
    }
	
	/**
	 * Reuses loginlistener, so a switched account is stored and reported exactly like a fresh
	 * login.
	 */
	public void switchUser() { 
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Welvaren.getInstance().activityBeforeLoginLog(MainActivity.this);
                    Welvaren.getInstance().switchUser(MainActivity.this, loginlistener);
                }
            });
    }
	
    /**
     * Runs the same save steps as onPause (notification setup and Google data), then finishes the
     * activity. If a restart was requested, it schedules one, and finally it kills its own
     * process. The alarm must be set before killProcess, because nothing is scheduled after the
     * process dies.
     */
    public void releaseSDKAndExitApp() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("SDK释放完资源，游戏可以退出");
                onSetupNotificationDone("");

                if(mGoogleServer != null && mGoogleServer.isSignedIn()) {
                    log("onSetupGoogleServerData");
                    mGoogleServer.onSetupGoogleServerData();
                }else {
                    log("google game service 未初始化或者未登录");
                }


                MainActivity.this.finish();
                log("杀进程前");

                // restartGame sets this flag. It is cleared here before the restart is scheduled.
                if(bRestartGame){
                    bRestartGame = false;
                    String pkgName = getBaseContext().getPackageName();
                    Intent intent = new Intent();
                    // The class name is built from the app package name, so it resolves to this
                    // activity only while the app package and this class's package match.
                    intent.setClassName(pkgName,pkgName+".MainActivity");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    // FLAG_CANCEL_CURRENT replaces any pending intent left by an earlier restart
                    // with the same request code 0.
                    PendingIntent restartIntent = PendingIntent.getActivity(MainActivity.this.getApplicationContext(), 0, intent,PendingIntent.FLAG_CANCEL_CURRENT);
                    AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    // AlarmManager.RTC does not wake a sleeping device, unlike RTC_WAKEUP.
                    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent); // 0.1秒钟后启动应用
                }

                android.os.Process.killProcess(android.os.Process.myPid());

                log("杀进程后");
            }
        });
    }


    /**
     * Asks the SDK to log out. The app exits only when the SDK calls onLogout, and nothing here
     * exits on any other outcome.
     */
    public void showExitDialog() {
        runOnUiThread(new Runnable() {
            public void run() {
                Welvaren.getInstance().authLogout(MainActivity.this, new WelvarenLogoutListener() {
                    @Override
                    public void onLogout() {
                        releaseSDKAndExitApp();
                    }
                });
            }
        });
    }

	/**
	 * Every result of the version check is handled by VersionUpdateListener.
	 */
	public void updateVersion() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Welvaren.getInstance().versionUpdate(MainActivity.this, new VersionUpdateListener());
            }
        });
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Every activity result goes to each SDK in turn: plugin, Facebook, Welvaren, then Google Play
     * Games if it was set up. Each one is expected to ignore request codes it does not own.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Plugin.getInstance().doOnActivityResult(requestCode,resultCode,data);
        facebookCallBackManager.onActivityResult(requestCode, resultCode, data);

        Welvaren.getInstance().doOnActivityResult(requestCode, resultCode, data);

        if(mGoogleServer != null) {
            mGoogleServer.onActivityResultForGoogleServer(requestCode, resultCode, data);
        }
    }

    /**
     * Reconnects only when onStop disconnected a signed-in client and the client is not signed in
     * now. The flag is cleared first, so one stop leads to at most one reconnect.
     */
    @Override
    protected void onStart() {
        log("onStart()");
        super.onStart();
        Welvaren.getInstance().onStart();

        if (mGoogleServer != null && !mGoogleServer.isSignedIn() && disconnectedOnStop){
            disconnectedOnStop = false;
            log("onStart GoogleApicliet connected");
            mGoogleServer.mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onResume() {
        log("onResume()");
        // Calls MogoNotificationManager.stopNotification each time the activity comes to the
        // foreground, before super.onResume.
        MogoNotificationManager.stopNotification(this);
        super.onResume();
        Welvaren.getInstance().onResume();
    }

    /**
     * When signed in, disconnects the Google client and records that it did, so onStart knows to
     * reconnect.
     */
    @Override
    protected void onStop() {
        log("onStop()");
        super.onStop();
        Welvaren.getInstance().onStop();

        if(mGoogleServer != null && mGoogleServer.isSignedIn()) {
            log("onStop googleApiclient disconnecting");
            disconnectedOnStop =true;
            mGoogleServer.mGoogleApiClient.disconnect();
        }

    }

    @Override
    protected void onRestart() {
        log("onRestart()");
        super.onRestart();
    }

    /**
     * Activity的生命周期函数
     */
    @Override
    protected void onPause() {
        log("onPause()");
        // Saves notification setup with empty data and pushes Google data while signed in, before
        // super.onPause. These are the same two steps releaseSDKAndExitApp runs before exiting.
        onSetupNotificationDone("");

        if(mGoogleServer != null && mGoogleServer.isSignedIn()) {
            log("onSetupGoogleServerData");
            mGoogleServer.onSetupGoogleServerData();
        }else {
            log("google game service 未初始化或者未登录");
        }

        super.onPause();
        Welvaren.getInstance().onPause();

    }

    /**
     * Activity的生命周期函数
     */
    @Override
    protected void onDestroy() {
        log("onDestroy()");
        super.onDestroy();
        Welvaren.getInstance().onDestroy();
        // mVoiceTool exists only if startTalk created it successfully.
        if(mVoiceTool!=null)
        {
            mVoiceTool.onDestroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        // Forwards results so permission requests made through Welvaren.checkPermissions, such as
        // the startTalk and startup checks, reach that SDK.
        Welvaren.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Maps version-check outcomes. "No new version" and a cancelled normal update both send
     * OnNotNewVersion to Unity; the second one carries text. No SD card, a cancelled forced
     * update, a failed check, a network error and an exception all exit the app. The two loading
     * states only log and toast.
     */
    class VersionUpdateListener implements WelvarenVersionUpdateListener {

        @Override
        public void onNotNewVersion() {
            String msg = "未发现新版本";
            AndroidCallbackUnity.getInstance().Callback("OnNotNewVersion",msg);
            log(msg + " OnNotNewVersion");

            toast(msg);
        }

        @Override
        public void onNotSDCard() {
            String msg = "未发现SD卡";
            log(msg);
            toast(msg);
            releaseSDKAndExitApp();
        }

        @Override
        public void onCancelForceUpdate() {
            String msg = "用户取消强制更新";
            releaseSDKAndExitApp();

            log(msg);
            toast(msg);
        }

        @Override
        public void onCancelNormalUpdate() {
            String msg = "用户取消普通更新";
            log(msg);
            toast(msg);

            AndroidCallbackUnity.getInstance().Callback("OnNotNewVersion","取消普通更新");
        }

        @Override
        public void onCheckVersionFailure() {
            String msg = "检测版本失败";
            log(msg);
            toast(msg);
            releaseSDKAndExitApp();
        }

        @Override
        public void onForceUpdateLoading() {
            String msg = "强制更新加载中...";
            log(msg);
            toast(msg);
        }

        @Override
        public void onNormalUpdateLoading() {
            String msg = "普通更新加载中...";
            log(msg);
            toast(msg);
        }

        @Override
        public void onNetWorkError() {
            String msg = "检查更新网络错误";
            log(msg);
            toast(msg);
            releaseSDKAndExitApp();
        }

        @Override
        public void onWelvarenException(WelvarenException welvarenException) {
            String msg = "更新异常";
            log(msg);
            toast(msg);
            releaseSDKAndExitApp();

        }

    }
    /**
     * Posts a runnable with an empty body.
     */
    public void logLoginFinish(String uid){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Stores the server id both in the SDK and in Config.serverId, which showFloatBar reads later,
     * then logs the server login.
     */
    public void logSelectServer(final String roleLevel, String userName, final String serverId){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Welvaren.getInstance().setServerId(serverId);
                Config.serverId=serverId;
                log("logSelectServer:"+Config.serverId+" "+ serverId);
                Welvaren.getInstance().loginServerLog(MainActivity.this, serverId);
            }
        });
    }

    /**
     * Only the role name is passed to createRoleLog.
     */
    public void logCreateRole(final String roleId, final String roleName, final String serverId, final String serverName){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Welvaren.getInstance().createRoleLog(MainActivity.this, roleName);
            }
        });
    }

    public void logRoleLevel(String roleLevel, String serverId){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The level must be a decimal integer string: "12" becomes 12 in Config.roleLevel.
                // Text such as "12a" throws NumberFormatException inside the UI-thread runnable.
                int level = Integer.parseInt(roleLevel);
                Config.roleLevel = level;
                log("logRoleLevel:"+Config.roleLevel+" "+ level);
                // roleLevel的类型为int
                Welvaren.getInstance().roleLevelLog(MainActivity.this, level);
            }
        });
    }

    /**
     * Runs the SDK's network check against the given URL on the UI thread.
     */
    public void checkNetWork(String url){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("checkNetWork:"+url);
                Welvaren.getInstance().checkNetWork(MainActivity.this, url);
            }
        });
    }

    /**
     * Forwards the three strings unchanged to the SDK's network log.
     */
    public void sendNetWorkLog(String logtest,String logtype,String logdetail){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

               log("sendNetWorkLog:"+logtest+" "+logtype+" "+logdetail);
               Welvaren.getInstance().sendNetWorkLog(MainActivity.this, logtest,logtype,logdetail);
            }
        });
    }

    /*
   客户端在初始化追游戏的时候  就应该调用该方法，用于接收安卓DSK的回调
    */
    public void setUpdateCallBack(String objname){
        // Sets the same Unity callback object as setAndroidCallbackUnityObjectName.
        AndroidCallbackUnity.getInstance().Init(objname);
    }


    public void gotoNetworkSetting(){
        Log.d(TAG,"gotoNetworkSetting");
        // Runs on the calling thread. Devices above API 10 (GINGERBREAD_MR1) open the general
        // settings screen; older ones open wireless settings.
        if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1 ){
            startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
        } else {
            startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
        }
    }

    /**
     * releaseSDKAndExitApp reads and clears this flag.
     */
    public Boolean bRestartGame = false;
    // 是否在执行了清档后，重启游戏，默认为false
    public void restartGame(){
        // The flag is set before the exit call because releaseSDKAndExitApp's runnable reads it to
        // decide whether to schedule a restart.
        bRestartGame = true;
        releaseSDKAndExitApp();
    }

    /*查询当期是否登录*/
    public void FBIsLogin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Sends "1" when a current Facebook access token exists and "0" when none does.
                if (AccessToken.getCurrentAccessToken() == null) {
                    log("FB没登录");
                    AndroidCallbackUnity.getInstance().Callback("FBIsLoginCallBack","0");
                } else {
                    log("FB登录了");
                    AndroidCallbackUnity.getInstance().Callback("FBIsLoginCallBack","1");
                }
            }
        });
    }

    /*设置得分*/
    public void FBSetScore(final String score) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("FBSetScore:"+score);
                // "".equals(score) is false for null, so the explicit null test still rejects
                // null. Empty and null scores are ignored, and so is every score when the manager
                // is null.
                if(!"".equals(score)&&score!=null) {
                    if(mFBFriendScoreManager!=null)
                    {
                        mFBFriendScoreManager.OnSetScore(score);
                    }
                }
            }
        });
    }

    /*获取得分*/
    public void FBGetScore(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("FBGetScore");
                if(mFBFriendScoreManager!=null) {
                    mFBFriendScoreManager.OnGetScore();
                }
            }
        });
    }


    /*查询安装游戏好友列表*/
    public void FBGetFriendListWithAppInstall(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("FBGetFriendListWithAppInstall");
                if(mFBFriendScoreManager!=null) {
                    mFBFriendScoreManager.OnGetFriendWithAppInstall();
                }
            }
        });
    }


    /**
     * Fills the share document from name, description, picture and URL; inviteCode only appears in
     * the log. Unity receives ShareCallBack "1" on success and "0" on failure.
     */
    public void facebookShare(final String name,final String description, final String url, final String inviteCode, final String picture){
       runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("分享：开始登录facebook" + name + " " + description + " " + url + " " + inviteCode + " " + picture);
                FBShareDoc doc = new FBShareDoc();
                doc.name = name;
                doc.description = description;
                doc.picture = picture;
                doc.link = url;


                Welvaren.getInstance().shareToFB(MainActivity.this, doc, facebookCallBackManager, new FBShareCallback() {
                    @Override
                    public void onShareSuccess() {
                        log("分享 facebook成功");
                        AndroidCallbackUnity.getInstance().Callback("ShareCallBack","1");
                    }

                    @Override
                    public void onShareFail() {
                        log("分享 facebook失败");
                        AndroidCallbackUnity.getInstance().Callback("ShareCallBack","0");
                    }
                });
            }
        });
    }

    public void facebookPraise(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("点赞：开始登录facebook" + url);
                // The URL is kept in Config.praiseUrl so the asynchronous login callback below can
                // read it.
                Config.praiseUrl=url;
                // Without a Facebook token, it logs in first and opens the page only after a
                // successful login; a failed login sends PraiseCallBack "0". With a token, it
                // opens the page directly.
                if (AccessToken.getCurrentAccessToken()== null) {
                    Welvaren.getInstance().userLoginFB(MainActivity.this, facebookCallBackManager, new FBLoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            log("点赞 登录facebook成功:"+Config.praiseUrl);
                            // With an empty URL, no page opens and no callback is sent at all.
                            // After use the URL is cleared, so a later callback cannot open it
                            // again.
                            if(!Config.praiseUrl.equals("")) {
                                Uri uri = Uri.parse(Config.praiseUrl);
                                Intent  it = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(it);
                                Config.praiseUrl="";

                                AndroidCallbackUnity.getInstance().Callback("PraiseCallBack","1");
                            }
                        }

                        @Override
                        public void onLoginFail() {
                            log("点赞 登录facebook失败");
                            AndroidCallbackUnity.getInstance().Callback("PraiseCallBack","0");
                        }
                    });

                } else {
                    log("点赞：" + url);
                    if(!Config.praiseUrl.equals("")) {
                        Uri uri = Uri.parse(Config.praiseUrl);
                        Intent  it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                        Config.praiseUrl="";
                        AndroidCallbackUnity.getInstance().Callback("PraiseCallBack","1");
                    }
                }
            }
        });
    }

    /**
     * Runs on the calling thread and passes its arguments straight to MogoNotificationManager.
     */
    public void setupDailyNotification(String time, String type, String tag, String title,String titleBanner,String content) {
        log("setupDailyNotification():" + time);
        MogoNotificationManager.setupDailyNotification(MainActivity.this, time, type, tag, title, titleBanner, content);
    }


    public void addNotification(long time){
        MogoNotificationManager.addEnergyFullNotification(MainActivity.this, time);
    }


    /**
     * onPause and releaseSDKAndExitApp call this with an empty string.
     */
    public void onSetupNotificationDone(String data) {
        log("onSetupNotificationDone() data = " + data);
        MogoNotificationManager.onSetupDone(MainActivity.this, data);
    }

    /**
     * cancelRecord and addRecord set the same per-tag config, to STATE_OFF and STATE_ON
     * respectively.
     */
    public void cancelRecord(int tag) {
        MogoNotificationManager.updateConfig(MainActivity.this, tag, MogoNotificationManager.STATE_OFF);
    }

    public void addRecord(int tag) {
        MogoNotificationManager.updateConfig(MainActivity.this, tag, MogoNotificationManager.STATE_ON);
    }

    @Override
    public String getPackageName() {
        Log.d(TAG, "getPackageName:" + getApplicationInfo().packageName);
        return getApplicationInfo().packageName;
    }

    /**
     * Asks for RECORD_AUDIO through the SDK; a denial does nothing. On grant it reuses an existing
     * VoiceTool. Otherwise it creates one only while Config.isVoice is true, and a failed creation
     * sets that flag to false so later calls stop retrying.
     */
    public void startTalk(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("startTalk111");
                String rpString = "Record permission is required for voice chat. Please grant this permission as otherwise you won't be able to use voice chat. ";
                Welvaren.getInstance().checkPermissions(MainActivity.this, Manifest.permission.RECORD_AUDIO, rpString, new RequestPermissionListener() {
                    @Override
                    public void onDenied() {
                    }

                    @Override
                    public void onGranted() {
                        if(mVoiceTool!=null)
                        {
                            log("startTalk222");
                            mVoiceTool.StartToRecordVoice();
                        }
                        else
                        {
                            if(Config.isVoice)
                            {
                                log("startTalk333");
                                mVoiceTool = new VoiceTool();
                                if(!  mVoiceTool.onCreate(MainActivity.this))
                                {
                                    log("startTalk444");
                                    mVoiceTool=null;
                                    Config.isVoice=false;
                                }
                                else {
                                    log("startTalk555");
                                    mVoiceTool.StartToRecordVoice();
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs on the calling thread. An IOException from VoiceTool.stopTalk propagates to the caller.
     */
    public void stopTalk() throws IOException {
        log("stopTalk");
        if(mVoiceTool!=null)
        {
            mVoiceTool.stopTalk();
        }
    }

    public void cancelTalk() {
        log("cancelTalk");
        if(mVoiceTool!=null)
        {
            mVoiceTool.cancelTalk();
        }
    }

    /**
     * playMusic and stopMusic do nothing until startTalk has created a VoiceTool.
     */
    public void playMusic(String path){
        log("playMusic");
        if(mVoiceTool!=null)
        {
            mVoiceTool.playMusic(path);
        }
    }
    public void stopMusic(){
        log("stopMusic");
        if(mVoiceTool!=null)
        {
            mVoiceTool.stopMusic();
        }
    }
    /**
     * Vibrates for the given number of milliseconds. StopShake cancels any ongoing vibration.
     */
    public void Shake(long milliseconds) {
        mVibrator.vibrate(milliseconds); // 直接开始
    }

    public void StopShake()
    {
        mVibrator.cancel();
    }

    /**
     * Joins the names of the running app processes, each followed by '%'. For example, processes
     * "a" and "b" give "a%b%", and an empty list gives "".
     */
    public String gethacker()
    {
        String processNames="";
            ActivityManager am=(ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> apps=am.getRunningAppProcesses();
            for(ActivityManager.RunningAppProcessInfo app:apps) {
                processNames+=app.processName+"%";
            }
        Log.d(TAG,processNames);
        return processNames;
    }

    public void showLog(String message)
    {
        Log.d(TAG,message);
    }

    public static String Wx_ID = "";

    /**
     * These four fields are written by loginlistener.onComplete.
     */
    private String username;
    private String timestamp;
    private String suid;
    private String suidSignStr;

    public void onSignOut() {
        // The Thread is used only as a Runnable, so its run executes on the UI thread and no new
        // thread starts.
        runOnUiThread(new Thread(){
            public void run() {
                log("google sign out");
                if (mGoogleServer != null){
                    if(mGoogleServer.isSignedIn()){
                        log("onSignOut() if(mGoogleServer.isSignedIn())");

                        Games.signOut(mGoogleServer.mGoogleApiClient);
                        mGoogleServer.mGoogleApiClient.disconnect();
                    }else {
                        log("onSignOut() if(mGoogleServer.isSignedIn()esle");
                    }
                }
                // Sent on every call, whether or not a sign-out happened, so Unity always treats
                // this as signed out.
                AndroidCallbackUnity.getInstance().Callback("SdkGoogleLoginFailed","");
            }});
    }

    public void onSignIn() {
        runOnUiThread(new Thread(){
            public void run() {

                log("google sign in");
                if (mGoogleServer != null){
                    // When not signed in, it only starts a connection and sends nothing here. When
                    // already signed in, it reports SdkGoogleLoginCommpleted at once. With no
                    // Google server, nothing is sent.
                    if(!mGoogleServer.isSignedIn() ){
                        log("google sign in ing");
                        mGoogleServer.mGoogleApiClient.connect();
                    }else {

                        AndroidCallbackUnity.getInstance().Callback("SdkGoogleLoginCommpleted","");

                        log("您已经正在登陆google");
                    }
                }
            }});
    }

    /**
     * Runs on the calling thread and forwards the pair to setForAchievement when Google Play Games
     * is set up.
     */
    public void SetGoogleGameServiceData(int typeid, int value) {


        if (mGoogleServer != null){
            mGoogleServer.setForAchievement(typeid, value);
        }
    }

    public void onShowAchievement() {
        runOnUiThread(new Thread(){
            public void run() {

                if (mGoogleServer != null){
                    if(mGoogleServer.isSignedIn()){
                        log("显示成就");
                        // The request code lets onActivityResult route this screen's result to
                        // mGoogleServer.
                        startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleServer.mGoogleApiClient),
                                mGoogleServer.REQUEST_ACHIEVEMENTS);
                    }else {
                        log("没有登录不能显示成就");
                    }
                }

            }});
    }

    public void onShowLeaderboard() {
        runOnUiThread(new Thread(){
            public void run() {

                if (mGoogleServer != null){
                    if(mGoogleServer.isSignedIn()){
                        log("显示排行榜");
                        // Uses the leaderboard request code, which onActivityResult also forwards
                        // to mGoogleServer.
                        startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleServer.mGoogleApiClient),
                                mGoogleServer.REQUEST_LEADERBOARD);
                    }else {
                        log("没有登录不能显示排行榜");
                    }
                }

            }});
    }

    private void log(String msg) {
        // Prefixes every line, so "a\nb" logs as "fnsdk: a\nfnsdk: b". A null message logs as
        // "null".
        Log.i(TAG, "fnsdk: " + (msg == null ? "null" : msg.replace("\n", "\nfnsdk: ")));
    }

    /**
     * Posts to the UI thread so it can be called from any thread, and shows the toast only while
     * mIsDebug is true.
     */
    private void toast(final String msg){
        runOnUiThread(new Thread(){
            public void run() {
                if(mIsDebug)
                {
                    Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }});
    }

    public void CheckStartPermission()
    {
        runOnUiThread(new Thread(){
            public void run() {
                log("权限初始化开始");
                SharedPreferences sp = getSharedPreferences("android_config",Context.MODE_PRIVATE);
                // The preference defaults to true, so only the first call goes down this branch.
                // It is set to false with commit, which writes synchronously before any dialog
                // appears.
                if(sp.getBoolean("NEVER_OPEN_PERMISSION_TIPS",true))
                {
                    log("设置打开过权限说明了");
                    sp.edit().putBoolean("NEVER_OPEN_PERMISSION_TIPS",false).commit();
                    // If both permissions are already granted, it reports "1" without the
                    // explanation dialog or the request chain.
                    if(IsGetPermission("android.permission.READ_PHONE_STATE") && IsGetPermission("android.permission.WRITE_EXTERNAL_STORAGE") )
                    {
                        log("第一次打开，权限都获得了");
                        AndroidCallbackUnity.getInstance().Callback("CheckStartPermissionFinish","1");
                    }
                    else
                    {
                        log("权限说明");
                        new AlertDialog.Builder(MainActivity.this)
                                .setTitle(getString(R.string.start_permission_title))
                                .setMessage(getString(R.string.start_permission_tips))
                                .setCancelable(false)
                                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The chain starts only when the user presses Confirm. The
                                        // dialog sets no negative button and Back or a touch outside
                                        // doesn't close it, so Confirm is the only way on.
                                        CheckPermission_READ_PHONE_STATE();
                                    }
                                })
                                .show();


                    }

                }
                else
                {
                    if(IsGetPermission("android.permission.READ_PHONE_STATE") && IsGetPermission("android.permission.WRITE_EXTERNAL_STORAGE") )
                    {
                        log("权限都获得了");
                        AndroidCallbackUnity.getInstance().Callback("CheckStartPermissionFinish","1");
                    }
                    else
                    {
                        // On later calls the explanation dialog is skipped and the request chain
                        // starts directly.
                        CheckPermission_READ_PHONE_STATE();
                    }
                }
            }
        });


    }

    /**
     * Second step of the chain. It records WES as 1 or -1 (already granted counts as 1), then
     * tries to finish.
     */
    private void CheckPermission_WRITE_EXTERNAL_STORAGE()
    {
        log("权限初始化：WRITE_EXTERNAL_STORAGE");
        if(!IsGetPermission("android.permission.WRITE_EXTERNAL_STORAGE") )
        {
            Welvaren.getInstance().checkPermissions(MainActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE", getString(R.string.write_extent_store_tips),new RequestPermissionListener(){
                @Override
                public void onDenied(){
                    WES =-1;
                    CheckStartPermissionFinish();
                }
                @Override
                public void onGranted(){
                    WES = 1;
                    CheckStartPermissionFinish();
                }
            });
        }
        else
        {
            WES = 1;
            CheckStartPermissionFinish();
        }
    }

    /**
     * RES and WES hold 0 while undecided, 1 when granted and -1 when denied.
     * CheckStartPermissionFinish waits until both are non-zero.
     */
    public static int RES =0;
    public static int WES =0;
    /**
     * First step of the chain. It records RES, and every outcome continues to the storage step, so
     * both permissions are always handled, in this order.
     */
    private void CheckPermission_READ_PHONE_STATE() {
        log("权限初始化：READ_PHONE_STATE");
        if (!IsGetPermission("android.permission.READ_PHONE_STATE")) {
            Welvaren.getInstance().checkPermissions(MainActivity.this, "android.permission.READ_PHONE_STATE", getString(R.string.read_phone_state_tips), new RequestPermissionListener() {
                @Override
                public void onDenied(){
                    RES=-1;
                    CheckPermission_WRITE_EXTERNAL_STORAGE();
                }
                @Override
                public void onGranted(){
                    RES=1;
                    CheckPermission_WRITE_EXTERNAL_STORAGE();
                }
            });
        }
        else
        {
            RES=1;
            CheckPermission_WRITE_EXTERNAL_STORAGE();
        }
    }

    private Boolean IsGetPermission(String permission)
    {
        // The raw result is logged; PackageManager uses 0 for granted and -1 for denied.
        int result= ContextCompat.checkSelfPermission(MainActivity.this, permission);
        log("IsGetPermission "+permission+":"+result);
        if (ContextCompat.checkSelfPermission(MainActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {

            return true;
        }
    }

    private void CheckStartPermissionFinish()
    {
        log("CheckStartPermissionFinish:"+RES+" "+WES);
        // Returns early while either permission is still undecided.
        if(RES==0 || WES==0)
        {
            return;
        }

        // A single denial is enough to report "0": RES=1 and WES=-1 give "0", while RES=1 and
        // WES=1 give "1".
        if(RES==-1 || WES==-1)
        {
            AndroidCallbackUnity.getInstance().Callback("CheckStartPermissionFinish","0");
        }
        else {
            AndroidCallbackUnity.getInstance().Callback("CheckStartPermissionFinish", "1");
        }

    }
}
