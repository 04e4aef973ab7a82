// Stand-in for the Tencent open SDK's QQToken: the open id and access token of a QQ session.
package com.tencent.connect.auth;

public class QQToken {

	private final String openId;
	private final String accessToken;

	public QQToken(String openId, String accessToken) {
		this.openId = openId;
		this.accessToken = accessToken;
	}

	public String getOpenId() {
		return openId;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
