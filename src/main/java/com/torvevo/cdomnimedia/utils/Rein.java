package com.torvevo.cdomnimedia.utils;

import java.net.HttpURLConnection;

/**
 * 请求的控制柄: HttpUtils把正在进行的连接放在这里, 另一线程调用cancel()即断开它。
 * 取消后, 用同一个rein的请求都返回null。
 */
public class Rein {
	private boolean cancelled;
	private HttpURLConnection connection;

	/**
	 * @return false when already cancelled (the connection is then not to be used)
	 */
	synchronized boolean setConnection(HttpURLConnection connection) {
		if (cancelled) {
			return false;
		}
		this.connection = connection;
		return true;
	}

	public synchronized void cancel() {
		cancelled = true;
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}
}
