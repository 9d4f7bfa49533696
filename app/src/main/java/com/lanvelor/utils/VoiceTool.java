/*
 * Connects a speech recognizer and a media player to Unity: recording events, recognised text,
 * saved voice clips and playback states are reported through UnityPlayer.UnitySendMessage to the
 * MogoMainUIPanel object. onCreate must run first. It creates the recognizer, opens the shared
 * preferences, sets the UnityVoice directory and PCM path under external files, and builds the
 * player. StartToRecordVoice applies setParam, which tells the recognizer to save its audio at
 * pcmpath, then starts listening. When the last result arrives, the PCM is encoded to audio.amr
 * and its relative name is sent to Unity, which can later hand it to playMusic.
 */
package com.lanvelor.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AmrInputStream;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class VoiceTool {
	 private static String TAG = "FNSDKVoice"; 
	 UnityPlayerActivity mActivity; 
	 private SpeechRecognizer mIat; 
	 final int EVENT_PLAY_OVER = 0x100; 
	 String pcmpath = "";
	 String voiceDir = "";
	 String amrpath = "";
	 /**
	  * Name relative to voiceDir that is sent to Unity with EndTalk; playMusic joins such a name
	  * onto voiceDir.
	  */
	 String sendToUnityPath = "";
	 int ret = 0;
	 private MediaPlayer mMediaPlayer; 
	 Handler mHandler; 
	 
	public static final String PREFER_NAME = "com.iflytek.setting"; 
	private SharedPreferences mSharedPreferences; 
	@SuppressLint("ShowToast")
	public boolean onCreate(UnityPlayerActivity activity)
	{
		mActivity = activity;
		try
		{
			// A failure here is only logged; the method goes on to create the recognizer
			// regardless.
			SpeechUtility.createUtility(mActivity, "appid=YOUR_APP_ID");
		}
	    catch(Exception e)
	    {
	    	Log.e(TAG, "Init Speech Exception");
	    }

	    // The init outcome arrives later in mInitListener. If this returns null, mIat stays null
	    // and the record, stop and cancel methods do nothing.
	    mIat = SpeechRecognizer.createRecognizer(mActivity, mInitListener);
	    if(mIat != null)
	    {
	    	Log.i(TAG, "Create IatSuccess");
	    }
	    
	    mSharedPreferences = mActivity.getSharedPreferences(PREFER_NAME, Activity.MODE_PRIVATE);
			
		File dir = activity.getExternalFilesDir(null);
		// Returning here leaves voiceDir and pcmpath empty and no media player built, so playMusic
		// and stopMusic must not be called after a false result.
		if (dir == null) {
			Log.e(TAG, "无法获取游戏外部存储路径");
			return false;
		}		
		
		voiceDir = dir.getAbsolutePath() + File.separator + "UnityVoice";		
		pcmpath = voiceDir + File.separator + "wavaudio.pcm";
		Log.i(TAG, "pcm " + pcmpath);
		Log.i(TAG, "wav " + voiceDir);
		
		initMediaplayer();
	    return true;
	}
	
	private void initMediaplayer() 
	{
				
		// Releasing any previous player first keeps a repeat call from holding two players. The
		// new player's listeners forward prepare and completion events to Unity.
		if (null != mMediaPlayer) 
		{
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
			
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnPreparedListener(onPreparedListener);
		mMediaPlayer.setOnCompletionListener(onCompletionListener);
		
	}
	
	public void StartToRecordVoice()
	{
		Log.i(TAG, "StartToRecordVoice");
		if(mIat != null)
		{
			// setParam runs before every session, so changes in the shared preferences take effect
			// on the next recording.
			setParam();
			int ret = mIat.startListening(recognizerListener);
			if( ret != 0)
			{
				Log.i(TAG, "StartRecordFailed " + ret);
			}
			else{				
				Log.i(TAG, "StartRecordSuccess");
			}
		}
	}
	
	public void stopTalk() throws IOException
	{
         // Acts only during an active session; when nothing is listening, the call does nothing.
         if (mIat != null && mIat.isListening()) {  
        	 Log.i(TAG, "stopTalk");
             mIat.stopListening();  
         }  
	}
	
	public void cancelTalk()
	{
	     if (mIat != null && mIat.isListening()) {  
	    	 Log.i(TAG, "cancelTalk");
	         mIat.cancel();  
	     }  
	}
	
	/**
	 * 初始化监听器。
	 */
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			Log.i(TAG, "SpeechRecognizer init() code = " + code);
			if (code != 0) {
				Log.i(TAG, "InitListener" + code);
			} 
		}
	};
	
	//识别回调监听
	private RecognizerListener recognizerListener  = new RecognizerListener() {
		
		@Override
		public void onBeginOfSpeech() {
			Log.i(TAG, "onBeginOfSpeech");
			UnityPlayer.UnitySendMessage("MogoMainUIPanel", "StartTalk", "");			
		}
		
		// Joins the first candidate word, cw[0].w, of each ws entry. For example,
		// {"ws":[{"cw":[{"w":"a"}]},{"cw":[{"w":"b"}]}]} gives "ab". On any parse error, the text
		// gathered so far is returned, possibly empty.
		public String parseIatResult(String json) {
			StringBuffer ret = new StringBuffer();
			try {
				JSONTokener tokener = new JSONTokener(json);
				JSONObject joResult = new JSONObject(tokener);

				JSONArray words = joResult.getJSONArray("ws");
				for (int i = 0; i < words.length(); i++) {
					// 转写结果词，默认使用第一个结果
					JSONArray items = words.getJSONObject(i)
							.getJSONArray("cw");
					JSONObject obj = items.getJSONObject(0);
					ret.append(obj.getString("w"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ret.toString();
		}
		
		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			if(results != null)
			{
				 String result = parseIatResult(results.getResultString());
				 UnityPlayer.UnitySendMessage("MogoMainUIPanel", "VoiceMessage", result);
				 // Every result is sent as VoiceMessage, but only the last one triggers the AMR
				 // save. EndTalk is sent only if the save succeeds, so Unity gets no EndTalk after
				 // a failed conversion.
				 if(isLast)
			     {
					 Log.e(TAG, "onResult isLast");
					 // Unity receives this relative name, and playMusic prefixes voiceDir to it,
					 // reaching the same file as amrpath. Each recording overwrites that one file.
					 sendToUnityPath = "/audio.amr";
					 amrpath = voiceDir + sendToUnityPath;
					 try
					 {
						 SaveToAmr(amrpath);
						 UnityPlayer.UnitySendMessage("MogoMainUIPanel", "EndTalk", sendToUnityPath);						 			 
					 }
					 catch(IOException e)
					 {
						 Log.e(TAG,"Failed to convert amr File:"+ e.getMessage());
					 }					 
				 }
			}
			 
		}
		
		@Override
		public void onError(SpeechError error) {
			Log.i(TAG, "onError" +  error.getErrorCode());
			// The numeric error code is sent as a string, since UnitySendMessage carries only a
			// string argument.
			UnityPlayer.UnitySendMessage("MogoMainUIPanel", "TalkError", "" + error.getErrorCode());
		}
		
		@Override
		public void onEndOfSpeech() {
			Log.i(TAG, "onEndOfSpeech");
		}

		@Override
		public void onVolumeChanged(int volume) {
            UnityPlayer.UnitySendMessage("MogoMainUIPanel", "VoiceVolume", "" + volume);
		}
		
		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
			
		}
	};
	

	/**
	 * 播放完毕的监听器
	 */
	private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			Log.i(TAG, "PlayComplete");
			UnityPlayer.UnitySendMessage("MogoMainUIPanel", "PlayComplete", "");
		}
	};
	
	/**
	 * 准备播放的监听器
	 */
	private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {

		@Override
		public void onPrepared(MediaPlayer mp) {
			Log.i(TAG, "PreparedToPlay");
            UnityPlayer.UnitySendMessage("MogoMainUIPanel", "PreparedToPlay", "");
		}
	};
	
	public void SaveToAmr(String path) throws IOException
	{
		Log.i(TAG, "SaveToAmr : " + path);
		pcm2amr(path);
	}
	
    /** 
     * 参数设置 
     */  
    @SuppressLint("SdCardPath")
	public  void setParam( ){     
       //如果存在如de_de、en_us等参数，则识别语言是该参数指定语言  
       String language = mSharedPreferences.getString("iat_language_preference",  
               "mandarin");  
         
        // Only en_us switches to English. Every other stored value, including the mandarin
        // default, selects zh_cn and is also passed on as the accent.
        if (language.equals("en_us")) {
        	 
           // 设置语言  
           mIat.setParameter("language", "en_us");  
     	} else {
     	    // 设置语言     
            mIat.setParameter("language", "zh_cn");  
            
            // 设置语言区域  
            mIat.setParameter("accent", language);  
        }  
       //  设置采样率
       mIat.setParameter("sample_rate", "8000");
       // The vad_bos, vad_eos and asr_ptt values below come from preferences, with the shown
       // defaults used when a key is missing.
       mIat.setParameter("speech_timeout", "5000");
       // 设置语音前端点  
       mIat.setParameter("vad_bos", mSharedPreferences.getString(  
                "iat_vadbos_preference", "4000"));  
         
       // 设置语音后端点  
       mIat.setParameter("vad_eos", mSharedPreferences.getString(  
                "iat_vadeos_preference", "1500"));  
         
       // 设置标点符号  
       mIat.setParameter("asr_ptt", mSharedPreferences.getString(  
                "iat_punc_preference", "1"));  
        //设置文件存储路径
       mIat.setParameter("asr_audio_path", pcmpath);
    }  

    /**
     * Cancel comes before destroy so that an active session ends first; the player is released too.
     */
    public void onDestroy()
    {
         if (mIat != null) {
             mIat.cancel();
             mIat.destroy();
         }
         if (mMediaPlayer != null) {
             mMediaPlayer.release();
             mMediaPlayer = null;
         }
    }
    	
    

    
	/**
	 * Reads the PCM that setParam told the recognizer to save at pcmpath. The path argument only
	 * names the output file. The 6-byte "#!AMR\n" header must come before the frames for players
	 * to recognise the file. The streams are closed on an exception too.
	 */
	public void pcm2amr(String path) throws IOException
	{ 	
		
		InputStream inStream = new FileInputStream(pcmpath);
		// Wraps the PCM file so that reads return encoded AMR bytes instead of raw samples.
		AmrInputStream amrStream = new AmrInputStream(inStream);	
		OutputStream out = null;
		try {
			// Prepare out put file
			File file = new File(path);
			// createNewFile does nothing when the file exists; the FileOutputStream then truncates
			// it, so the previous clip is replaced.
			file.createNewFile();
			out = new FileOutputStream(file);
		 
			// Write the .amr header
			byte[] buffer = new byte[1024];
			out.write('#');
			out.write('!');
			out.write('A');
			out.write('M');
			out.write('R');
			out.write('\n');
		
		
			// Copy the stream: read gives 0 while the encoder has no frame ready, -1 at the end
			int len = 0;
			while ((len = amrStream.read(buffer)) >= 0)
			{
				out.write(buffer, 0, len);
			}
		} finally {
			if (out != null) {
				out.close();
			}
			amrStream.close();
		}
	}    
	
	public void playMusic(String fileName)
	{
		// fileName is joined to voiceDir directly, so it must start with a separator, as the
		// "/audio.amr" sent with EndTalk does.
		String filePath = voiceDir + fileName;
		Log.i(TAG, "playMusic" + filePath);
		try {
			// reset returns the player to idle, so setDataSource is allowed again after an earlier
			// clip. An IOException, such as from a missing file, is printed and nothing plays.
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(filePath);
			mMediaPlayer.setVolume(1, 1);
			mMediaPlayer.prepare();
			mMediaPlayer.start();
			mMediaPlayer.setLooping(false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void stopMusic()
	{
	     // Stops only a clip that is playing; the player stays allocated for the next playMusic,
	     // which resets it.
	     if (mMediaPlayer.isPlaying()) {  
	    	 Log.i(TAG, "stopMusic");
	    	 mMediaPlayer.stop();         
	     }  
	}
}
