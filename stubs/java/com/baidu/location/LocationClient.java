// Stand-in for the Baidu Location SDK's LocationClient: there is no positioning service, so
// each requestLocation() on a started client posts one fix to the main looper for every
// registered listener. The fix is a point near the app's map centre (31.880947, 120.561855)
// with a street address when the option asks for addresses ("all"), unless a test has set
// another fix or none.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static boolean useDefault = true;
	private static BDLocation testLocation;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
	}

	/** Test hook: the fix delivered from now on; null means no fix (listeners get null). */
	public static void setTestLocation(BDLocation location) {
		useDefault = false;
		testLocation = location;
	}

	/** Test hook: go back to the default fix near the map centre. */
	public static void resetTestLocation() {
		useDefault = true;
		testLocation = null;
	}

	private BDLocation currentFix() {
		if (!useDefault) {
			return testLocation;
		}
		BDLocation location = new BDLocation();
		location.setLatitude(31.881512);
		location.setLongitude(120.562431);
		if (option != null && "all".equals(option.addrType)) {
			location.setAddrStr("江苏省苏州市张家港市人民中路");
		}
		return location;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/** Returns 0 when a fix is on its way, 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		final BDLocation fix = currentFix();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(fix);
				}
			}
		});
		return 0;
	}
}
