/*
 * Sends GET and POST requests and reads the whole reply body as a UTF-8 string. The public methods
 * build a URL or body, and request performs the exchange. An optional Rein is handed the live
 * connection during the call and null afterwards. Errors are printed and turned into a null
 * result, and non-2xx replies give null too. The network-type helpers read the active connection
 * from ConnectivityManager.
 */
package com.torvevo.cdomnimedia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP请求 (HttpURLConnection, 所以走JVM的http.proxyHost/http.proxyPort设置)。
 * 所有请求失败(包括非2xx)时返回null, 不抛出异常。
 */
public class HttpUtils {
	static final String CHARSET = "UTF-8";
	/**
	 * Values are in milliseconds: 15 seconds to connect and 30 seconds of read silence before a
	 * timeout.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	public static String requestGet(String url) {
		return requestGet(url, null, null);
	}

	public static String requestGet(String url, Rein rein) {
		return requestGet(url, null, rein);
	}

	public static String requestGet(String url, Parameters params, Rein rein) {
		if (params != null) {
			String query = params.encode();
			if (query.length() > 0) {
				// A base that already contains '?' gets "&y=2" appended, and one without gets
				// "?y=2". An empty encoded query leaves the URL unchanged.
				url += (url.indexOf('?') < 0 ? "?" : "&") + query;
			}
		}
		return request(url, null, null, rein);
	}

	public static String sendFormData(String url, Parameters params) {
		return sendFormData(url, params, null);
	}

	/**
	 * POST表单; 有文件参数时用multipart/form-data
	 */
	public static String sendFormData(String url, Parameters params, Rein rein) {
		if (params == null) {
			params = new Parameters();
		}
		try {
			if (params.hasFile()) {
				// The boundary includes the current time, which makes it unlikely to match bytes
				// inside a part.
				String boundary = "----CdOmniMedia" + System.currentTimeMillis();
				return request(url, "multipart/form-data; boundary=" + boundary,
						multipart(params, boundary), rein);
			}
			return request(url, "application/x-www-form-urlencoded; charset=" + CHARSET,
					params.encode().getBytes(CHARSET), rein);
		} catch (IOException e) {
			// Only IOException from reading a file or encoding the body is caught here, since
			// request already returns null on its own failures.
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * body为null时GET, 否则POST
	 */
	static String request(String url, String contentType, byte[] body, Rein rein) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			// Rein gets the connection before it is used. If it returns false, the call returns
			// null without touching the network, and the finally block still hands it null.
			if (rein != null && !rein.setConnection(conn)) {
				return null;
			}
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				// Fixed-length streaming sets Content-Length from the array size and sends the
				// body without buffering it a second time.
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int code = conn.getResponseCode();
			// A status such as 404 or 500 gives null, exactly like a network error, so callers
			// cannot tell the two apart.
			if (code < 200 || code >= 300) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			copy(in, buffer);
			in.close();
			// The whole body is decoded as UTF-8, whatever charset the response declares.
			return new String(buffer.toByteArray(), CHARSET);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// This runs after every return above, including the early ones, so Rein never keeps a
			// finished connection.
			if (rein != null) {
				rein.setConnection(null);
			}
		}
	}

	private static byte[] multipart(Parameters params, String boundary) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < params.size(); i++) {
			String value = params.getValue(i);
			// Parameters with null values are left out of the body entirely.
			if (value == null) {
				continue;
			}
			StringBuilder head = new StringBuilder();
			head.append("--").append(boundary).append("\r\n");
			head.append("Content-Disposition: form-data; name=\"").append(params.getName(i)).append('"');
			if (params.isFile(i)) {
				File file = new File(value);
				// Only the base name of the file is sent as filename, never its directory path.
				head.append("; filename=\"").append(file.getName()).append('"');
				head.append("\r\nContent-Type: application/octet-stream\r\n\r\n");
				out.write(head.toString().getBytes(CHARSET));
				InputStream in = new FileInputStream(file);
				copy(in, out);
				in.close();
			} else {
				head.append("\r\n\r\n");
				out.write(head.toString().getBytes(CHARSET));
				out.write(value.getBytes(CHARSET));
			}
			// Each part ends with CRLF before the next boundary line, and the closing boundary
			// adds two trailing dashes.
			out.write("\r\n".getBytes(CHARSET));
		}
		out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
		return out.toByteArray();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1) {
			out.write(b, 0, n);
		}
	}

	/**
	 * 当前网络: 移动网络为MOBILE, 其他已连接的网络为WIFI, 未连接为NONE
	 */
	public static NetworkType getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NetworkType.NONE;
		}
		// Any connected network that is not mobile, Ethernet for example, is reported as WIFI.
		return info.getType() == ConnectivityManager.TYPE_MOBILE ? NetworkType.MOBILE
				: NetworkType.WIFI;
	}

	public static boolean isNetworkConnected(Context context) {
		return getNetworkType(context) != NetworkType.NONE;
	}
}
