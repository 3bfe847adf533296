/*
 * Stand-in for the TT ad SDK's constants: how an ad acts when clicked (4 is download, as the
 * callers test getInteractionType() != 4).
 */
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
	public static final int INTERACTION_TYPE_BROWSER = 2;
	public static final int INTERACTION_TYPE_LANDING_PAGE = 3;
	public static final int INTERACTION_TYPE_DOWNLOAD = 4;
	public static final int INTERACTION_TYPE_DIAL = 5;
}
