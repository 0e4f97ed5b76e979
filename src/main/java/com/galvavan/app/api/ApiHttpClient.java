package com.galvavan.app.api;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 异步请求客户端: the shop server's API, its snap-up host and the call server, over loopj.
 * The setting "galvavan.server" (a base such as http://127.0.0.1:8090) points every request of
 * both HTTP clients at one server (keeping each path, with its leading slashes made one); unset,
 * the addresses below are used.
 */
public class ApiHttpClient {

	public static final String SERVER_SETTING = "galvavan.server";

	public static String WAP_URL = "http://m.mallsite.example/";
	private static final String API_URL = "http://app.mallsite.example/";
	private static final String SNAPUP_URL = "http://q.mallsite.example/";
	private static final String CALL_URL = "http://203.0.113.10/";

	/**
	 * One client serves all three servers, so anything set on it applies to every request.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient();

	/** The URL as sent: scheme and host replaced by the server setting when it is set. */
	public static String url(String url) {
		// Read on each call, so setting or clearing the setting takes effect with the next
		// request.
		String server = System.getProperty(SERVER_SETTING);
		if (server == null || server.length() == 0) {
			return url;
		}
		int path = url.indexOf('/', url.indexOf("://") + 3);
		// The server value is used as given, so it must not end in "/". Only leading slashes are
		// folded; the query text is kept.
		return server + (path < 0 ? "/" : url.substring(path).replaceFirst("^/+", "/"));
	}

	public static void get(String partUrl, RequestParams params, AsyncHttpResponseHandler handler) {
		client.get(url(API_URL + partUrl), params, handler);
	}

	public static void post(String partUrl, AsyncHttpResponseHandler handler) {
		client.post(url(API_URL + partUrl), handler);
	}

	public static void post(String partUrl, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(url(API_URL + partUrl), params, handler);
	}

	public static void post_DoSnapUp(String partUrl, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(url(SNAPUP_URL + partUrl), params, handler);
	}

	public static void get_Call(String partUrl, RequestParams params, AsyncHttpResponseHandler handler) {
		client.get(url(CALL_URL + partUrl), params, handler);
	}
}
