/*
 * Callback interface with one success notification that carries no result data.
 */
package com.welvaren.net;

public interface WelvarenPluginListener {
	void onSuccess();
}
