// Stand-in for Baidu Frontia's application setup: push and the other cloud services have
// nothing to start here, so initialising does nothing.
package com.baidu.frontia;

import android.content.Context;

public class FrontiaApplication {

	public static void initFrontiaApplication(Context context) {
	}
}
