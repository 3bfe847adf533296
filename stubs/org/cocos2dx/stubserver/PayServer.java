/*
 * Stand-in for the pay server (https://pay-server.example:51822, which a hosts file points at
 * 127.0.0.1): answers the order requests of org.cocos2dx.pay.WXPayUtils and AliPayUtils with order
 * fields made from the request it gets, and records every request ("path query-or-body").
 * - GET  /NewMJLogin/wxasinfo?name=<package without dots>: {"appid":"wx"+16 hex of the name}; {} without a name.
 * - POST /NewMJLogin/wxasorder (apptype, userId, amount, noncestr, timestamp, ...): {"succ":0,
 *   "mchid", "prepay_id", "sign"} (sign: MD5 of appid, noncestr, package, partnerid, prepayid,
 *   timestamp); {"succ":1,"msg"} when userId is missing or amount is not a positive number.
 * - POST /NewMJLogin/alasinfo (apptype, total_fee, out_trade_no, productId, attach, ...): {"partner",
 *   "seller_id", "subject", "body", "notify_url", "sign"}; an empty answer when out_trade_no is
 *   missing or total_fee is not a positive number.
 * Key store (holding the pay-server.example certificate): system properties javax.net.ssl.keyStore
 * and javax.net.ssl.keyStorePassword.
 */
package org.cocos2dx.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one HTTPS listener on the loopback address, held in static state. start builds the TLS
 * context from the key store named by the system properties and returns at once if a server is
 * already running; stop clears that field so start can run again. Each request is parsed as a
 * form, from the POST body or otherwise the raw query, and sent by exact path to a builder. The
 * answer goes back with status 200, 404 for an unknown path or 500 on a JSON error, and an empty
 * answer is sent with no body.
 */
public class PayServer {
	public static final int PORT = 51822;
	public static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<String>());
	private static HttpsServer server;
	private static int prepaySeq = 0;

	public static synchronized void start() throws IOException, GeneralSecurityException {
		if (server != null) {
			return;
		}
		char[] password = System.getProperty("javax.net.ssl.keyStorePassword").toCharArray();
		KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.keyStore"))) {
			keyStore.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/NewMJLogin/", PayServer::handle);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String raw = "POST".equals(ex.getRequestMethod())
				? new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : ex.getRequestURI().getRawQuery();
		REQUESTS.add(path + " " + raw);
		Map<String, String> p = parseForm(raw);
		String answer;
		int status = 200;
		try {
			if (path.equals("/NewMJLogin/wxasinfo")) {
				answer = p.containsKey("name") ? new JSONObject().put("appid", appId(p.get("name"))).toString() : "{}";
			} else if (path.equals("/NewMJLogin/wxasorder")) {
				answer = wxOrder(p);
			} else if (path.equals("/NewMJLogin/alasinfo")) {
				answer = aliOrder(p);
			} else {
				status = 404;
				answer = "";
			}
		} catch (JSONException e) {
			status = 500;
			answer = "";
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String wxOrder(Map<String, String> p) throws JSONException {
		String apptype = String.valueOf(p.get("apptype"));
		if (p.get("userId") == null || p.get("userId").isEmpty() || !positive(p.get("amount"))) {
			return new JSONObject().put("succ", 1).put("msg", "bad order").toString();
		}
		String mchid = String.format("1%09d", (apptype.hashCode() & 0x7fffffff) % 1000000000);
		String prepayId;
		synchronized (PayServer.class) {
			prepayId = "wx" + p.get("timestamp") + String.format("%04d", ++prepaySeq);
		}
		String signed = "appid=" + appId(apptype) + "&noncestr=" + p.get("noncestr") + "&package=Sign=WXPay&partnerid="
				+ mchid + "&prepayid=" + prepayId + "&timestamp=" + p.get("timestamp");
		return new JSONObject().put("succ", 0).put("mchid", mchid).put("prepay_id", prepayId)
				.put("sign", md5(signed).toUpperCase()).toString();
	}

	private static String aliOrder(Map<String, String> p) throws JSONException {
		if (p.get("out_trade_no") == null || !positive(p.get("total_fee"))) {
			return "";
		}
		String apptype = String.valueOf(p.get("apptype"));
		String partner = String.format("2088%012d", apptype.hashCode() & 0x7fffffffL);
		String subject = "product " + p.get("productId");
		String body = p.get("attach") + " " + p.get("total_fee");
		String notifyUrl = "https://pay-server.example:" + PORT + "/NewMJLogin/alnotify";
		String signed = "partner=" + partner + "&out_trade_no=" + p.get("out_trade_no") + "&subject=" + subject
				+ "&body=" + body + "&total_fee=" + p.get("total_fee") + "&notify_url=" + notifyUrl;
		return new JSONObject().put("partner", partner).put("seller_id", "seller-" + apptype + "@pay-server.example")
				.put("subject", subject).put("body", body).put("notify_url", notifyUrl).put("sign", md5(signed)).toString();
	}

	private static String appId(String name) {
		return "wx" + md5(name).substring(0, 16);
	}

	private static boolean positive(String number) {
		try {
			return Integer.parseInt(number) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, String> parseForm(String raw) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (raw == null || raw.isEmpty()) {
			return map;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return map;
	}
}
