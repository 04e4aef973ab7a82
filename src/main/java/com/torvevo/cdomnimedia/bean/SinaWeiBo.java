/*
 * Holds a Weibo id, nickname, token and expiry value, shared through one static instance.
 */
package com.torvevo.cdomnimedia.bean;

public class SinaWeiBo {

	public SinaWeiBo() {
	}
	private static SinaWeiBo instance = new SinaWeiBo();
	private String weiboId;
	private String weiboNickname;
	private String weiboToken;
	private long weiboExpiresIn;
	
	
	/**
	 * 返回此类的实例
	 */
	public synchronized final static SinaWeiBo getInstance() {
		// Synchronized; returns the instance created when the class loads. The public constructor
		// still allows separate objects, which getInstance never returns.
		if (instance == null) {
			instance = new SinaWeiBo();
		}
		return instance;
	}


	public String getWeiboId() {
		return weiboId;
	}


	public void setWeiboId(String weiboId) {
		this.weiboId = weiboId;
	}


	public String getWeiboNickname() {
		return weiboNickname;
	}


	public void setWeiboNickname(String weiboNickname) {
		this.weiboNickname = weiboNickname;
	}


	public String getWeiboToken() {
		return weiboToken;
	}


	public void setWeiboToken(String weiboToken) {
		this.weiboToken = weiboToken;
	}


	public long getWeiboExpiresIn() {
		return weiboExpiresIn;
	}


	public void setWeiboExpiresIn(long weiboExpiresIn) {
		this.weiboExpiresIn = weiboExpiresIn;
	}

}
