// Stand-in for the Tencent open SDK's UiError: why a QQ sign-in or API call failed.
package com.tencent.tauth;

public class UiError {

	public final int errorCode;
	public final String errorMessage;

	public UiError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}
}
