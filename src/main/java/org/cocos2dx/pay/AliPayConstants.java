/*
 * Holds the server address that AliPayUtils posts order parameters to.
 */
package org.cocos2dx.pay;

public class AliPayConstants {

	public static String requestPrepayIdUrl = "https://pay-server.example:51822/NewMJLogin/alasinfo";
}
