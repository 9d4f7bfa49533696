/*
 * Connects the Unity layer to Facebook Graph requests for scores and friend lists, and sends each
 * outcome back through AndroidCallbackUnity under a named Unity method. onCreate must run first:
 * it stores the activity and CallbackManager that the login and permission flows need. Each public
 * entry point checks for a current access token and, when there is none, logs in through Welvaren
 * before making the same request. Posting a score needs the publish_actions permission, which is
 * requested when it is missing. Listing friends chains /me/friends and then /me, collecting both
 * into the shared fbFriendList before the result goes to Unity as a JSON array.
 */
package com.lanvelor.utils;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.peltavik.an.en4399.AndroidCallbackUnity;
import com.peltavik.an.en4399.FnSdkUnityFunction;
import com.welvaren.facebook.FBFriend;
import com.welvaren.facebook.FBLoginCallback;
import com.welvaren.net.Welvaren;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FBFriendScoreManager {

	UnityPlayerActivity mActivity;
	

	/**
	 * The same manager goes to both the Welvaren login and the LoginManager permission request, so
	 * their results arrive through it.
	 */
	private CallbackManager mCallbackManager;
	
	private final String PUBLISH_ACTIONS = "publish_actions";
	
	/**
	 * Set from the current token, or from the token returned by the permission login, before
	 * setScore is called.
	 */
	private String mUserId;
	
	private final String TAG = "fb_actions_test";

	/**
	 * Always returns true; it only stores the two references that later calls depend on.
	 */
	@SuppressLint("ShowToast")
	public boolean onCreate(UnityPlayerActivity activity, CallbackManager cb) {
		mActivity = activity;
		mCallbackManager = cb;
		return true;
	}
	
	/**
	 * Reads scores for the app id in Config.fbAppID. When there is no token it logs in first and
	 * fetches only on success. A failed login is only logged, so Unity never receives
	 * FBGetScoreCallBack.
	 */
	public void OnGetScore() {
		if (AccessToken.getCurrentAccessToken() == null) {
			Welvaren.getInstance().userLoginFB(mActivity, mCallbackManager, new FBLoginCallback() {
				
				@Override
				public void onLoginSuccess() {
					Log.i(TAG, "获取好友战力登录成功");
					getScore(Config.fbAppID);
				}
				
				@Override
				public void onLoginFail() {
					Log.i(TAG, "获取好友战力登录失败");
				}
			});
		} else {
			Log.i(TAG, "已登录，直接获取数据");
			getScore(Config.fbAppID);
		}
	}
	
	/**
	 * Both branches do the same work: record the token's user id, post at once if publish_actions
	 * is granted, and otherwise request it and post only on success. A refused permission or a
	 * failed login is only logged, so Unity gets no FBSetScoreCallBack.
	 */
	public void OnSetScore(final String score) {
		if (AccessToken.getCurrentAccessToken() == null) {
			Welvaren.getInstance().userLoginFB(mActivity, mCallbackManager, new FBLoginCallback() {
				
				@Override
				public void onLoginSuccess() {
					Log.i(TAG, "获取好友战力FB登录成功");
			    	// After a successful login the token is read again; if it is still null the
			    	// flow ends with no request and no callback.
			    	if (AccessToken.getCurrentAccessToken() == null) {
			    		
			    	} else {
			    		AccessToken token = AccessToken.getCurrentAccessToken();
			    		mUserId = token.getUserId();
			    		// 判断是否有publish_actions权限 
			    		if (token.getPermissions().contains(PUBLISH_ACTIONS)) {
			    			setScore(mUserId, score);
			    		} else {
			    			requestPublishPermission(new RequestPublishPermissionCallback() {
								
								@Override
								public void onSuccess() {
									Log.i(TAG, "FB好友权限get");
									setScore(mUserId, score);
								}
								
								@Override
								public void onFail() {
									Log.i(TAG, "get right publish_actions false");
								}
							});
			    		}
			    	}
				}
				
				@Override
				public void onLoginFail() {
					Log.i(TAG, "获取好友战力FB登录失败");
				}
			});
		} else {
			Log.i(TAG, "已登录，设置分数");
			AccessToken token = AccessToken.getCurrentAccessToken();
    		mUserId = token.getUserId();
    		// 判断是否有publish_actions权限 
    		if (token.getPermissions().contains(PUBLISH_ACTIONS)) {
    			Log.i(TAG, "FB好友权限get 1");
    			setScore(mUserId, score);
    		} else {
    			requestPublishPermission(new RequestPublishPermissionCallback() {
					
					@Override
					public void onSuccess() {
						Log.i(TAG, "FB好友权限get 2");
						setScore(mUserId, score);
					}
					
					@Override
					public void onFail() {
						Log.i(TAG, "get right publish_actions false");
					}
				});
    		}
		}
	}
	
	/**
	 * Runs the friends-then-me chain and reports through mFBAppInstallFriendsCallback. A failed
	 * login is only logged and sends nothing to Unity.
	 */
	public void OnGetFriendWithAppInstall() {
		if (AccessToken.getCurrentAccessToken() == null) {
			Welvaren.getInstance().userLoginFB(mActivity, mCallbackManager, new FBLoginCallback() {
				
				@Override
				public void onLoginSuccess() {
					Log.i(TAG, "获取安装游戏好友登录成功");
					getFBfriendsListWithAppInstall(mFBAppInstallFriendsCallback);
				}
				
				@Override
				public void onLoginFail() {
					Log.i(TAG, "获取安装游戏好友登录失败");
				}
			});
		} else {
			Log.i(TAG, "已登录，直接获取安装游戏好友");
			getFBfriendsListWithAppInstall(mFBAppInstallFriendsCallback);
		}
	}
	
	/**
	 * Sends GET /{appId}/scores. On success the raw response JSON text goes to Unity unchanged. An
	 * error is only logged, and with no token nothing is sent at all.
	 */
	private void getScore(String fbAppid) {
		if (AccessToken.getCurrentAccessToken() == null) {
			
		} else {
			new GraphRequest(AccessToken.getCurrentAccessToken(), "/" + fbAppid + "/scores", null,
					HttpMethod.GET, new GraphRequest.Callback() {
						@Override
						public void onCompleted(GraphResponse response) {
							if (response.getError() != null) {
								Log.i(TAG, "getScore error:" + response.getError().toString());
							} else {
								JSONObject responseJsonObject = response.getJSONObject();
								Log.i(TAG, "getScore completed:" + responseJsonObject.toString());
								AndroidCallbackUnity.getInstance().Callback(FnSdkUnityFunction.FBGetScoreCallBack,
										responseJsonObject.toString());
							}
						}
					}).executeAsync();
		}
	}

	/**
	 * Starts a login that asks for publish_actions and registers the handler for its result.
	 * Cancel and error both map to onFail. A null callback means the result is ignored, including
	 * the update of mUserId.
	 */
	private void requestPublishPermission(final RequestPublishPermissionCallback callback) {
		LoginManager.getInstance().logInWithPublishPermissions(mActivity, Arrays.asList(PUBLISH_ACTIONS));
		// 处理登录回调
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                	
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                    	if (callback != null) {
                    		// The user id is taken from the newly granted token before the caller
                    		// posts the score.
                    		mUserId = loginResult.getAccessToken().getUserId();
                    		callback.onSuccess();
						}
                    }
                    
                    @Override
                    public void onError(FacebookException error) {
                        if (callback != null )
                        {
                            callback.onFail();
                        }
                    }
                    
                    @Override
                    public void onCancel() {
                        if (callback != null )
                        {
                            callback.onFail();
                        }
                    }
                });
	}
	
    /**
     * Checks the token and the permission again. If either is missing, nothing is posted and Unity
     * gets no callback. Otherwise it posts to me/scores and reports "1" to Unity on success or "0"
     * on a Graph error.
     */
    private void setScore(String fbUserId, String score) {
    	// 将分数提交到 me/scores
		if (AccessToken.getCurrentAccessToken() == null) {
			
    	} else {
    		AccessToken token = AccessToken.getCurrentAccessToken();
    		if (token.getPermissions().contains(PUBLISH_ACTIONS)) {
    			JSONObject object = new JSONObject();
		    	try {
					// The score is stored as a JSON string, so an input of "1200" is sent as
					// "1200" and not as the number 1200.
					object.put("score", score);
				} catch (JSONException e) {
					e.printStackTrace();
				}
		    	GraphRequest graphRequest = GraphRequest.newPostRequest(token, "me/scores", object, new GraphRequest.Callback() {
		    		
		    		@Override
					public void onCompleted(GraphResponse response) {
		    			if (response.getError() == null) {
		    				Log.i(TAG, "set score success");
		    				AndroidCallbackUnity.getInstance().Callback(
									FnSdkUnityFunction.FBSetScoreCallBack, "1");
		    			} else {
		    				Log.i(TAG, response.getError().toString());
		    				AndroidCallbackUnity.getInstance().Callback(
									FnSdkUnityFunction.FBSetScoreCallBack, "0");
		    			}
		    		}
		    	});
		    	graphRequest.executeAsync();
    		}
    	}
	}
	
	/**
	 * Result of the friend-list chain: a list when the requests finish, or ongetListNull when the
	 * friends request fails or either response cannot be parsed.
	 */
	public static interface FBAppInstallFriendsCallback {
		public void ongetListSuccess(ArrayList<FBFriend> appInstallFriendList);
		public void ongetListNull();
	}
	
	/**
	 * Converts every collected FBFriend into a JSON object and sends the array text. For example,
	 * two friends arrive in Unity as a two-element array of nickName/thumbnailURL objects.
	 */
	FBAppInstallFriendsCallback mFBAppInstallFriendsCallback = new FBAppInstallFriendsCallback()
	{
		
		@Override
		public void ongetListSuccess(ArrayList<FBFriend> appInstallFriendList) {
			Log.i(TAG, "获取已安装游戏好友列表成功:" + appInstallFriendList.size());
			JSONArray ja = new JSONArray();
			for (int i = 0; i < appInstallFriendList.size(); ++i)
			{
				ja.put(friendToJson(appInstallFriendList.get(i)));
			}
			AndroidCallbackUnity.getInstance().Callback(FnSdkUnityFunction.FBGetFriendListWithAppInstallCallBack,
                    ja.toString());
			
		}
		
		@Override
		public void ongetListNull() {
			Log.i(TAG, "已安装游戏好友列表为空！");
			// Unity receives an empty string here rather than "[]", so the Unity handler has to
			// accept both forms.
			AndroidCallbackUnity.getInstance().Callback(FnSdkUnityFunction.FBGetFriendListWithAppInstallCallBack, "");
		}
	};
	
    /**
     * Shared by both requests. It is cleared when a friends response arrives, filled with the
     * friends, and then getMeInfo appends the current user last. The list itself is what the
     * callback receives.
     */
    private ArrayList<FBFriend> fbFriendList = new ArrayList<FBFriend>();
        
    /**
     * Second step of the chain: it fetches the current user's name and picture, appends them as
     * one more entry and reports the whole list. A failed /me request still reports the friends, a
     * JSON error reports ongetListNull even though friends were collected, and with no token
     * nothing is reported.
     */
    private void getMeInfo(final FBAppInstallFriendsCallback mFriendsCallback) {
    	AccessToken accessToken = AccessToken.getCurrentAccessToken();
    	if (accessToken != null) {
    		GraphRequest request = new GraphRequest(accessToken, "/me", null, HttpMethod.GET, new GraphRequest.Callback() {
    	        @Override
    	        public void onCompleted(GraphResponse response) {
    				if(response.getError() == null && response != null )
    				{
    					FBFriend friendInfo = new FBFriend();
    					JSONObject object = response.getJSONObject();
    					try {
    						if (object.has("name")) {
    							String name = object.getString("name");
    							friendInfo.fbName = name;
    						}
    						
    						// Unlike the friends loop, this reads picture without an isNull check,
    						// so a /me response without a picture throws and ends in
    						// ongetListNull.
    						String picture = object.getString("picture");
    						// The picture field holds a nested object shaped as data.url; its text
    						// is parsed twice to reach the url.
    						JSONObject picObject = new JSONObject(picture);
    						if (picObject != null && !picObject.isNull("data")) {
    							String picData = picObject.getString("data");
    							JSONObject picUrl = new JSONObject(picData);
    							if (picUrl != null && !picUrl.isNull("url")) {
    								String url = picUrl.getString("url");
    								friendInfo.imageURL = url;
    							}
    						}
    						fbFriendList.add(friendInfo);
    						if (mFriendsCallback != null) {
    							mFriendsCallback.ongetListSuccess(fbFriendList);
    						}
    					} catch (JSONException e) {
    						e.printStackTrace();
    						if (mFriendsCallback != null) {
    							mFriendsCallback.ongetListNull();
    						}
    					}
    				}
    				// A failed /me request still reports the friends already collected.
    				else if (mFriendsCallback != null) {
    					mFriendsCallback.ongetListSuccess(fbFriendList);
    				}
    			}
    		});
    		  // Limits the response to name and picture, the only fields parsed. The parameters
    		  // must be set before executeAsync sends the request.
    		  Bundle sendParams = new Bundle();
    		  sendParams.putString("fields", "name,picture");
    	      request.setParameters(sendParams);
    	      request.executeAsync();
    	}
    }

    /**
     * Two chained requests: friends first, then /me; the callback fires once, after the second one
     * completes or the first one fails.
     */
    private void getFBfriendsListWithAppInstall(final FBAppInstallFriendsCallback mFriendsCallback) {
    	AccessToken accessToken = AccessToken.getCurrentAccessToken();
    	if (accessToken != null) {
    		GraphRequest request = new GraphRequest(accessToken, "/me/friends", null, HttpMethod.GET, new GraphRequest.Callback() {
    	        @Override
    	        public void onCompleted(GraphResponse response) {
    				if(response.getError() == null && response != null )
    				{
    					JSONObject object = response.getJSONObject();
    					try {
    						// Clearing happens only once a successful response arrives, so entries
    						// from an earlier call are not carried into this one.
    						fbFriendList.clear();
    						// getJSONArray throws when data is absent, so such a response reaches
    						// the catch and reports ongetListNull.
    						JSONArray dataArray = object.getJSONArray("data");
    						if (dataArray != null) {
    							int size = dataArray.length();
    							for (int i=0; i<size; i++) {
    								FBFriend friendInfo = new FBFriend();
    								JSONObject friend = dataArray.getJSONObject(i);
    								// A missing name or picture leaves that field unset, but the
    								// friend is still added.
    								if (!friend.isNull("name")) {
    									String name = friend.getString("name");
    	    							friendInfo.fbName = name;
    								}
    								if (!friend.isNull("picture")) {
    									String picture = friend.getString("picture");
    									JSONObject picObject = new JSONObject(picture);
    									if (picObject != null && !picObject.isNull("data")) {
    										String picData = picObject.getString("data");
    										JSONObject picUrl = new JSONObject(picData);
    										if (picUrl != null && !picUrl.isNull("url")) {
    											String url = picUrl.getString("url");
    											friendInfo.imageURL = url;
    										}
    									}
    								}
    								fbFriendList.add(friendInfo);
    							}
    							// With a null callback the /me step is skipped and nothing is
    							// reported.
    							if (mFriendsCallback != null) {
    								getMeInfo(mFriendsCallback);
    							}
    						}
    					} catch (JSONException e) {
    						e.printStackTrace();
    						if (mFriendsCallback != null) {
    							mFriendsCallback.ongetListNull();
    						}
    					}
    				}
    				// A failed friends request reports an empty list.
    				else if (mFriendsCallback != null) {
    					mFriendsCallback.ongetListNull();
    				}
    			}
    		});
    		  Bundle sendParams = new Bundle();
    		  sendParams.putString("fields", "name,picture");
    	      request.setParameters(sendParams);
    	      request.executeAsync();
    	}
    }
    
    /**
     * Outcome of the publish_actions request; onFail covers both cancel and error.
     */
    private interface RequestPublishPermissionCallback {
    	public void onSuccess();
    	public void onFail();
    }

	/**
	 * org.json's put removes the key when the value is null, so a friend without a picture yields
	 * an object that has no thumbnailURL key.
	 */
	private JSONObject friendToJson(FBFriend data) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("nickName", data.fbName);
            jo.put("thumbnailURL", data.imageURL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

}
