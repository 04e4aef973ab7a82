/*
 * Gives activities a short toast, one reusable progress dialog and a list of Reins that onDestroy
 * cancels.
 */
package com.torvevo.cdomnimedia.view.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.torvevo.cdomnimedia.utils.Rein;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the plain activities: a toast, a progress dialog and the requests to cancel on exit.
 */
public class BaseActivity extends Activity {

	/**
	 * Requests started for this activity; each one is cancelled in onDestroy.
	 */
	protected List<Rein> reins = new ArrayList<Rein>();

	private ProgressDialog progressDialog;

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	protected void showDialog(String msg) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	protected void dismissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed and the requests cut off before the activity finishes being
		// destroyed, so neither outlives it.
		dismissDialog();
		for (Rein rein : reins) {
			rein.cancel();
		}
		super.onDestroy();
	}
}
