/*
 * Stand-in for the WeChat SDK's WXMediaMessage: a shared message (title, description and the
 * shared object: a web page or an image).
 */
package com.tencent.mm.sdk.modelmsg;

public final class WXMediaMessage {
	public interface IMediaObject {
		boolean checkArgs();
	}

	public String title;
	public String description;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
