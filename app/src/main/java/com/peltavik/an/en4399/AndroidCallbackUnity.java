/*
 * A lazily created singleton that forwards a named method call with one string payload to a single
 * Unity GameObject through UnitySendMessage. The target is "Driver" until Init changes it, and
 * every later Callback uses the new name.
 */
package com.peltavik.an.en4399;

import com.unity3d.player.UnityPlayer;

public class AndroidCallbackUnity {
	static private AndroidCallbackUnity mAndroidCallbackUnity=null;
	private String mGameObjectName="Driver";
	
	static public AndroidCallbackUnity getInstance(){
		if(mAndroidCallbackUnity==null){
			mAndroidCallbackUnity = new AndroidCallbackUnity();
		}
		return mAndroidCallbackUnity;
	}
	
	public void Init(String gameObjectName){
		mGameObjectName = gameObjectName;
	}
	
	public String GetGameObjectName(){
		return mGameObjectName;
	}
	
	public void Callback(String functionName, String params)
	{	
		UnityPlayer.UnitySendMessage(mGameObjectName,functionName,params);
	}
}
