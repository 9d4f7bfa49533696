/*
 * Keeps an in-memory list mirrored as one JSON array string in preferences. save reloads from
 * storage through init, then updates or appends the record for the suid and game. It stamps the
 * current time on that record and writes the whole array back.
 */
package com.welvaren.sdk.base.data;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Last game-server login per account and game, kept in the "server_login" preferences. Written by
 * Welvaren.loginServerLog, read into the login bundle ("serverLastLogin").
 */
public class ServerLoginStore {
	/**
	 * Shared static list; getRecords hands it out directly, so callers see later init and save
	 * changes.
	 */
	private static final List<ServerLoginRecord> records = new ArrayList<ServerLoginRecord>();

	public static void init(Context context) {
		// Cleared first, so a parse failure partway through leaves only the records read before
		// it.
		records.clear();
		try {
			JSONArray array = new JSONArray(context.getSharedPreferences("server_login", Context.MODE_PRIVATE)
					.getString("records", "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				ServerLoginRecord record = new ServerLoginRecord();
				// getString throws for a missing key, which ends the loop through the catch below.
				record.suid = json.getString("suid");
				record.clientId = json.getString("clientId");
				record.lastLoginTime = json.getString("lastLoginTime");
				records.add(record);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static List<ServerLoginRecord> getRecords() {
		return records;
	}

	/**
	 * Returns the first record matching both ids, or null when none does.
	 */
	public static ServerLoginRecord findRecord(List<ServerLoginRecord> list, String suid, String clientId) {
		for (ServerLoginRecord record : list) {
			if (record.suid.equals(suid) && record.clientId.equals(clientId)) {
				return record;
			}
		}
		return null;
	}

	public static void save(Context context, String suid, String clientId) {
		// Reloads first, so entries written since the last init survive when the array is
		// rewritten.
		init(context);
		ServerLoginRecord record = findRecord(records, suid, clientId);
		if (record == null) {
			record = new ServerLoginRecord();
			record.suid = suid;
			record.clientId = clientId;
			records.add(record);
		}
		// Milliseconds since the epoch, stored as a string.
		record.lastLoginTime = "" + System.currentTimeMillis();
		JSONArray array = new JSONArray();
		try {
			for (ServerLoginRecord r : records) {
				array.put(new JSONObject().put("suid", r.suid).put("clientId", r.clientId).put("lastLoginTime", r.lastLoginTime));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		context.getSharedPreferences("server_login", Context.MODE_PRIVATE).edit().putString("records", array.toString()).commit();
	}
}
