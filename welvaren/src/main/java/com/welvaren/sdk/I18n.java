package com.welvaren.sdk;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;

/**
 * UI texts per language. The code's texts are the keys; the table for the "language" preference
 * ("5" th, "6" en) is read from the asset i18n_th.json / i18n_en.json. A missing text stays as is.
 */
public class I18n {
	static JSONObject table = new JSONObject();

	public static void init(Context context) {
		String language = context.getSharedPreferences("language", Context.MODE_PRIVATE).getString("language", "");
		// Any other or unset language keeps an empty table, so every text stays as written.
		String file = "5".equals(language) ? "i18n_th.json" : "6".equals(language) ? "i18n_en.json" : null;
		table = new JSONObject();
		if (file != null) {
			try {
				InputStream in = context.getAssets().open(file);
				byte[] data = new byte[in.available()];
				in.read(data);
				in.close();
				table = new JSONObject(new String(data, "UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static String translate(String text) {
		// Unknown keys come back unchanged, so untranslated texts still show.
		return table.optString(text, text);
	}
}
