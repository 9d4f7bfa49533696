/*
 * Holds the saved-account list and the two slot entries in memory, and writes both as one JSON
 * text, with keys users and slots, after every change. The text goes to private preferences and,
 * when write-external-storage is granted, to a file under external storage named after the
 * package. The constructor loads from preferences, while loadFromSdcard replaces memory with the
 * file and saves it back. Entries match by case-insensitive name or by non-empty suid, so saving
 * an account drops any older entry that matches either way and appends it as newest.
 */
package com.welvaren.sdk.base.login;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.welvaren.sdk.base.data.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The saved accounts (oldest first) and the two auto-login slots. Kept in the app's preferences
 * and, with the storage permission, copied to external storage, where a reinstalled app finds them.
 */
class UserStore {
	/**
	 * These are the indexes into slots for getUser and setUser.
	 */
	static final int PRIMARY_SLOT = 0;
	static final int SECONDARY_SLOT = 1;
	private static final String PREFS = "welvaren_users";
	private static final String KEY = "users";

	private final Context context;
	private final User[] slots = new User[2];
	/**
	 * Kept oldest first: saveUser appends, so the last entry is the newest.
	 */
	private final ArrayList<User> users = new ArrayList<User>();

	UserStore(Context context) {
		this.context = context;
		loadFromMemory();
	}

	/** The saved accounts, newest first. */
	ArrayList<User> loadUsers() {
		ArrayList<User> list = new ArrayList<User>();
		// Returns a reversed copy, so stored [a, b, c] comes back as [c, b, a], and editing the
		// returned list does not change the store.
		for(int i = users.size() - 1; i >= 0; i--) {
			list.add(users.get(i));
		}
		return list;
	}

	/** The saved accounts, the newest last. */
	User[] getSavedUsers() {
		return users.toArray(new User[users.size()]);
	}

	User getUser(int slot) {
		// There is no range check, so any slot other than 0 or 1 throws
		// ArrayIndexOutOfBoundsException.
		return slots[slot];
	}

	void setUser(User user, int slot) {
		slots[slot] = user;
		save();
	}

	/** Saves the account as the newest one, in place of an earlier entry of the same name or suid. */
	void saveUser(User user) {
		remove(user.userName, user.suid);
		users.add(user);
		save();
	}

	void removeUser(User user) {
		if(user != null) {
			remove(user.userName, user.suid);
			save();
		}
	}

	void removeUserByName(String userName) {
		// With a null suid, only the name is compared.
		remove(userName, null);
		save();
	}

	void loadFromMemory() {
		read(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null));
	}

	/** Takes the external copy when there is one (and keeps it in the preferences too). */
	void loadFromSdcard() {
		try {
			FileInputStream in = new FileInputStream(sdcardFile());
			// The buffer is sized from the file's length. Any IOException, including a missing
			// file, falls back to the preferences.
			byte[] data = new byte[(int) sdcardFile().length()];
			in.read(data);
			in.close();
			read(new String(data, "UTF-8"));
			save();
		} catch (IOException e) {
			loadFromMemory();
		}
	}

	/**
	 * Walks backwards so that removing an entry does not skip the one after it. An empty suid
	 * never matches, so users without one are matched by name only.
	 */
	private void remove(String userName, String suid) {
		for(int i = users.size() - 1; i >= 0; i--) {
			User u = users.get(i);
			if((userName != null && userName.equalsIgnoreCase(u.userName))
					|| (suid != null && suid.length() > 0 && suid.equals(u.suid))) {
				users.remove(i);
			}
		}
	}

	private File sdcardFile() {
		return new File(Environment.getExternalStorageDirectory(), "welvaren/users_" + context.getPackageName() + ".json");
	}

	/**
	 * The list and the slots are cleared first, so a null text leaves the store empty. A JSON
	 * error stops reading where it happens and keeps the entries already added.
	 */
	private void read(String text) {
		users.clear();
		slots[PRIMARY_SLOT] = null;
		slots[SECONDARY_SLOT] = null;
		if(text == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject(text);
			JSONArray list = json.getJSONArray("users");
			for(int i = 0; i < list.length(); i++) {
				users.add(User.fromJson(list.getJSONObject(i)));
			}
			JSONArray slotList = json.getJSONArray("slots");
			for(int i = 0; i < slots.length; i++) {
				// A JSON null, or an index past the end of the array, becomes an empty slot. save
				// writes JSONObject.NULL for an empty slot, so empty slots survive a save and
				// reload.
				slots[i] = slotList.isNull(i) ? null : User.fromJson(slotList.getJSONObject(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void save() {
		String text;
		try {
			JSONArray list = new JSONArray();
			for(User u : users) {
				list.put(toJson(u));
			}
			JSONArray slotList = new JSONArray();
			for(User u : slots) {
				slotList.put(u == null ? JSONObject.NULL : toJson(u));
			}
			text = new JSONObject().put("users", list).put("slots", slotList).toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		prefs.edit().putString(KEY, text).commit();
		// The preferences are always written first. The external copy is only written when the
		// permission is held, and its IO errors are printed without stopping the save.
		if(context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			try {
				File file = sdcardFile();
				file.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				out.write(text.getBytes("UTF-8"));
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** The keys User.fromJson reads. */
	private static JSONObject toJson(User user) throws JSONException {
		// These key names must stay in step with User.fromJson. A User field missing from this
		// list is not stored, so it is lost on the next reload.
		return new JSONObject().put("suid", user.suid).put("userName", user.userName)
				.put("oauthToken", user.oauthToken).put("autoStr", user.autoStr).put("hasNew", user.hasNew)
				.put("timestamp", user.timestamp).put("signStr", user.signStr).put("suidSignStr", user.suidSignStr)
				.put("targetServerId", user.targetServerId).put("isNewGameUser", user.isNewGameUser)
				.put("isTemp", user.temp);
	}
}
