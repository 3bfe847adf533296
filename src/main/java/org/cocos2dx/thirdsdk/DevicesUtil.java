package org.cocos2dx.thirdsdk;

public class DevicesUtil {
	/**
	 * The OAID comes from a device-identifier SDK this build does not carry, so it is unavailable
	 * and the field stays empty in the ids Helper joins.
	 */
	public static String getOaid() {
		// Empty, not null, so the joined ids never print "null" here.
		return "";
	}
}
