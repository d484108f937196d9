/*
 * An immutable holder for an ad's text fields and image URLs, passed with a callback handle to the
 * native rfbacb method.
 */
package com.fenvoro.lemonade.chestnut.model;

public class PuffinFbNativeAd {
	public final String id;
	public final String title;
	public final String subTitle;
	public final String body;
	public final String socialContext;
	public final String callToAction;
	public final String iconUrl;
	public final String coverUrl;

	public PuffinFbNativeAd(String id, String title, String subTitle, String body, String socialContext, String callToAction, String iconUrl, String coverUrl) {
		this.id = id;
		this.title = title;
		this.subTitle = subTitle;
		this.body = body;
		this.socialContext = socialContext;
		this.callToAction = callToAction;
		this.iconUrl = iconUrl;
		this.coverUrl = coverUrl;
	}
}
