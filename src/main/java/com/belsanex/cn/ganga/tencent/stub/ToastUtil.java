/*
 * Logs a message and shows it as a long toast, run on the UI thread so callers may be on any
 * thread.
 */
package com.belsanex.cn.ganga.tencent.stub;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

public final class ToastUtil {
	static Toast toast = null;
	public final static void showToast(final Activity activity,
			final String msg) {
		// level is fixed to null, so messages go to Log.d.
		String level = null;
		if ("w".equals(level)) {
			Log.w("sdkDemo", msg);
		} else if ("e".equals(level)) {
			Log.e("sdkDemo", msg);
		} else {
			Log.d("sdkDemo", msg);
		}

		activity.runOnUiThread(new ShowToastRunnable(activity, msg));
	}
}
