package com.melnolia.wanwanyou.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

/**
 * Stand-in for the user server user.travelshop.example, which can't be had here: a small working
 * replacement on 127.0.0.1 that keeps its users in memory and answers the app's register and login
 * requests (forms in the POST body). start() also points the app's HTTP at it through the JVM's
 * http.proxyHost/http.proxyPort, so the URLs in the app stay as written.
 */
public class UserServer {

	// loginname -> {password, userid, key}
	private final Map<String, String[]> users = new HashMap<String, String[]>();

	public static UserServer start() throws IOException {
		final UserServer userServer = new UserServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> q = new HashMap<String, String>();
				Scanner form = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
				String query = form.hasNext() ? form.next() : null;
				for (String pair : query == null ? new String[0] : query.split("&")) {
					String[] kv = (pair + "=").split("=", -1);
					q.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
				}
				String path = exchange.getRequestURI().getPath();
				JSONObject answer = path.equals("/Public_doregisterajax.html")
						? userServer.register(q.get("loginname"), q.get("password"))
						: path.equals("/Public_dologinajax.html") ? userServer.login(q.get("loginname"), q.get("password")) : null;
				byte[] body = String.valueOf(answer).getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return userServer;
	}

	public synchronized JSONObject register(String loginname, String password) {
		if (users.containsKey(loginname)) {
			return answer("error", "msg", "用户名已存在");
		}
		String[] user = {password, String.valueOf(users.size() + 1), UUID.randomUUID().toString().replace("-", "")};
		users.put(loginname, user);
		return login(loginname, password);
	}

	public synchronized JSONObject login(String loginname, String password) {
		String[] user = users.get(loginname);
		if (user == null || !user[0].equals(password)) {
			return answer("error", "msg", "用户名或密码错误");
		}
		Map<String, String> info = new HashMap<String, String>();
		info.put("loginname", loginname);
		info.put("userid", user[1]);
		info.put("key", user[2]);
		return answer("success", "info", new JSONObject(info));
	}

	private static JSONObject answer(String status, String name, Object value) {
		Map<String, Object> answer = new HashMap<String, Object>();
		answer.put("status", status);
		answer.put(name, value);
		return new JSONObject(answer);
	}
}
