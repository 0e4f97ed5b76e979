/*
 * Wraps the app's server calls as static methods. Most public methods put their arguments into a
 * name-to-value map, send it through http_post as a multipart form (a few use http_get), and turn
 * the returned stream into a bean, a boolean, a Result or a raw string. Both transport helpers
 * build a fresh client and method on every attempt, pause one second before retrying, strip
 * control characters from the body and return an in-memory stream. The session cookie and the
 * user-agent string are cached in static fields shared by every call. A successful POST that
 * yields cookies replaces the cached cookie and writes it to the context's "cookie" property, so
 * later GETs and POSTs send it back. Public methods report failure in different ways: some rethrow
 * AppException, others swallow every error and return null, false or an empty object.
 */
package com.galvavan.app.api.remote;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.galvavan.app.AppContext;
import com.galvavan.app.AppException;
import com.galvavan.app.api.ApiHttpClient;
import com.galvavan.app.bean.ActivitiesBean;
import com.galvavan.app.bean.ActivitiesBeanList;
import com.galvavan.app.bean.ActivitiesLinkBean;
import com.galvavan.app.bean.AppointmentResultBean;
import com.galvavan.app.bean.AreaBeanList;
import com.galvavan.app.bean.BankBeanList;
import com.galvavan.app.bean.CheckShoppingCartBeanList;
import com.galvavan.app.bean.CommentBean;
import com.galvavan.app.bean.CtnBeanList;
import com.galvavan.app.bean.HomeBean;
import com.galvavan.app.bean.LoginUserBean;
import com.galvavan.app.bean.MakeOrderBean;
import com.galvavan.app.bean.MyInviteBeanList;
import com.galvavan.app.bean.MyWalletBean;
import com.galvavan.app.bean.OrderBean;
import com.galvavan.app.bean.OrderBeanList;
import com.galvavan.app.bean.ProductType;
import com.galvavan.app.bean.RebateBean;
import com.galvavan.app.bean.RebateDetailsBean;
import com.galvavan.app.bean.Result;
import com.galvavan.app.bean.ShoppingCartBeanList;
import com.galvavan.app.bean.UserAddressBean;
import com.galvavan.app.bean.UserAddressBeanList;
import com.galvavan.app.bean.UserCenterBean;
import com.galvavan.app.bean.WasteBookBeanList;
import com.galvavan.app.util.StringUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.json.JSONObject;

public class ApiClient
{
	/**
	 * Charset name used both as the client's content charset and as the encoding of each form
	 * string part in http_post.
	 */
	public static final String UTF_8 = "UTF-8";
    public static final String DESC = "descend";
    public static final String ASC = "ascend";
    /**
     * Total attempts, not extra retries: a failure increments time and the loop gives up once time
     * reaches 3. So a request is tried at most three times, with a one-second sleep after the
     * first and second failures.
     */
    private static final int RETRY_TIME = 3;
    /**
     * Milliseconds, so the connect and read timeouts are each 20 seconds per attempt; three
     * attempts can block a caller for about a minute plus the two pauses.
     */
    private static final int TIMEOUT_CONNECTION = 20000;
    private static final int TIMEOUT_SOCKET = 20000;
    /**
     * Session cookie shared by all requests in the process. It is filled lazily from the stored
     * "cookie" property and replaced after each successful POST whose client state holds at least
     * one cookie.
     */
    private static String appCookie;
    /**
     * Built once on first use by getUserAgent and reused for every request after that.
     */
    private static String appUserAgent;

    /**
     * Only the in-memory copy is emptied. The next getCookie reloads whatever is still stored
     * under the "cookie" property, so the stored property must also be cleared if the session is
     * to be dropped.
     */
    public static void cleanCookie()
    {
    	appCookie = "";
    }

    /**
     * Returns the cached cookie, or the one from the context's properties when the cache is empty
     * or null. The value read from the properties is cached even if it is null.
     */
    private static String getCookie(AppContext appContext)
    {
    	if (appCookie == null || appCookie == "") {        	
            appCookie = appContext.getProperty("cookie");
        }
        return appCookie;
    }
    
    /**
     * Builds the User-Agent on first use: a fixed prefix, then "/versionName_versionCode",
     * "/Android", "/" plus the OS release, "/" plus the device model and "/" plus the app id. For
     * version 1.2 with code 5 on OS release 4.4 the middle reads "/1.2_5/Android/4.4/".
     */
    private static String getUserAgent(AppContext appContext)
    {
	    if(appUserAgent == null || appUserAgent == "") {
	    	StringBuilder ua = new StringBuilder("mallsite.example");
	    	// '/' + versionName is char-plus-String, so Java joins the pieces as text rather than
	    	// adding char codes.
	    	ua.append('/'+appContext.getPackageInfo().versionName+'_'+appContext.getPackageInfo().versionCode);//App版本
	    	ua.append("/Android");//手机系统平台
	    	ua.append("/"+android.os.Build.VERSION.RELEASE);//手机系统版本
	    	ua.append("/"+android.os.Build.MODEL); //手机型号
	    	ua.append("/"+appContext.getAppId());//客户端唯一标识
	    	appUserAgent = ua.toString();
	    }
	    return appUserAgent;
    }
    
