/*
 * Two public mutable string fields, a Facebook name and an image URL.
 */
package com.welvaren.facebook;

public class FBFriend {
	public String fbName;
	public String imageURL;
}
