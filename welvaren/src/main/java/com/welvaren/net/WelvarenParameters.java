/*
 * Keys and values sit in two parallel lists that add keeps aligned, so index i reads one pair;
 * duplicate keys stay, in insertion order.
 */
package com.welvaren.net;

import java.util.ArrayList;

/**
 * Ordered key/value list for query strings (see NetUtils.encodeUrl).
 */
public class WelvarenParameters {
	final ArrayList<String> keys = new ArrayList<String>();
	final ArrayList<String> values = new ArrayList<String>();

	public void add(String key, String value) {
		keys.add(key);
		values.add(value);
	}

	public int size() {
		return keys.size();
	}

	public String getKey(int i) {
		return keys.get(i);
	}

	public String getValue(int i) {
		return values.get(i);
	}
}