    /**
     * A new client is created per attempt, with no connection manager shared between requests.
     * Cookies collected by the client therefore live only for that one request, which is why
     * http_post copies them into appCookie to carry the session forward.
     */
    private static HttpClient getHttpClient() {
    	HttpClient httpClient = new HttpClient();
    	// 设置 HttpClient 接收 Cookie,用与浏览器一样的策略
    	httpClient.getParams().setCookiePolicy(CookiePolicy.BROWSER_COMPATIBILITY);
    	// 设置 默认的超时重试处理策略
    	httpClient.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,new DefaultHttpMethodRetryHandler());
    	// 设置 连接超时时间
    	httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(TIMEOUT_CONNECTION);
    	// 设置 读数据超时时间
    	httpClient.getHttpConnectionManager().getParams().setSoTimeout(TIMEOUT_SOCKET);
    	// 设置 字符集
    	httpClient.getParams().setContentCharset(UTF_8);
    	// Callers must add the cookie and user-agent headers themselves through getHttpGet or
    	// getHttpPost; this client sends no session on its own.
    	return httpClient;
    }
    
    /**
     * The URL is passed through ApiHttpClient.url before use. getNetBitmap passes null for both
     * cookie and userAgent, while http_get passes the cached values.
     */
    private static GetMethod getHttpGet(String url, String cookie, String userAgent) {
    	GetMethod httpGet = new GetMethod(ApiHttpClient.url(url));
    	// 设置 请求超时时间
    	httpGet.getParams().setSoTimeout(TIMEOUT_SOCKET);
    	// Asks the server to keep the connection open; the callers still release it in their
    	// finally blocks after the body has been read.
    	httpGet.setRequestHeader("Connection","Keep-Alive");
    	httpGet.setRequestHeader("Cookie", cookie);
    	httpGet.setRequestHeader("User-Agent", userAgent);
    	return httpGet;
    }    
    
    /**
     * Same setup as getHttpGet, plus a Host header that is set to the same value for every POST,
     * whatever host the URL names.
     */
    private static PostMethod getHttpPost(String url, String cookie, String userAgent) {
    	PostMethod httpPost = new PostMethod(ApiHttpClient.url(url));
    	// 设置 请求超时时间
    	httpPost.getParams().setSoTimeout(TIMEOUT_SOCKET);
    	httpPost.setRequestHeader("Host","app.mallsite.example");
    	httpPost.setRequestHeader("Connection","Keep-Alive");
    	httpPost.setRequestHeader("Cookie", cookie);
    	httpPost.setRequestHeader("User-Agent", userAgent);
    	return httpPost;
    }
    
    /**
     * Makes sure the URL has a '?', then appends "&name=value" for each entry and finally turns
     * "?&" into "?". Example: base "a/b" with {x=1} gives "a/b?&x=1", then "a/b?x=1"; base "a?k=2"
     * with {x=1} gives "a?k=2&x=1".
     */
    private static String _MakeURL(String p_url, Map<String, Object> params) {
    	StringBuilder url = new StringBuilder(p_url);
    	if(url.indexOf("?")<0)
    		url.append('?');
    	
    	// HashMap iteration decides parameter order, so the order of the query parameters is not
    	// the order in which they were put into the map.
    	for(String name : params.keySet()){
    		url.append('&');
    		url.append(name);
    		url.append('=');
    		// String.valueOf turns a null value into the text "null" and an int into its decimal
    		// digits. Nothing is URL-encoded, so spaces or '&' in a value end up in the query as
    		// they are.
    		url.append(String.valueOf(params.get(name)));
    		//不做URLEncoder处理
    	}
    	
    	// replace acts on every "?&" in the string, not only the one just produced.
    	return url.toString().replace("?&", "?");
    }

    /**
     * Fetches a URL with the cached cookie and user-agent, reads the whole body into a String, and
     * returns it as a byte stream with control characters removed. Non-200 statuses, protocol
     * errors and I/O errors end up as an AppException once the retries are spent.
     */
    private static InputStream http_get(AppContext appContext, String url)
			throws AppException {
		// Cookie and user-agent are read once, before the loop, so every retry sends the same
		// header values.
		String cookie = getCookie(appContext);
		String userAgent = getUserAgent(appContext);

		HttpClient httpClient = null;
		GetMethod httpGet = null;
		InputStream inputStream = null;
		String responseBody = "";
		// Counts failed attempts; the loop condition and both retry checks compare it with
		// RETRY_TIME.
		int time = 0;
		do {
			try {
				httpClient = getHttpClient();
				httpGet = getHttpGet(url, cookie, userAgent);
				int statusCode = httpClient.executeMethod(httpGet);
				// Any status other than 200 becomes an AppException carrying the code; the generic
				// catch below rethrows it as is.
				if (statusCode != HttpStatus.SC_OK) {
					throw AppException.http(statusCode);
				}

				// The whole body is read into memory here, before the finally block releases the
				// connection, so the stream returned later does not depend on the network.
				responseBody = httpGet.getResponseBodyAsString();

				// Leaves the loop after the first successful read; the finally block still runs
				// and releases the connection.
				break;
			} catch (HttpException e) {
				// Protocol-level failures are retried after a one-second pause. On the third
				// failure the exception is wrapped by AppException.http and thrown.
				time++;
				if (time < RETRY_TIME) {
					try {
						// The pause blocks the calling thread, so callers must stay off the main
						// thread; Android also rejects network I/O on the main thread.
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
					}
					continue;
				}
				// 发生致命的异常，可能是协议不对或者返回的内容有问题
				e.printStackTrace();
				throw AppException.http(e);
			} catch (IOException e) {
				// I/O failures of any kind are retried in the same way, and after the third one
				// they are wrapped by AppException.network.
				time++;
				if (time < RETRY_TIME) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
					}
					continue;
				}
				// 发生网络异常
				e.printStackTrace();
				throw AppException.network(e);
			} catch (Exception e) {
				e.printStackTrace();
				// Rethrows an AppException unchanged, such as the one built from a non-200 status,
				// so the caller sees the HTTP code.
				if (e instanceof AppException) {
					throw (AppException) e;
				}
			} finally {
				// 释放连接
				httpGet.releaseConnection();
			}
		} while (time < RETRY_TIME);
		// Removes every control character, line breaks and tabs included, so "a\r\nb" becomes
		// "ab". Callers that read the result line by line therefore get a single line.
		responseBody = responseBody.replaceAll("\\p{Cntrl}", "");
		// getBytes uses the platform default charset, which is UTF-8 on Android, matching the
		// UTF-8 content charset set on the client.
		inputStream = new ByteArrayInputStream(responseBody.getBytes());
		return inputStream;
	}
    
	/**
	 * Sends params and files as one multipart form, retries only connection failures, and on
	 * success saves the session cookies before returning the body as a byte stream with control
	 * characters removed. The params and files maps may each be null; an empty map sends a form
	 * with no parts.
	 */
	private static InputStream http_post(AppContext appContext, String url,
			Map<String, Object> params, Map<String, File> files)
			throws AppException {
		// Logs each target URL at error level.
		Log.e("apiclient", "=====http_postv：=========>" + url);
		String cookie = getCookie(appContext);
		String userAgent = getUserAgent(appContext);

		HttpClient httpClient = null;
		PostMethod httpPost = null;

		// post表单参数处理
		int length = (params == null ? 0 : params.size())
				+ (files == null ? 0 : files.size());
		// One slot for each string parameter plus one for each file, filled in that order by the
		// two loops below.
		Part[] parts = new Part[length];
		int i = 0;
		if (params != null) {
			for (String name : params.keySet()) {
				// Each value is turned into text with String.valueOf: booleans become "true" or
				// "false", ints their digits, and a null value the text "null".
				parts[i++] = new StringPart(name, String.valueOf(params.get(name)), UTF_8);
				Log.i("apiclient", "post_key==> " + name);
			}
		}
		if (files != null) {
			for (String file : files.keySet()) {
				try {
					// The file map's key is the form field name and its value is the file to
					// upload.
					parts[i++] = new FilePart(file, files.get(file));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}

		int time = 0;
		String responseBody = "";
		InputStream inputStream = null;
		do {
			try {
				httpClient = getHttpClient();
				httpPost = getHttpPost(url, cookie, userAgent);
				// The same parts array is wrapped in a new request entity on every attempt, so a
				// retry sends an identical form.
				httpPost.setRequestEntity(new MultipartRequestEntity(parts,httpPost.getParams()));
				int statusCode = httpClient.executeMethod(httpPost);
				// A non-200 status becomes an AppException carrying the code, and the cookie step
				// below is skipped.
				if (statusCode != HttpStatus.SC_OK) {
					throw AppException.http(statusCode);
				}
				// 保持cookie
				if (statusCode == HttpStatus.SC_OK) {
					// The client was created for this attempt alone, so its state holds only
					// cookies set while this request ran.
					Cookie[] cookies = httpClient.getState().getCookies();
					String tmpcookies = "";
					for (Cookie ck : cookies) {
						// Joins each cookie's toString with a trailing ';'. Two cookies a=1 and
						// b=2 give "a=1;b=2;".
						tmpcookies += ck.toString() + ";";
					}
					// When the response left no cookies the string stays the empty literal and the
					// previous cookie is kept. Otherwise the new string is stored in the context
					// and in memory, so every later call sends it.
					if (appContext != null && tmpcookies != "") {
						appContext.setProperty("cookie", tmpcookies);
						appCookie = tmpcookies;
					}
				}
				// The body is read after the cookie is saved, so a failure while reading it still
				// leaves the new cookie in place.
				responseBody = httpPost.getResponseBodyAsString();

				break;
			} catch (HttpException e) {
				// Protocol failures are retried after a one-second pause and wrapped by
				// AppException.http after the third.
				time++;
				if (time < RETRY_TIME) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
					}
					continue;
				}
				// 发生致命的异常，可能是协议不对或者返回的内容有问题
				e.printStackTrace();
				throw AppException.http(e);
			} catch (IOException e) {
				time++;
				// Only ConnectException and ConnectTimeoutException are retried. Any other I/O
				// error, for example one after the request was sent, fails at once, so a form that
				// may have reached the server is not sent twice.
				if (time < RETRY_TIME && (e instanceof ConnectException || e instanceof ConnectTimeoutException)) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
					}
					continue;
				}
				// 发生网络异常
				e.printStackTrace();
				throw AppException.network(e);
			} finally {
				// 释放连接
				httpPost.releaseConnection();
			}
		} while (time < RETRY_TIME);
		// Same post-processing as http_get: control characters are dropped and the text is
		// re-encoded with the platform default charset.
		responseBody = responseBody.replaceAll("\\p{Cntrl}", "");
		inputStream = new ByteArrayInputStream(responseBody.getBytes());
		return inputStream;
	}
    
    /**
     * Downloads and decodes an image without the session cookie or user-agent, using the same
     * three-attempt retry as http_get for protocol and I/O errors. A non-200 status throws
     * AppException.
     */
    public static Bitmap getNetBitmap(String url) throws AppException
    {
		HttpClient httpClient = null;
		GetMethod httpGet = null;

		Bitmap bitmap = null;
		int time = 0;
		do {
			try {
				httpClient = getHttpClient();
				httpGet = getHttpGet(url, null, null);
				int statusCode = httpClient.executeMethod(httpGet);
				if (statusCode != HttpStatus.SC_OK) {
					throw AppException.http(statusCode);
				}

				InputStream inStream = httpGet.getResponseBodyAsStream();
				// BitmapFactory.decodeStream returns null when the bytes are not a decodable
				// image, and that null is returned as is without a retry.
				bitmap = BitmapFactory.decodeStream(inStream);
				// Closed before the finally block releases the connection, since the decode reads
				// straight from the network stream.
				inStream.close();
				break;
			} catch (HttpException e) {
				time++;
				if(time < RETRY_TIME) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {} 
					continue;
				}				
				// 发生致命的异常，可能是协议不对或者返回的内容有问题
				e.printStackTrace();
				throw AppException.http(e);
			} catch (IOException e) {
				time++;
				if(time < RETRY_TIME) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {} 
					continue;
				}				
				// 发生网络异常
				e.printStackTrace();
				throw AppException.network(e);
			}  finally {
				// 释放连接
				httpGet.releaseConnection();
			}
		} while (time < RETRY_TIME);
		return bitmap;
    }
    
	// 登录
	public static LoginUserBean login(AppContext appContext, String loginName,
			String loginPass) {
		// Stays null when the request or the parsing fails, because the catch below swallows every
		// exception, AppException included.
		LoginUserBean bean = null;

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("loginName", loginName);
		params.put("loginPass", loginPass);

		// The credentials are posted in the form body; a successful response also replaces the
		// stored session cookie through http_post.
		try {
			bean = LoginUserBean.parseAddLoginUserBean(http_post(appContext,
					"http://app.mallsite.example/Api/Login", params, null));

		} catch (Exception e) {	
		}
		return bean;
	}
    
	// 注册
	public static LoginUserBean register(AppContext appContext,
			String LoginName, String LoginPass, String UName,
			String UTelPhone, String code, String pLoginName) {
		LoginUserBean bean = null;

		// Every field is sent even when null, as the text "null"; pLoginName is sent the same way
		// as the other fields.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("LoginName", LoginName);
		params.put("LoginPass", LoginPass);
		params.put("UName", UName);
		params.put("UTelPhone", UTelPhone);
		params.put("code", code);
		params.put("pLoginName", pLoginName);
		// Always sent as the string "1", whoever calls.
		params.put("FromClient", "1");

		try {
			bean = LoginUserBean.parseAddLoginUserBean(http_post(appContext,
					"http://app.mallsite.example/Api/Register", params, null));

		} catch (Exception e) {
		}
		return bean;
	}

	/**
	 * Returns the server's returnResult and returnMessage. If the call fails, or either key is
	 * missing or has the wrong type, the catch returns a new, empty Result instead.
	 */
	public static Result RechargePhoneCard(AppContext appContext, int UserId) {

		Result bean = new Result();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("UserId", UserId);

		try {
			InputStream inputStream = http_post(appContext,
					"http://app.mallsite.example/Api/RechargePhoneCard", params, null);
			// 判断收据是否为空
			if (inputStream == null) {

				return null;
			} else {

				// 转换json
				String json = StringUtils.toConvertString(inputStream);

				// getBoolean and getString throw when the key is missing, which sends control to
				// the catch and discards any field set so far.
				JSONObject jsonObject = new JSONObject(json);
				bean.setReturnResult(jsonObject.getBoolean("returnResult"));
				bean.setReturnMessage(jsonObject.getString("returnMessage"));

			}
		} catch (Exception e) {
			bean = new Result();
		}
		return bean;
	}

	/**
	 * Returns the raw response text for the phone number, or "" when the request or the read
	 * fails.
	 */
	public static String getYZM(AppContext appContext, String phone) {
		String isok = "";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("phone", phone);
		try {
			InputStream inputStream = http_post(appContext, "http://app.mallsite.example/api/SendYZM",
					params, null);
			// 判断收据是否为空
			if (inputStream == null) {

				isok = "";
			} else {

				// 转换json
				isok = StringUtils.toConvertString(inputStream);

			}
		} catch (Exception e) {

		}
		return isok;
	}

	/**
	 * Unlike the lookups further down, failures reach the caller: an AppException is rethrown
	 * unchanged and any other exception is wrapped by AppException.network.
	 */
	public static HomeBean getHomeList(AppContext appContext) throws AppException {
		// An empty map gives http_post a form with no parts.
		Map<String, Object> params = new HashMap<String, Object>();

		HomeBean list = null;

		try {
			list = HomeBean.parseList(http_post(appContext,
					"http://app.mallsite.example/api/Index", params, null));
		} catch (Exception e) {
			if (e instanceof AppException) {

				throw (AppException) e;
			} else {
				throw AppException.network(e);
			}
		}

		return list;
	}

	/**
	 * Posts cid and top to fetch a content list; errors are handled as in getHomeList.
	 */
	public static CtnBeanList getHomeNew(AppContext appContext, int cid,
			int top) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cid", cid);
		params.put("top", top);
		CtnBeanList cntList = null;

		try {
			cntList = CtnBeanList.parseList((http_post(appContext,
					"http://app.mallsite.example/api/ContentTop", params, null)));
		} catch (Exception e) {
			if (e instanceof AppException) {

				throw (AppException) e;
			} else {
				throw AppException.network(e);
			}
		}

		return cntList;
	}

	/**
	 * Sends an empty form; a parse error is wrapped by AppException.network, while an HTTP failure
	 * keeps its own AppException.
	 */
	public static ActivitiesBeanList getSnapUpList(AppContext appContext)
			throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		ActivitiesBeanList listType = null;

		try {
			listType = ActivitiesBeanList.parseList(http_post(appContext,
					"http://app.mallsite.example/api/SnapUp_List", params, null));
		} catch (Exception e) {
			if (e instanceof AppException) {

				throw (AppException) e;
			} else {
				throw AppException.network(e);
			}
		}

		return listType;
	}

	/**
	 * Builds a paged, filtered activity query; each optional filter is sent only when
	 * StringUtils.isEmpty says it has content.
	 */
	public static ActivitiesBeanList getActivitiesBeanList(
			AppContext appContext, String catalog, String IsGenPre,
			String IsVIPPre, int page, String orderby, String key,
			String start_price, String end_price) throws AppException {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", page);
		// The page size is always 20, whatever the caller shows.
		params.put("pageSize", 20);
		if (!StringUtils.isEmpty(catalog))
			params.put("pcid", catalog);
		if (!StringUtils.isEmpty(orderby))
			params.put("orderby", orderby);
		if (!StringUtils.isEmpty(start_price))
			params.put("start_price", start_price);
		if (!StringUtils.isEmpty(end_price))
			params.put("end_price", end_price);
		if (!StringUtils.isEmpty(key))
			params.put("key", key);
		if (!StringUtils.isEmpty(IsGenPre))
			params.put("IsGenPre", IsGenPre);
		if (!StringUtils.isEmpty(IsVIPPre))
			params.put("IsVIPPre", IsVIPPre);

		ActivitiesBeanList listType = null;
		String uri = "http://app.mallsite.example/api/Activities_List";

		// Errors reach the caller as in getHomeList; a successful parse result is returned as is.
		try {
			listType = ActivitiesBeanList.parseList(http_post(appContext, uri,
					params, null));
		} catch (Exception e) {
			if (e instanceof AppException) {

				throw (AppException) e;
			} else {
				throw AppException.network(e);
			}
		}

		return listType;
	}

	/**
	 * Fetches one activity's details. It returns null on any failure, because the catch is empty.
	 */
	public static ActivitiesBean getActivitiesBean(AppContext appContext,
			int id) {
		Map<String, Object> params = new HashMap<String, Object>();
		ActivitiesBean bean = null;
		// An id of 0 is left out of the form entirely rather than sent as "0".
		if (id != 0)
			params.put("id", id);

		try {
			bean = ActivitiesBean.parseDetails(http_post(appContext,
					"http://app.mallsite.example/api/Activities_Detail", params, null));
		} catch (Exception e) {
		}
		return bean;
	}

	/**
	 * Posts an order and parses the reply as an ActivitiesBean, returning null on any failure. The
	 * overload taking clientType parses the same endpoint as a MakeOrderBean.
	 */
	public static ActivitiesBean makeOrder(AppContext appContext, int uid,
			int addID, String remark) {
		Map<String, Object> params = new HashMap<String, Object>();
		ActivitiesBean bean = null;

		params.put("uid", uid);
		params.put("addID", addID);
		// clientType is always sent as the string "1".
		params.put("clientType", "1");
		params.put("remark", remark);

		try {
			bean = ActivitiesBean.parseDetails(http_post(appContext,
					"http://app.mallsite.example/api/MakeOrder", params, null));
		} catch (Exception e) {
		}
		return bean;
	}

	public static List<RebateBean> getRebateBeanList(AppContext appContext,
			int actID) {
		Map<String, Object> params = new HashMap<String, Object>();
		List<RebateBean> list = null;

		// An actID of 0 is not sent, so the server receives an empty form.
		if (actID != 0)
			params.put("actID", actID);
		try {
			list = RebateBean.parseList(http_post(appContext,
					"http://app.mallsite.example/api/GetActivitiesRebate", params, null));
		} catch (Exception e) {
		}
		return list;
	}

	public static List<RebateDetailsBean> getRebateDetailsBeanList(
			AppContext appContext, int prid) {
		Map<String, Object> params = new HashMap<String, Object>();
		List<RebateDetailsBean> list = null;

		// Zero means "no prid" here; the key is left out.
		if (prid != 0)
			params.put("prid", prid);
		try {
			// Parses the list form of the GetRebateDetail response, the same endpoint
			// getRebateDetailsBean parses as a single bean.
			list = RebateDetailsBean.parseDateilsList(http_post(appContext,
					"http://app.mallsite.example/api/GetRebateDetail", params, null));
		} catch (Exception e) {
		}
		return list;
	}

	public static RebateDetailsBean getRebateDetailsBean(
			AppContext appContext, int prid) {
		Map<String, Object> params = new HashMap<String, Object>();
		RebateDetailsBean bean = null;

		if (prid != 0)
			params.put("prid", prid);

		try {
			// Same endpoint and parameters as getRebateDetailsBeanList, parsed as a single detail;
			// null on any failure.
			bean = RebateDetailsBean.parseDateils(http_post(appContext,
					"http://app.mallsite.example/api/GetRebateDetail", params, null));
		} catch (Exception e) {
		}
		return bean;
	}

	public static List<ActivitiesLinkBean> getActivitiesLinkBean(
			AppContext appContext, int actID) {
		Map<String, Object> params = new HashMap<String, Object>();
		List<ActivitiesLinkBean> list = null;

		// Omitted when 0, as in the other actID lookups.
		if (actID != 0)
			params.put("actID", actID);

		try {
			list = ActivitiesLinkBean.parseList(http_post(appContext,
					"http://app.mallsite.example/api/GetActivitiesLink", params, null));
		} catch (Exception e) {
		}
		return list;
	}

	public static List<CommentBean> getCommentBeanList(AppContext appContext,
			int actID) {
		Map<String, Object> params = new HashMap<String, Object>();
		List<CommentBean> list = null;

		// The key here is lowercase "actid", unlike the "actID" key used by the rebate and link
		// lookups.
		if (actID != 0)
			params.put("actid", actID);

		try {
			list = CommentBean.parseList(http_post(appContext,
					"http://app.mallsite.example/api/GetComment", params, null));
		} catch (Exception e) {
		}
		return list;
	}

	public static AreaBeanList getAreaBeanList(AppContext appContext, int pid) {
		Map<String, Object> params = new HashMap<String, Object>();
		AreaBeanList list = null;

		// A pid of 0 is left out; whatever the server then returns is parsed as the list.
		if (pid != 0)
			params.put("pid", pid);

		try {
			list = AreaBeanList.parseList(http_post(appContext,
					"http://app.mallsite.example/api/GetArea", params, null));
		} catch (Exception e) {
		}
		return list;
	}

	public static List<ProductType> getShopType(AppContext appContext,
			String parentID) {
		List<ProductType> list = null;
		Map<String, Object> params = new HashMap<String, Object>();

		// The parent id is sent under the key "id", and only when it is non-empty.
		if (!StringUtils.isEmpty(parentID))
			params.put("id", parentID);

		try {
			list = ProductType.parseList(http_post(appContext,
					"http://app.mallsite.example/api/GetProductClassByPID", params, null));
		} catch (Exception e) {
		}
		return list;
	}

	/**
	 * Adds an item to the cart and returns the server's verdict. On any failure it returns a new,
	 * empty Result rather than null.
	 */
	public static Result addInShoppingCart(AppContext appContext, int uid,
			int actid, int count, int prid) {
		Result bean = null;
		// 参数：uid, actid, count [, prid]
		Map<String, Object> params = new HashMap<String, Object>();

		bean = new Result();
		params.put("uid", uid);
		params.put("actid", actid);
		params.put("count", count);
		// prid is optional: it is sent only when positive, so 0 and negative values leave the key
		// out.
		if (prid > 0) {
			params.put("prid", prid);
		}

		try {
			InputStream inputStream = http_post(appContext,
					"http://app.mallsite.example/api/AddInShoppingCart", params, null);
			// 判断收据是否为空
			if (inputStream == null) {

				return null;
			} else {

				// 转换json
				String json = StringUtils.toConvertString(inputStream);
				// Logs the raw JSON at error level.
				Log.e("apiclient", "======加入购物车json=====:" + json);
				JSONObject jsonObject = new JSONObject(json);
				boolean isok = jsonObject.getBoolean("returnResult");
				bean.setReturnResult(isok);
				// org.json's getString yields the text "null" for a JSON null, so this check
				// leaves the message unset in that case instead of storing the word "null".
				if (!jsonObject.getString("returnMessage").equals("null")) {
					bean.setReturnMessage(jsonObject.getString("returnMessage"));
				}
			}
		} catch (Exception e) {
			bean = new Result();

		}

		return bean;
	}

	/**
	 * Changes a cart line's quantity and returns returnResult. A failure of any kind returns
	 * false, which the caller cannot tell apart from a server-side false.
	 */
	public static boolean updateNumToCart(AppContext appContext, int uid,
			int acid, int num1) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		// The cart line id goes out under the key "id".
		params.put("id", acid);
		params.put("num1", num1);
		boolean isok = false;

		try {
			InputStream inputStream = http_post(appContext,
					"http://app.mallsite.example/api/AddNumToCart", params, null);
			// 判断收据是否为空
			if (inputStream == null) {

				isok = false;
			} else {
				// 转换json
				String json = StringUtils.toConvertString(inputStream);
				JSONObject jsonObject = new JSONObject(json);
				isok = jsonObject.getBoolean("returnResult");
			}
		} catch (Exception e) {
		}
		return isok;
	}

	// 修改购物车中商品的返利id
	public static boolean updateCartGoodsRebate(AppContext appContext, int uid,
			int id, int prid) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		params.put("id", id);
		params.put("prid", prid);
		boolean isok = false;

		try {
			InputStream inputStream = http_post(appContext,
					"http://app.mallsite.example/api/UpdateCartGoodsRebate", params, null);
			// 判断收据是否为空
			if (inputStream == null) {

				isok = false;
			} else {
				// 转换json
				String json = StringUtils.toConvertString(inputStream);
				JSONObject jsonObject = new JSONObject(json);
				isok = jsonObject.getBoolean("returnResult");
			}
		} catch (Exception e) {
		}
		return isok;
	}

	/**
	 * Posts uid and cart line id to the settlement endpoint and returns returnResult, with false
	 * on any failure.
	 */
	public static boolean UpdateSettlement(AppContext appContext, int uid,
			int id) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		params.put("id", id);
		boolean isok = false;

		try {
			InputStream inputStream = http_post(appContext,
					"http://app.mallsite.example/api/UpdateSettlement", params, null);
			// 判断收据是否为空
			if (inputStream == null) {

				isok = false;
			} else {
				// 转换json
				String json = StringUtils.toConvertString(inputStream);
				JSONObject jsonObject = new JSONObject(json);
				isok = jsonObject.getBoolean("returnResult");
			}
		} catch (Exception e) {
		}
		return isok;
	}

	/**
	 * Removes one cart line by id; returns false on any failure as well as on a server refusal.
	 */
	public static boolean RemoveFromShoppingCart(AppContext appContext,
			int uid, int id) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		params.put("id", id);
		boolean isok = false;

		try {
			InputStream inputStream = http_post(appContext,
					"http://app.mallsite.example/api/RemoveFromShoppingCart", params, null);
			// 判断收据是否为空
			if (inputStream == null) {

				isok = false;
			} else {
				// 转换json
				String json = StringUtils.toConvertString(inputStream);
				JSONObject jsonObject = new JSONObject(json);
				isok = jsonObject.getBoolean("returnResult");
			}
		} catch (Exception e) {
		}
		return isok;
	}

	/**
	 * Empties the whole cart for uid and returns the server's returnResult, or false on failure.
	 */
	public static boolean ClearShoppingCart(AppContext appContext, int uid) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		boolean isok = false;

		try {
			InputStream inputStream = http_post(appContext,
					"http://app.mallsite.example/api/ClearShoppingCart", params, null);
			// 判断收据是否为空
			if (inputStream == null) {

				isok = false;
			} else {
				// 转换json
				String json = StringUtils.toConvertString(inputStream);
				JSONObject jsonObject = new JSONObject(json);
				isok = jsonObject.getBoolean("returnResult");
			}
		} catch (Exception e) {
		}
		return isok;
	}

	/**
	 * Fetches the cart; IsSettlement is sent only when non-empty, and any failure gives null.
	 */
	public static ShoppingCartBeanList getShoppingCart(AppContext appContext,
			int uid, String IsSettlement) {
		Map<String, Object> params = new HashMap<String, Object>();
		ShoppingCartBeanList list = null;

		params.put("uid", uid);
		if (!StringUtils.isEmpty(IsSettlement))
			params.put("IsSettlement", IsSettlement);

		try {
			list = ShoppingCartBeanList.parseList(http_post(appContext,
					"http://app.mallsite.example/api/ShoppingCart", params, null));
		} catch (Exception e) {
		}
		return list;
	}

	/**
	 * Posts only uid to CheckShoppingCart and returns the parsed list, or null on any failure.
	 */
	public static CheckShoppingCartBeanList getMakeOrderBeanList(
			AppContext appContext, int uid, String IsSettlement) {
		Map<String, Object> params = new HashMap<String, Object>();
		CheckShoppingCartBeanList list = null;

		params.put("uid", uid);

		try {
			list = CheckShoppingCartBeanList.parseList(http_post(appContext,
					"http://app.mallsite.example/api/CheckShoppingCart", params, null));
		} catch (Exception e) {
		}
		return list;
	}

	/**
	 * Creates an address and returns the parsed bean. On any failure it returns a new, empty
	 * UserAddressBean instead of null, so callers must check its fields to tell the two apart.
	 */
	public static UserAddressBean addUserAddressBean(AppContext appContext,
			int uid, int Province, int City, int County, String Address,
			String EMail, String CallName, String AddCode, String CallPhone,
			int UAType) {

		Map<String, Object> params = new HashMap<String, Object>();

		// uid is sent under the key "UserID" for this endpoint.
		params.put("UserID", uid);
		params.put("Province", Province);
		params.put("City", City);
		params.put("County", County);
		params.put("Address", Address);
		params.put("EMail", EMail);
		params.put("CallName", CallName);
		params.put("AddCode", AddCode);
		params.put("CallPhone", CallPhone);
		params.put("UAType", UAType);

		UserAddressBean bean = null;
		try {
			bean = UserAddressBean.parseDetails(http_post(appContext,
					"http://app.mallsite.example/api/AddUserAddress", params, null));

		} catch (Exception e) {
			bean = new UserAddressBean();
		}
		return bean;
	}

	/**
	 * Same fields as addUserAddressBean plus AddressID, posted to the update endpoint; on failure
	 * it returns a new, empty bean.
	 */
	public static UserAddressBean UpdateUserAddress(AppContext appContext,
			int uid, int AddressID, int Province, int City, int County,
			String Address, String EMail, String CallName, String AddCode,
			String CallPhone, int UAType) {
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("UserID", uid);
		params.put("AddressID", AddressID);
		params.put("Province", Province);
		params.put("City", City);
		params.put("County", County);
		params.put("Address", Address);
		params.put("EMail", EMail);
		params.put("CallName", CallName);
		params.put("AddCode", AddCode);
		params.put("CallPhone", CallPhone);
		params.put("UAType", UAType);
		// Logs the ids and contact name at error level before the request.
		Log.e("useraddress", "=======AddressID========" + AddressID);
		Log.e("useraddress", "=======UserID========" + uid);
		Log.e("useraddress", "=======CallName========" + CallName);
		UserAddressBean bean = null;
		try {
			bean = UserAddressBean.parseDetails(http_post(appContext,
					"http://app.mallsite.example/api/UpdateUserAddress", params, null));

		} catch (Exception e) {
			bean = new UserAddressBean();
		}
		return bean;
	}

	/**
	 * Deletes an address by id only, with no user id, and returns returnResult or false on
	 * failure.
	 */
	public static boolean DeleteUserAddress(AppContext appContext,
			int AddressID) {
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("id", AddressID);
		boolean isok = false;

		try {
			InputStream inputStream = http_post(appContext,
					"http://app.mallsite.example/api/DeleteUserAddress", params, null);
			// 判断收据是否为空
			if (inputStream == null) {

				isok = false;
			} else {
				// 转换json
				String json = StringUtils.toConvertString(inputStream);
				JSONObject jsonObject = new JSONObject(json);
				isok = jsonObject.getBoolean("returnResult");
			}
		} catch (Exception e) {
		}
		return isok;
	}

	/**
	 * Returns the parsed list or, on any failure, a new, empty list object instead of null.
	 */
	public static UserAddressBeanList getUserAddressBeanList(
			AppContext appContext, int uid) {
		Map<String, Object> params = new HashMap<String, Object>();
		UserAddressBeanList bean = null;
		params.put("uid", uid);
		try {
			bean = UserAddressBeanList.parseList(http_post(appContext,
					"http://app.mallsite.example/api/GetUserAddress", params, null));
		} catch (Exception e) {
			bean = new UserAddressBeanList();
		}
		return bean;
	}

	/**
	 * Posts the order form and parses the reply as a MakeOrderBean; on any failure it returns a
	 * new, empty MakeOrderBean.
	 */
	public static MakeOrderBean makeOrder(AppContext appContext, int uid,
			int addID, int clientType, String remark) {
		Map<String, Object> params = new HashMap<String, Object>();
		MakeOrderBean bean = null;

		params.put("uid", uid);
		params.put("addID", addID);
		// Sent as the string "1" here as well.
		params.put("clientType", "1");
		params.put("remark", remark);

		try {
			bean = MakeOrderBean.parseMakeOrderBean(http_post(appContext,
					"http://app.mallsite.example/api/MakeOrder", params, null));
		} catch (Exception e) {
			bean = new MakeOrderBean();
		}
		return bean;
	}

	/**
	 * Marks an address as default; the address id goes out under "addID". It returns returnResult,
	 * or false on failure.
	 */
	public static boolean SetDefaultUserAddress(AppContext appContext,
			int uid, int id) {
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("uid", uid);
		params.put("addID", id);
		Log.e("apiclient", "=====修改为默认地址uid=====:" + uid);
		Log.e("apiclient", "=====修改为默认地址addID=====:" + id);
		boolean isok = false;

		try {
			InputStream inputStream = http_post(appContext,
					"http://app.mallsite.example/api/SetDefaultUserAddress", params, null);
			// 判断收据是否为空
			if (inputStream == null) {

				isok = false;
			} else {
				// 转换json
				String json = StringUtils.toConvertString(inputStream);
				// Logs the raw JSON before parsing.
				Log.e("apiclient", "=====修改为默认地址json=====:" + json);
				JSONObject jsonObject = new JSONObject(json);
				isok = jsonObject.getBoolean("returnResult");
			}
		} catch (Exception e) {
		}
		return isok;
	}

	/**
	 * Posts the delivery choice dev for uid and returns returnResult, with false on any failure.
	 */
	public static boolean UpdateDelivery(AppContext appContext, int uid,
			int dev) {
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("uid", uid);
		params.put("dev", dev);
		boolean isok = false;

		try {
			InputStream inputStream = http_post(appContext,
					"http://app.mallsite.example/api/UpdateDelivery", params, null);
			// 判断收据是否为空
			if (inputStream == null) {

				isok = false;
			} else {
				// 转换json
				String json = StringUtils.toConvertString(inputStream);
				Log.e("apiclient", "=====修改配送方式json=====:" + json);
				JSONObject jsonObject = new JSONObject(json);
				isok = jsonObject.getBoolean("returnResult");
			}
		} catch (Exception e) {
		}
		return isok;
	}

	/**
	 * On failure it returns a new, empty UserCenterBean, so it never returns null.
	 */
	public static UserCenterBean getUserCenter(AppContext appContext, int uid) {
		Map<String, Object> params = new HashMap<String, Object>();
		UserCenterBean bean = null;
		params.put("uid", uid);

		try {
			bean = UserCenterBean.parseDetails(http_post(appContext,
					"http://app.mallsite.example/api/UserCenter", params, null));
		} catch (Exception e) {
			bean = new UserCenterBean();
		}
		return bean;
	}
	
	/**
	 * Changes the login password. It returns the server's result and message once both keys have
	 * been parsed; on any failure it returns a new, empty Result.
	 */
	public static Result updateLoginPSWD(AppContext appContext, int uid,
			String oldPassword, String newPassword) {
		Result mResult=null;
		Result bean=new Result();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		params.put("oldPassword", oldPassword);
		params.put("newPassword", newPassword);

		try {
			InputStream inputStream = http_post(appContext,
					"http://app.mallsite.example/api/ChangePassword", params, null);
			// 判断收据是否为空
			if (inputStream == null) {
				return null;
			} else {
				// 转换json
				String json = StringUtils.toConvertString(inputStream);

				JSONObject jsonObject = new JSONObject(json);
				bean.setReturnResult(jsonObject.getBoolean("returnResult"));
				bean.setReturnMessage(jsonObject.getString("returnMessage"));
				// mResult is set only after both fields have been read, so a missing key never
				// yields a half-filled bean.
				mResult=bean;
			}
		} catch (Exception e) {
			mResult = new Result();
		}
		return mResult;
	}

	/**
	 * Changes the second password with a verification code; it follows the same result rules as
	 * updateLoginPSWD.
	 */
	public static Result UpdateActionPswd(AppContext appContext, int uid,
			String oldPassword, String newPassword,String code) {
		Result mResult=null;
		Result bean=new Result();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		// This endpoint expects the keys "old" and "newpass" rather than the names used by
		// ChangePassword.
		params.put("old", oldPassword);
		params.put("newpass", newPassword);
		params.put("code", code);
		

		try {
			InputStream inputStream = http_post(appContext,
					"http://app.mallsite.example/api/UpdateActionPswd", params, null);
			// 判断收据是否为空
			if (inputStream == null) {
				return null;
			} else {
				// 转换json
				String json = StringUtils.toConvertString(inputStream);

				JSONObject jsonObject = new JSONObject(json);
				bean.setReturnResult(jsonObject.getBoolean("returnResult"));
				bean.setReturnMessage(jsonObject.getString("returnMessage"));
				mResult=bean;
			}
		} catch (Exception e) {
			mResult = new Result();
		}
		return mResult;
	}

	/**
	 * Returns the raw response text of a recharge order request; failures reach the caller as
	 * AppException.
	 */
	public static String getOrderNo(AppContext appContext, String uid,
			 int amount, String FreeMoney) throws AppException {

		String url = "http://i.mallsite.example/Recharge/SetWeChat.html"; // 获取微信充值订单号的URI

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		params.put("Amount", amount);
		params.put("FreeMoney", FreeMoney);

		InputStream is = null;
		byte[] buffer = new byte[1024];
		int n;
		StringBuffer out = new StringBuffer();// 存储返回来的信息
		try {
			is = http_post(appContext, url, params, null);
			// Reads the in-memory stream in 1024-byte chunks and decodes each chunk on its own
			// with the default charset.
			while ((n = is.read(buffer)) != -1) {
				out.append(new String(buffer, 0, n));
			}
		} catch (Exception e) {
			if (e instanceof AppException) {

				throw (AppException) e;
			} else {
				throw AppException.network(e);
			}
		} finally {
			try {
				// Closing is done in finally so that it also happens when reading throws; an error
				// while closing is only printed.
				if (is != null)
					is.close();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
		return out.toString();
	}

	// 获取支付活动的金额信息
	public static String getPayHuoDongMoney(AppContext appContext)
			throws AppException {
		// Returns the "money" field of the response, or "" when it is JSON null. A missing key
		// throws a JSONException, which is wrapped by AppException.network.
		Map<String, Object> params = new HashMap<String, Object>();
		InputStream is = null;
		String value = "";
		try {
			is = http_post(appContext, "http://app.mallsite.example/api/DynamicMoney", params, null);

			if (is == null) {

				return null;
			}
			String json = StringUtils.toConvertString(is);
			JSONObject jsonObject = new JSONObject(json);

			// A JSON null comes back from getString as the text "null", so it is checked as text
			// before use.
			if (!(jsonObject.getString("money").equals("null"))) {
				value = jsonObject.getString("money");
			}

		} catch (Exception e) {
			if (e instanceof AppException) {

				throw (AppException) e;
			} else {
				throw AppException.network(e);
			}
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
		return value;
	}

	// 获取微信支付的预付订单号-----购买
	public static String getPuTongPrepayId(AppContext appContext, String uid,
			String OrderNo) throws AppException {
		// The log tags name the booking variant, although this method posts to the purchase
		// endpoint.
		Log.e("Globlevar", "=getYuYuePrepayId==uid======:" + uid);
		Log.e("Globlevar", "=getYuYuePrepayId==OrderNo======:" + OrderNo);
		// Posts uid and OrderNo and reads data.prepayid from the reply.
		String url = "http://app.mallsite.example/WeiXin/GetAccessToken_Buy"; // 获取微信付款订单号的URI
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		params.put("OrderNo", OrderNo);

		InputStream is = null;
		String value = "";
		try {
			is = http_post(appContext, url, params, null);
			if (is == null) {

				return null;
			}

			String json = StringUtils.toConvertString(is);
			Log.e("Globlevar", "====getYuYuePrepayId获取json数据======:" + json);
			JSONObject jsonObject = new JSONObject(json);
			boolean isok = jsonObject.getBoolean("returnResult");
			// With returnResult false the value stays "", so callers get an empty id rather than
			// an exception.
			if (isok) {

				// With returnResult true, a missing "data" object or "prepayid" key throws and
				// surfaces as AppException.network.
				JSONObject jo = jsonObject.getJSONObject("data");
				if (!(jo.getString("prepayid").equals("null"))) {
					value = jo.getString("prepayid");
				}

			}

		} catch (Exception e) {
			if (e instanceof AppException) {

				throw (AppException) e;
			} else {
				throw AppException.network(e);
			}
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
		Log.e("Globlevar", "====getYuYuePrepayId获取预付订单号是======:" + value);
		return value;
	}

	// 获取微信支付的预付订单号（OrderNo）------预约
	public static String getYuYuePrepayId(AppContext appContext, String uid,
			String OrderNo) throws AppException {
		Log.e("Globlevar", "=getYuYuePrepayId==uid======:" + uid);
		Log.e("Globlevar", "=getYuYuePrepayId==OrderNo======:" + OrderNo);
		// Same flow as getPuTongPrepayId, but posted to the booking endpoint.
		String url = "http://app.mallsite.example/WeiXin/GetAccessToken_Booking"; // 获取微信付款订单号的URI
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		params.put("OrderNo", OrderNo);
		// 生成网络请求
		InputStream is = null;
		String value = "";
		try {
			is = http_post(appContext, url, params, null);

			if (is == null) {

				return null;
			}
			// 转换json
			String json = StringUtils.toConvertString(is);
			Log.e("Globlevar", "====getYuYuePrepayId获取json数据======:" + json);
			JSONObject jsonObject = new JSONObject(json);
			boolean isok = jsonObject.getBoolean("returnResult");
			// The prepay id is read only when returnResult is true; otherwise "" is returned.
			if (isok) {

				JSONObject jo = jsonObject.getJSONObject("data");
				if (!(jo.getString("prepayid").equals("null"))) {
					value = jo.getString("prepayid");
				}

			}

		} catch (Exception e) {
			if (e instanceof AppException) {

				throw (AppException) e;
			} else {
				throw AppException.network(e);
			}
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
		Log.e("Globlevar", "====getYuYuePrepayId获取预付订单号是======:" + value);
		return value;
	}

	// 获取微信支付的预付订单号(type的类型)
	public static String getPrepayId(AppContext appContext, String uid,
			String total_fee, String Amount, int ctype) throws AppException {

		// Unlike the two variants above, this reply carries "prepayid" at the top level, and
		// returnResult is not checked.
		String url = "http://app.mallsite.example/WeiXin/GetAccessToken"; // 获取微信付款订单号的URI

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		params.put("total_fee", total_fee);
		params.put("Amount", Amount);
		// The ctype argument is sent under the key "utype".
		params.put("utype", ctype);

		// 生成网络请求
		InputStream is = null;
		String value = "";
		try {
			is = http_post(appContext, url, params, null);

			if (is == null) {

				return null;
			}
			// 转换json
			String json = StringUtils.toConvertString(is);
			Log.e("Globlevar", "====getPrepayId获取json数据======:" + json);
			JSONObject jsonObject = new JSONObject(json);
			// A JSON null leaves value as ""; a missing key throws and is wrapped by
			// AppException.network.
			if (!(jsonObject.getString("prepayid").equals("null"))) {
				value = jsonObject.getString("prepayid");
			}

		} catch (Exception e) {
			if (e instanceof AppException) {

				throw (AppException) e;
			} else {
				throw AppException.network(e);
			}
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
		Log.e("Globlevar", "====GetAccessToken获取预付订单号是======:" + value);
		return value;
	}

	/**
	 * Pays an order and maps the server's "status" to the error code and "msg" to the message.
	 * Transport and parse errors reach the caller as AppException.
	 */
	public static Result OrderPay(AppContext appContext, int uid, String id,
			String password, boolean Coupons, boolean RedPacket,
			boolean Booking, boolean FreeMoney) throws AppException {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		params.put("id", id);
		params.put("password", password);
		// The booleans are posted as the text "true" or "false" through String.valueOf in
		// http_post.
		params.put("Coupons", Coupons);
		params.put("RedPacket", RedPacket);
		params.put("Booking", Booking);
		params.put("FreeMoney", FreeMoney);

		InputStream is = null;
		Result result = new Result();
		try {
			is = http_post(appContext, "http://app.mallsite.example/api/OrderPay", params, null);

			if (is == null) {

				return null;
			}
			// 转换json
			String json = StringUtils.toConvertString(is);

			JSONObject jsonObject = new JSONObject(json);
			// A status that is JSON null is skipped. Otherwise getInt must be able to read it as a
			// number, or the JSONException becomes AppException.network.
			if (!(jsonObject.getString("status").equals("null"))) {
				result.setErrorCode(jsonObject.getInt("status"));

			}
			if (!(jsonObject.getString("msg").equals("null"))) {
				result.setReturnMessage(jsonObject.getString("msg"));
			}

		} catch (Exception e) {
			if (e instanceof AppException) {

				throw (AppException) e;
			} else {
				throw AppException.network(e);
			}
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;

	}

	/**
	 * Fetches orders for uid and state. Only IOException and AppException are caught and printed,
	 * so null is returned for those, while unchecked exceptions from parsing still reach the
	 * caller.
	 */
	public static OrderBeanList getOrderList(AppContext appContext, int uid,
			int state, int page) {
		Map<String, Object> params = new HashMap<String, Object>();
		OrderBeanList list = null;// 订单的列表

		params.put("uid", uid);
		// page and pageSize are always sent as 0.
		params.put("page", 0);
		params.put("pageSize", 0);
		params.put("state", state);

		try {
			list = OrderBeanList.parseList(http_post(appContext,
					"http://app.mallsite.example/api/OrderList", params, null));

		} catch (IOException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		}

		return list;
	}

	public static OrderBeanList getAdminSnapList(AppContext appContext,
			int uid, int state, int page) {
		Map<String, Object> params = new HashMap<String, Object>();
		OrderBeanList list = null;// 订单的列表

		params.put("uid", uid);

		// State 0 leaves the key out of the form.
		if (state != 0) {
			params.put("state", state);
		}

		try {
			list = OrderBeanList.parseList(http_post(appContext,
					"http://app.mallsite.example/api/SnapList", params, null));

		} catch (IOException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Returns the parsed wallet, or null when the request or parsing throws IOException or
	 * AppException.
	 */
	public static MyWalletBean getMyWallet(AppContext appContext, int uid) {
		Map<String, Object> params = new HashMap<String, Object>();
		MyWalletBean bean = null;

		params.put("uid", uid);

		try {
			bean = MyWalletBean.parse(http_post(appContext, "http://app.mallsite.example/api/MyWallet",
					params, null));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Lists invitations for uid with page and pageSize fixed at 0; it returns null after a caught
	 * failure.
	 */
	public static MyInviteBeanList getMyInviteBeanList(AppContext appContext,
			int uid) {

		Map<String, Object> params = new HashMap<String, Object>();
		MyInviteBeanList list = null;// 列表

		params.put("uid", uid);
		params.put("page", 0);
		params.put("pageSize", 0);

		try {
			list = MyInviteBeanList.parseList(http_post(appContext,
					"http://app.mallsite.example/api/MyInvite", params, null));

		} catch (IOException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		}

		return list;

	}

	/**
	 * Posts uid and state to WasteBook; null is returned after an IOException or AppException.
	 */
	public static WasteBookBeanList getWasteBookBeanList(AppContext appContext,
			int uid, int state, int page) {

		Map<String, Object> params = new HashMap<String, Object>();
		WasteBookBeanList list = null;// 列表

		params.put("uid", uid);
		params.put("state", state);

		try {
			list = WasteBookBeanList.parseList(http_post(appContext,
					"http://app.mallsite.example/api/WasteBook", params, null));

		} catch (IOException e) {
			e.printStackTrace();
		} catch (AppException e) {
			e.printStackTrace();
		}

		return list;
	}

	// 取消订单
	public static boolean quXiaoOrder(AppContext appContext, int uid,
			String orderNo, String reason) {
		Map<String, Object> params = new HashMap<String, Object>();
		boolean isok = false;

		params.put("uid", uid);
		params.put("orderNo", orderNo);
		params.put("reason", reason);

		try {
			InputStream inputStream = http_post(appContext,
					"http://app.mallsite.example/api/CancelOrder", params, null);
			// 判断收据是否为空
			if (inputStream == null) {

				isok = false;
			} else {
				// 转换json
				String json = StringUtils.toConvertString(inputStream);

				JSONObject jsonObject = new JSONObject(json);
				isok = jsonObject.getBoolean("returnResult");
			}
		} catch (Exception e) {
		}
		return isok;
	}

	// 申请提现
	public static boolean tiXian(AppContext appContext, int uid,
			String bankCards, String outMoney, int t) {
		Map<String, Object> params = new HashMap<String, Object>();
		boolean isok = false;

		params.put("uid", uid);
		params.put("bankCards", bankCards);
		params.put("outMoney", outMoney);
		params.put("t", t);

		try {
			InputStream inputStream = http_post(appContext,
					"http://app.mallsite.example/api/UserExtractionMoney", params, null);
			// 判断收据是否为空
			if (inputStream == null) {

				isok = false;
			} else {
				// 转换json
				String json = StringUtils.toConvertString(inputStream);

				JSONObject jsonObject = new JSONObject(json);
				isok = jsonObject.getBoolean("returnResult");
			}
		} catch (Exception e) {
		}
		return isok;
	}

	/**
	 * Returns the parsed appointment result; the bean made at the start is replaced either by the
	 * parse result or, after any exception, by a new empty bean.
	 */
	public static AppointmentResultBean MakeQingOrder(AppContext appContext,
			int uid, String msg, int actid, int clientType) {
		AppointmentResultBean bean = new AppointmentResultBean();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		params.put("message", msg);
		params.put("actid", actid);
		params.put("clientType", clientType);

		try {
			bean = AppointmentResultBean.parse(http_post(appContext,
					"http://app.mallsite.example/api/MakeQingOrder", params, null));
		} catch (Exception e) {
			bean = new AppointmentResultBean();
		}
		return bean;
	}

	/**
	 * Posts the activity id together with the login name and password to another host, so every
	 * snap-up sends the credentials in the form body.
	 */
	public static AppointmentResultBean ImmediatelySnapUp(AppContext appContext,int actid,String loginName,String loginPswd) {
		AppointmentResultBean bean = new AppointmentResultBean();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("actid", actid);
		params.put("loginName", loginName);
		params.put("loginPswd", loginPswd);
		// Logs the activity id at error level.
		Log.e("snapup", "=====活动actid====="+actid);

		try {
			bean = AppointmentResultBean.parse(http_post(appContext,
					"http://q.mallsite.example/order/DoSnapUp", params, null));
		} catch (Exception e) {
			bean = new AppointmentResultBean();
		}
		return bean;
	}


	/**
	 * Returns the parsed order detail, or a new empty OrderBean when the request or parsing fails.
	 */
	public static OrderBean getOrderBeanDetail(AppContext appContext, int uid,
			String OrderNo) {
		OrderBean bean = new OrderBean();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		params.put("OrderNo", OrderNo);

		try {
			bean = OrderBean.parse(http_post(appContext, "http://app.mallsite.example/api/OrderDetail",
					params, null));
		} catch (Exception e) {
			bean = new OrderBean();
		}
		return bean;

	}

	/**
	 * Returns the trimmed body of a GET request as the server time text; failures reach the caller
	 * as AppException.
	 */
	public static String GetServerTime(AppContext appContext)
			throws AppException {
		StringBuilder sb = new StringBuilder();
		InputStream is = null;
		try {
			is = http_get(appContext, "http://app.mallsite.example/api/GetServerTime");
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(is));
			String s = "";
			// http_get has already removed line breaks, so this loop normally reads one line; the
			// loop only joins lines if any remain.
			while ((s = reader.readLine()) != null) {
				sb.append(s);
			}
		} catch (Exception e) {
			if (e instanceof AppException) {

				throw (AppException) e;
			} else {
				throw AppException.network(e);
			}
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
		return sb.toString().trim();
	}

	/**
	 * Posts an account number and phone and returns returnResult with returnMessage; on failure it
	 * returns a new, empty Result.
	 */
	public static Result AddZFB(AppContext appContext, int uid, String CardNo,
			String Phone) {

		Result bean = new Result();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		params.put("CardNo", CardNo);
		params.put("Phone", Phone);

		try {
			InputStream inputStream = http_post(appContext, "http://app.mallsite.example/api/AddZFB",
					params, null);
			// 判断收据是否为空
			if (inputStream == null) {

				return null;
			} else {

				// 转换json
				String json = StringUtils.toConvertString(inputStream);

				JSONObject jsonObject = new JSONObject(json);
				bean.setReturnResult(jsonObject.getBoolean("returnResult"));
				bean.setReturnMessage(jsonObject.getString("returnMessage"));

			}
		} catch (Exception e) {
			bean = new Result();
		}
		return bean;
	}

	/**
	 * Adds a bank card. This endpoint answers with "state" and "msg" rather than returnResult and
	 * returnMessage, and they are mapped onto the same Result fields.
	 */
	public static Result AddCard(AppContext appContext, int uid, String Bank,
			String CardNo, String Phone, String CardID, String Province,
			String City, String County) {

		Result bean = new Result();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		params.put("Bank", Bank);
		params.put("CardNo", CardNo);
		params.put("Phone", Phone);
		params.put("CardID", CardID);
		params.put("Province", Province);
		params.put("City", City);
		params.put("County", County);

		try {
			InputStream inputStream = http_post(appContext, "http://app.mallsite.example/api/AddCard",
					params, null);
			// 判断收据是否为空
			if (inputStream == null) {

				// Here a null stream yields null, whereas an exception yields a new, empty Result.
				bean = null;
			} else {

				// 转换json
				String json = StringUtils.toConvertString(inputStream);

				JSONObject jsonObject = new JSONObject(json);
				bean.setReturnResult(jsonObject.getBoolean("state"));
				bean.setReturnMessage(jsonObject.getString("msg"));

			}
		} catch (Exception e) {
			bean = new Result();
		}
		return bean;
	}

	/**
	 * Returns the parsed bank list for uid, or null on any failure.
	 */
	public static BankBeanList getBankBeanList(AppContext appContext, int uid) {
		Map<String, Object> params = new HashMap<String, Object>();
		BankBeanList bean = null;

		params.put("uid", uid);

		try {
			bean = BankBeanList.parseList(http_post(appContext,
					"http://app.mallsite.example/api/BankCode", params, null));
		} catch (Exception e) {
		}
		return bean;
	}
	
	 /**
	  * Posts caller, card id and card password to another host. The URL already has a query
	  * string, and the parameters travel in the multipart body. The trimmed response text is
	  * returned.
	  */
	 public static String chongzhi(AppContext appContext,String user_phone,String cardno,String password) throws AppException{
		    String url="http://voice.callsite.example//call.php?action=pay";
 		    Map<String, Object> params = new HashMap<String, Object>();
 		    params.put("caller", user_phone);	
 		    params.put("cardid", cardno);
 		    params.put("cardpwd", password);
 		    StringBuilder sb = new StringBuilder();
 		    InputStream is = null;
 		    try {
 		        is = http_post(appContext,url,params,null);
 		        // Reads with the default charset; the text from http_post has no line breaks, so
 		        // one readLine usually returns all of it.
 		        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
 		        String s = "";
 		        while((s=reader.readLine())!=null)
 		            sb.append(s);
 		    } catch (Exception e) {
 		        if(e instanceof AppException)	
 		        	throw (AppException)e;
 		        throw AppException.network(e);
 		    }finally{
 		        try {if (is != null) is.close();} catch (IOException e) {e.printStackTrace();}
 		    }
 		    // Logs the trimmed response at error level before returning it.
 		    Log.e("apiclient","充值返回得值是："+sb.toString().trim());
 		    return sb.toString().trim();
 		}
	 
	 /**
	  * Fetches a balance by GET with the username appended to the URL unencoded, and returns the
	  * trimmed body. Errors reach the caller as AppException.
	  */
	 public static String getUserMoney(AppContext appContext,String username) throws AppException{
 		    String url = "http://voice.callsite.example/call.php?&a="+username;//用户名
 		    StringBuilder sb = new StringBuilder();
 		    InputStream is = null;
 		    try {
 		        is = http_get(appContext,url);
 		        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
 		        String s = "";
 		        while((s=reader.readLine())!=null)
 		            sb.append(s);
 		    } catch (Exception e) {
 		        if(e instanceof AppException)	
 		        	throw (AppException)e;
 		        throw AppException.network(e);
 		    }finally{
 		        try {if (is != null) is.close();} catch (IOException e) {e.printStackTrace();}
 		    }
 		    return sb.toString().trim();
 		}
	 
	 
	 /**
	  * Requests a call between caller and called by putting both numbers, unencoded, in the query
	  * string of a GET, and returns the trimmed response text.
	  */
	 public static String callback(AppContext appContext,String caller,String called) throws AppException{
		 	String url = "http://voice.callsite.example/call.php?a="+caller+"&b="+called;
		 	StringBuilder sb = new StringBuilder();
		 	InputStream is = null;
		 	try {
		 		is = http_get(appContext,url);
		 		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		 		String s = "";
		 		while((s=reader.readLine())!=null)
		 			sb.append(s);
		 	} catch (Exception e) {
		 		if(e instanceof AppException)	
		 			throw (AppException)e;
		 		throw AppException.network(e);
		 	}finally{
		 		// Closes the in-memory stream in every case; an error while closing is only
		 		// printed.
		 		try {if (is != null) is.close();} catch (IOException e) {e.printStackTrace();}
		 	}
		 	return sb.toString().trim();
	 }
}
