/*
 * Stand-in for the game's server behind the url Lua passes to Helper.openNativeCamera: takes the
 * avatar upload (form fields userId and photo, a base64 JPEG), keeps each photo by user id and
 * answers {"ret":0,"userId":...,"size":bytes received}; a request without both fields gets 400.
 */
package org.cocos2dx.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GameServer {
	/** Photos received, by user id. */
	public final Map<String, byte[]> photos = new ConcurrentHashMap<String, byte[]>();
	private HttpServer server;

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
	}

	private void handle(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				form.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		int code = 400;
		String answer = "";
		if (form.containsKey("userId") && form.containsKey("photo")) {
			byte[] photo = Base64.getDecoder().decode(form.get("photo"));
			photos.put(form.get("userId"), photo);
			code = 200;
			answer = "{\"ret\":0,\"userId\":" + form.get("userId") + ",\"size\":" + photo.length + "}";
		}
		byte[] out = answer.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}
}
