/*
 * Collects game progress into pending achievement flags and leaderboard scores, then sends them to
 * Google Play Games services. init builds the GoogleApiClient with the Plus and Games APIs and
 * registers this object for its connection callbacks. setForAchievement takes a property id and a
 * value, and only sets flags and stores scores, so it works while offline. When the client
 * connects, onConnected notifies Unity and pushes any pending flags; onSetupGoogleServerData
 * submits the three scores and pushes flags on demand. pushAccomplishments clears each flag after
 * unlocking it, so the flags act as a queue of unsent unlocks shared across calls.
 */
package com.lanvelor.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.peltavik.an.en4399.AndroidCallbackUnity;
import com.peltavik.an.en4399.MainActivity;
import com.peltavik.an.en4399.R;

public class GoogleServerAchievement implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	private static String TAG = "SDKGoogleServer";
	MainActivity mActivity;
	public GoogleApiClient mGoogleApiClient;
	
	public final int REQUEST_ACHIEVEMENTS = 43991;
	public final int REQUEST_LEADERBOARD = 43992;
	/**
	 * REQUEST_CODE_RESOLVE_ERR is the request code onConnectionFailed starts its resolution with
	 * and the one onActivityResultForGoogleServer matches before reconnecting.
	 */
	public final int REQUEST_CODE_RESOLVE_ERR = 9002;
	
	//成就信息
	public boolean mShuguangAchievement = false;
	/**
	 * One flag per achievement. Each stays true while its unlock is waiting to be sent;
	 * setForAchievement only sets flags, and pushAccomplishments is what clears them.
	 */
	public boolean mQishizhangAchievement = false;
	public boolean mShilianAchievement = false;
	public boolean mZhushenAchievement = false;
	public boolean mRongyaoZhanshenAchievement = false;
	public boolean mShenzhiRongyaoAchievement = false;
	public boolean mNiudaoAchievement = false;
	public boolean mQingyingAchievement = false;
	public boolean mShenenAchievement = false;
	public boolean mChaofanAchievement = false;
	public boolean mBaoshiZhiliAchievement = false;
	public boolean mBaoshiJingyingAchievement = false;
	public boolean mRonglianAchievement = false;
	public boolean mPKDarenAchievement = false;
	public boolean mPKJingyingAchievement = false;
	public boolean mPKZhiwangAchievement = false;
	public boolean mChengzhuangAchievement = false;
	public boolean mNvshenAchievement = false;
	public boolean mZuoyouAchievement = false;
	public boolean mZhitongAchievement = false;
	
	//排行榜信息
	public int mLevel = 0;
	/**
	 * Scores read by updateLeaderboard. setForAchievement overwrites them only with positive
	 * values, so a zero or negative input keeps the last score.
	 */
	public int mPower = 0;
	public int mGold = 0;
	
	//成就是否为空
	public boolean isEmpty()
	{
		// True only when no flag is set, meaning nothing is waiting to unlock; onConnected uses
		// this to skip the push.
		boolean result =  !mShuguangAchievement && !mQishizhangAchievement && !mShilianAchievement && !mZhushenAchievement
							&&!mRongyaoZhanshenAchievement&&!mShenzhiRongyaoAchievement&&!mNiudaoAchievement&&!mQingyingAchievement
							&&!mShenenAchievement&&!mChaofanAchievement&&!mBaoshiZhiliAchievement&&!mBaoshiJingyingAchievement
							&&!mRonglianAchievement&& !mPKDarenAchievement  &&!mPKJingyingAchievement &&!mPKZhiwangAchievement
							&&!mChengzhuangAchievement && !mNvshenAchievement  &&!mZuoyouAchievement&&!mZhitongAchievement;
		Log.i(TAG, "achievement isEmpty():" + result);
		return result;
	}
	
	/**
	 * Must run before the push, leaderboard and result methods, since they dereference mActivity
	 * or mGoogleApiClient. Building the client does not connect it. Always returns true.
	 */
	public boolean init(MainActivity activity) {
		
		mActivity = activity;
		
		mGoogleApiClient = new GoogleApiClient.Builder(mActivity)
	        .addConnectionCallbacks(this)
	        .addOnConnectionFailedListener(this)
	        .addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
	        .addApi(Games.API).addScope(Games.SCOPE_GAMES)
	        .build();
		
		Log.i(TAG, "google game server 初始化完成");
		return true;
	}
	

	
	//为成就做一些准备
	public void setForAchievement(int propertyID, int value) 
	{
		Log.i(TAG, "判断新成就是否达成");		
		// propertyID picks the kind of progress, 1 to 10 as labelled on the cases; any other id
		// falls to default and changes nothing.
		switch (propertyID) {
		case 1://主城
			if(value > 0)
				mShuguangAchievement = true;
			break;
		case 2://等级
			int level = value;
			// Level bands are cumulative: each higher band also sets every lower level flag. For
			// example, level 42 falls in 40 to 44 and sets mZhushenAchievement,
			// mQishizhangAchievement and mShilianAchievement; levels below 30 set none. Flags are
			// only set here, so a lower later level does not undo one.
			if(level > 29 && level < 35)
			{
				mQishizhangAchievement = true;
			}else if (level > 34 && level < 40)
			{
				mShilianAchievement = true;
				mQishizhangAchievement = true;
			}else if (level > 39 && level < 45)
			{
				mZhushenAchievement = true;
				mQishizhangAchievement = true;
				mShilianAchievement = true;
			}else if (level > 44 && level < 50)
			{
				mRongyaoZhanshenAchievement = true;
				mQishizhangAchievement = true;
				mShilianAchievement = true;
				mZhushenAchievement = true;
			}else if(level > 49)
			{
				mShenzhiRongyaoAchievement = true;
				mQishizhangAchievement = true;
				mShilianAchievement = true;
				mZhushenAchievement = true;
				mRongyaoZhanshenAchievement = true;
			}					
			Log.i(TAG, "添加等级排行:" + level);
			// Only positive levels replace mLevel, so a 0 leaves the previous score in place for
			// the next submit.
			if(level > 0)
				mLevel = level;
			break;
		case 3://战力	
			int power = value;
			// Power bands are 10000 to 19999, 20000 to 49999, 50000 to 99999, and 100000 up, and
			// they are cumulative. For example, power 60000 sets mShenenAchievement,
			// mNiudaoAchievement and mQingyingAchievement; anything below 10000 sets none.
			if(power > 9999 && power < 20000)
			{
				mNiudaoAchievement = true;
			}else if (power > 19999 && power < 50000)
			{
				mQingyingAchievement = true;
				mNiudaoAchievement = true;
			}else if (power > 49999 && power < 100000)
			{
				mShenenAchievement = true;
				mNiudaoAchievement = true;
				mQingyingAchievement = true;
			}else if (power > 99999)
			{
				mChaofanAchievement = true;
				mNiudaoAchievement = true;
				mQingyingAchievement = true;
				mShenenAchievement = true;
			}		
			Log.i(TAG, "添加战神排行:" + power);
			if(power > 0)
				mPower = power;
			break;
		// Values 3, 4 and 5 set the gem power, gem elite and gem master flags. Any other value changes nothing.
		case 4://宝石
			if(value == 3)
				mBaoshiZhiliAchievement = true;
			else if(value == 4)
				mBaoshiJingyingAchievement = true;
			else if(value == 5)
				mRonglianAchievement = true;	
			break;
		case 5://竞技场
			int timePaiwei = value;
			// Arena bands are 10 to 19, 20 to 49, and 50 up, and they are cumulative as above. For
			// example, 25 sets mPKJingyingAchievement and mPKDarenAchievement, while 9 sets
			// nothing.
			if(timePaiwei > 9&&  timePaiwei < 20)
			{
				mPKDarenAchievement = true;
			}else if(timePaiwei > 19&&  timePaiwei < 50)
			{
				mPKJingyingAchievement = true;
				mPKDarenAchievement = true;
			}else if(timePaiwei > 49)
			{
				mPKZhiwangAchievement = true;
				mPKDarenAchievement = true;
				mPKJingyingAchievement = true;
			}		
			break;
		case 6://橙装			
			if(value > 0)
				mChengzhuangAchievement = true;
			break;
		case 7://女神
			if(value > 0)
				mNvshenAchievement = true;
			break;
		case 8://左右任务榜
			// Needs at least 50, unlike the neighbouring cases, which accept any positive value.
			if(value > 49)
				mZuoyouAchievement = true;
			break;
			
		case 9://至尊竞技
			if(value > 0)
				mZhitongAchievement = true;			
			break;
		case 10://财富排行
			Log.i(TAG, "添加财富排行:" + value);
			// Gold feeds no achievement flag; it only stores a positive value for the gold
			// leaderboard.
			if(value > 0)
				mGold = value;
			break;
		default:
			break;
		}
		

	}
	
	public boolean  isSignedIn() {
	    // The null check lets this be called before init and return false instead of throwing.
	    return (mGoogleApiClient != null && mGoogleApiClient.isConnected());
	}
	
	@Override
	public void onConnectionSuspended(int cause) {
		Log.i(TAG, "正在尝试连接");
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		
	    // Without a resolution the failure only ends this callback, and no reconnect is made. With
	    // one, the resolution activity is launched on mActivity, and its result returns through
	    // onActivityResultForGoogleServer with REQUEST_CODE_RESOLVE_ERR.
	    if (connectionResult.hasResolution()) {
	        try {
	        	connectionResult.startResolutionForResult(mActivity, REQUEST_CODE_RESOLVE_ERR);
	        } catch (IntentSender.SendIntentException e) {
	        }
	    } 

	}



	@Override
	public void onConnected(Bundle bundle) {
		Log.i(TAG, "google server建立连接");
		//通知unity端连接成功
		AndroidCallbackUnity.getInstance().Callback("SdkGoogleLoginCommpleted","");
		// Flags set while offline are sent now that the client is connected; when none are
		// pending, the push is skipped.
		if(!isEmpty())
		{
			Log.i(TAG, "有新成就达成");
			pushAccomplishments();
		}					
		
	}

	public void onSetupGoogleServerData()
	{
		Log.i(TAG, "推送数据到google game service");
		// Scores go first, then pending unlocks. pushAccomplishments checks isSignedIn itself and
		// keeps its flags when not connected, while updateLeaderboard makes no such check.
		updateLeaderboard();
		pushAccomplishments();

	}
	
	public void onActivityResultForGoogleServer(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResultForGoogleServer:requestCode="+requestCode+" "+resultCode +" " + Activity.RESULT_OK);
	    // Only a RESULT_OK return from the resolution started in onConnectionFailed triggers
	    // connect; other result or request codes are just logged.
	    if (requestCode == REQUEST_CODE_RESOLVE_ERR && resultCode == Activity.RESULT_OK)
	    {
	        mGoogleApiClient.connect();
	    }
	}
	
	private void updateLeaderboard() {
		Log.i(TAG, "排行榜更新提交数据：" + mPower + " " + mLevel + " " + mGold);
		// Each score goes to the leaderboard whose id comes from a string resource. The values are
		// the last positive ones setForAchievement stored, or 0 if none arrived.
		Games.Leaderboards.submitScore(mGoogleApiClient,
				mActivity.getString(R.string.leaderboard_power_rank), mPower);
		Games.Leaderboards.submitScore(mGoogleApiClient,
				mActivity.getString(R.string.leaderboard_level_rank), mLevel);
		Games.Leaderboards.submitScore(mGoogleApiClient,
				mActivity.getString(R.string.leaderboard_gold_rank), mGold);
	}
	
	private void pushAccomplishments()
	{
		Log.i(TAG, "推送成就");
		// When not connected, every flag stays set, so the unlocks wait for onConnected or a later
		// call.
		if( !isSignedIn())
		{
			Log.i(TAG, "没有连接  不能传成就数据");
		}else{
			if(mShuguangAchievement)
			{
				Games.Achievements.unlock(mGoogleApiClient, mActivity.getString(R.string.achievement_dawn_city));
				// Clearing right after the unlock call keeps the same achievement from being sent
				// on a later push. The same unlock-then-clear step repeats for every flag below,
				// each mapped to its own achievement string resource.
				mShuguangAchievement = false;
			}
			
			if(mQishizhangAchievement)
			{
				Games.Achievements.unlock(mGoogleApiClient, mActivity.getString(R.string.achievement_summon_of_knight));
				mQishizhangAchievement = false;
			}
			
			if(mShilianAchievement)
			{
				Games.Achievements.unlock(mGoogleApiClient, mActivity.getString(R.string.achievement_gods_trial));
				mShilianAchievement = false;
			}
			
			if(mZhushenAchievement)
			{
				Games.Achievements.unlock(mGoogleApiClient, mActivity.getString(R.string.achievement_gods_blessing));
				mZhushenAchievement = false;
			}
			
			if(mRongyaoZhanshenAchievement)
			{
				Games.Achievements.unlock(mGoogleApiClient, mActivity.getString(R.string.achievement_gods_glory));
				mRongyaoZhanshenAchievement = false;
			}
			
			if(mShenzhiRongyaoAchievement)
			{
				Games.Achievements.unlock(mGoogleApiClient, mActivity.getString(R.string.achievement_gods_victory));
				mShenzhiRongyaoAchievement = false;
			}
			
			if(mNiudaoAchievement)
			{
				Games.Achievements.unlock(mGoogleApiClient, mActivity.getString(R.string.achievement_newbie_trial));
				mNiudaoAchievement = false;
			}
			
			if(mQingyingAchievement)
			{
				Games.Achievements.unlock(mGoogleApiClient, mActivity.getString(R.string.achievement_elite_fighter));
				mQingyingAchievement = false;
			}
			
			if(mShenenAchievement)
			{
				Games.Achievements.unlock(mGoogleApiClient, mActivity.getString(R.string.achievement_gods_favor));
				mShenenAchievement = false;
			}
			
			if(mChaofanAchievement)
			{
				Games.Achievements.unlock(mGoogleApiClient, mActivity.getString(R.string.achievement_the_master));
				mChaofanAchievement = false;
			}
			
			if(mBaoshiZhiliAchievement)
			{
				Games.Achievements.unlock(mGoogleApiClient, mActivity.getString(R.string.achievement_gem_power));
				mBaoshiZhiliAchievement = false;
			}
			
			if(mBaoshiJingyingAchievement)
			{
				Games.Achievements.unlock(mGoogleApiClient, mActivity.getString(R.string.achievement_gem_elite));
				mBaoshiJingyingAchievement = false;
			}
			
			if(mRonglianAchievement)
			{
				Games.Achievements.unlock(mGoogleApiClient, mActivity.getString(R.string.achievement_gem_master));
				mRonglianAchievement = false;
			}
			
			if(mPKDarenAchievement)
			{
				Games.Achievements.unlock(mGoogleApiClient, mActivity.getString(R.string.achievement_pk_talent));
				mPKDarenAchievement = false;
			}
			
			if(mPKJingyingAchievement)
			{
				Games.Achievements.unlock(mGoogleApiClient, mActivity.getString(R.string.achievement_pk_elite));
				mPKJingyingAchievement = false;
			}
			
			if(mPKZhiwangAchievement)
			{
				Games.Achievements.unlock(mGoogleApiClient, mActivity.getString(R.string.achievement_pk_king));
				mPKZhiwangAchievement = false;
			}
			
			if(mChengzhuangAchievement)
			{
				Games.Achievements.unlock(mGoogleApiClient, mActivity.getString(R.string.achievement_orange_gear));
				mChengzhuangAchievement = false;
			}
			
			if(mNvshenAchievement)
			{
				Games.Achievements.unlock(mGoogleApiClient, mActivity.getString(R.string.achievement_goddess_befall));
				mNvshenAchievement = false;
			}
			
			if(mZuoyouAchievement)
			{
				Games.Achievements.unlock(mGoogleApiClient, mActivity.getString(R.string.achievement_most_popular));
				mZuoyouAchievement = false;
			}
			
			if(mZhitongAchievement)
			{
				Games.Achievements.unlock(mGoogleApiClient, mActivity.getString(R.string.achievement_guild_rush));
				mZhitongAchievement = false;
			}
		}
	}
}
