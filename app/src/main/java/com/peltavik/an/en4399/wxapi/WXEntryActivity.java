/*
 * Adds no behavior of its own; everything comes from WXEventHandlerActivity, placed under this
 * package's wxapi path.
 */
package com.peltavik.an.en4399.wxapi;

import com.welvaren.sdk.wxapi.WXEventHandlerActivity;

public class WXEntryActivity extends WXEventHandlerActivity{
}
