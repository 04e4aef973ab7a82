/*
 * Keeps the status code and message of a server reply as raw strings, without parsing them.
 * Because the class is Serializable, it can be put into an Intent or Bundle as it is, and toString
 * formats both values for logs.
 */
package com.torvevo.cdomnimedia.bean;

import java.io.Serializable;

/**
 * 接口返回的状态码和消息
 */
public class Result implements Serializable {
	private static final long serialVersionUID = 1L;
	private String status;
	private String message;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "Result [status=" + status + ", message=" + message + "]";
	}
}
