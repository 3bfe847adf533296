/*
 * Server addresses used by WXPayUtils; requestAppIdUrl takes the dot-free package name through its
 * %s.
 */
package org.cocos2dx.pay;

public class WXPayConstants {

	public static String requestAppIdUrl = "https://pay-server.example:51822/NewMJLogin/wxasinfo?name=%s";
	public static String requestPrepayIdUrl = "https://pay-server.example:51822/NewMJLogin/wxasorder";
}
