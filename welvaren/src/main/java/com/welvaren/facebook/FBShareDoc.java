package com.welvaren.facebook;

/**
 * Link share content for Welvaren.shareToFB.
 */
public class FBShareDoc {
	public String name;
	public String description;
	public String picture;
	public String link;
}
