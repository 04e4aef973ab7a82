// Stand-in for the Sina Weibo SDK's SsoHandler: single sign-on through the Weibo client. The
// app only declares a field of this type; sign-in goes through the WeiboAuth stand-in.
package com.sina.weibo.sdk.auth.sso;

public class SsoHandler {
}
