/*
 * Stand-in for the ad SDK's server (ad.sdkhost.example:57588 and ad.adserver.example:57588, which a
 * hosts file points at 127.0.0.1): serves the config and self-served ads a test or run gives it for
 * an app and project id, counts gift numbers, answers the holiday lookup and records every request.
 * The code reads only the first line of an answer, so line breaks in a set JSON are sent as spaces.
 *
 * Config for setConfig (what ADManager.dataResult/DataUtil.newDataToObj read; all keys required):
 * {"status":0, "msg":"ok", "times":int (ADTIMES, the daily cap),
 *  "specialConfig":{"holidayUrl":"http://ad.sdkhost.example:57588/holiday?date=", "realNameCheck":int,
 *                   "realNameShow":int (0 = show), "addictionCheck":int},
 *  "codeid":[{"type":int (1 banner, 2 splash, 3 interstitial, 4 video, 5 rewarded, 7 embedded),
 *             "cid":"...", "code":[{"a":sdktype (1 TT, 2 GDT, 10 self, 14 Kuaishou), "p":level (lowest
 *             tried first), "b":"app id", "c":"pos id (codeid for sdktype 10)", "pr":weight, "sp":int,
 *             "st":subtype (e.g. 1 plain, 9 TT video, 11/12 express/unified), "tms":use cap,
 *             "iv":ms between shows}]}]}
 * A non-zero status takes the init-failure path with "msg".
 * Self-served ad for setAd: {"id":int, "codeid":"...", "url":"page", "download":"...",
 *  "opentype":"file"|"browser"|"url"}.
 */
package org.cocos2dx.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AdServer {
	public static final int PORT = 57588;

	/** One request as received. */
	public static class Request {
		public final String method;
		public final String path;
		public final Map<String, String> query;
		public final String body;

		Request(String method, String path, Map<String, String> query, String body) {
			this.method = method;
			this.path = path;
			this.query = query;
			this.body = body;
		}

		@Override
		public String toString() {
			return method + " " + path + " " + query + (body.isEmpty() ? "" : " " + body);
		}
	}

	private static HttpServer server;
	private static ExecutorService executor;
	private static final Map<String, String> configs = new HashMap<String, String>();
	private static final Map<String, String> ads = new HashMap<String, String>();
	private static final Map<String, Integer> giftCalls = new HashMap<String, Integer>();
	private static final Map<String, Integer> holidays = new HashMap<String, Integer>();
	private static final List<Request> requests = new ArrayList<Request>();
	private static boolean initFailure;
	private static int reportSuc = 1;

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		executor = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "AdServer");
				t.setDaemon(true);
				return t;
			}
		});
		server.setExecutor(executor);
		server.createContext("/", AdServer::handle);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
	}

	public static synchronized void reset() {
		configs.clear();
		ads.clear();
		giftCalls.clear();
		holidays.clear();
		requests.clear();
		initFailure = false;
		reportSuc = 1;
	}

	public static synchronized void setConfig(String appId, String projectId, String json) {
		configs.put(appId + "/" + projectId, json);
	}

	/** true: /init/luna answers HTTP 500. */
	public static synchronized void setInitFailure(boolean fail) {
		initFailure = fail;
	}

	public static synchronized void setAd(String codeId, String json) {
		ads.put(codeId, json);
	}

	/** The "suc" that /report/errorReportLuna answers (1 = accepted, the code then clears its queue). */
	public static synchronized void setReportSuc(int suc) {
		reportSuc = suc;
	}

	/** date as yyyyMMdd; value 0 workday, 1 weekend, 2 holiday. */
	public static synchronized void setHoliday(String date, int value) {
		holidays.put(date, value);
	}

	/** Every request received, oldest first. */
	public static synchronized List<Request> requests() {
		return new ArrayList<Request>(requests);
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
		String body = readBody(ex.getRequestBody());
		int code = 200;
		String answer;
		synchronized (AdServer.class) {
			requests.add(new Request(ex.getRequestMethod(), path, q, body));
			switch (path) {
				case "/init/luna":
					String config = configs.get(q.get("appid") + "/" + q.get("projectid"));
					if (initFailure) {
						code = 500;
						answer = "";
					} else if (config == null) {
						answer = "{\"status\":1,\"msg\":\"unknown appid " + q.get("appid") + " projectid "
								+ q.get("projectid") + "\"}";
					} else {
						answer = config;
					}
					break;
				case "/ad/getAd":
					String ad = ads.get(q.get("codeid"));
					// An empty answer is what initSelfIad treats as no ad.
					answer = ad == null ? "" : ad;
					break;
				case "/report/adReport":
					answer = "{\"status\":0}";
					break;
				case "/report/errorReportLuna":
					answer = "{\"suc\":" + reportSuc + "}";
					break;
				case "/ta/getGiftNum":
					String user = q.get("userId");
					Integer calls = giftCalls.get(user);
					calls = calls == null ? 1 : calls + 1;
					giftCalls.put(user, calls);
					answer = "{\"num\":" + calls + "}";
					break;
				case "/holiday":
					Integer day = holidays.get(q.get("date"));
					answer = String.valueOf(day == null ? 0 : day);
					break;
				default:
					code = 404;
					answer = "";
			}
		}
		byte[] out = answer.replace("\r", " ").replace("\n", " ").getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static Map<String, String> parseQuery(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				if (i < 0) {
					q.put(URLDecoder.decode(pair, "UTF-8"), "");
				} else {
					q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"),
							URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				}
			}
		}
		return q;
	}

	private static String readBody(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) > 0) {
			buf.write(b, 0, n);
		}
		return buf.toString("UTF-8");
	}
}
