/*
 * Kinds of network connection: Wi-Fi, mobile data, or none.
 */
package com.torvevo.cdomnimedia.utils;

public enum NetworkType {
	WIFI, MOBILE, NONE
}
