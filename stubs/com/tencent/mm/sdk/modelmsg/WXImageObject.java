/*
 * Stand-in for the WeChat SDK's WXImageObject: a shared image, given by its file path.
 */
package com.tencent.mm.sdk.modelmsg;

import java.io.File;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	public String imagePath;

	@Override
	public boolean checkArgs() {
		return imagePath != null && new File(imagePath).isFile();
	}
}
