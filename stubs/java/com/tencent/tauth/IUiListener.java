// Stand-in for the Tencent open SDK's IUiListener: the outcome of a QQ sign-in or API call.
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
