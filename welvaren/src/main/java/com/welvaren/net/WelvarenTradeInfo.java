/*
 * Plain mutable holder of public order fields, with no behaviour, defaults or validation of its
 * own.
 */
package com.welvaren.net;

/**
 * The order handed to Welvaren.pay.
 */
public class WelvarenTradeInfo {
	public String serverId;
	public String callbackInfo;
	public String roleLevel;
	public String sku;
	public String GWPublicKey;
	public boolean isShowMC;
	public String money;
	public String curtype;
}
