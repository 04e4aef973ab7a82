// Stand-in for the Baidu Map SDK's BMapManager: there is no map engine or key check here, so
// init and start succeed.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}

	public boolean start() {
		return true;
	}
}
