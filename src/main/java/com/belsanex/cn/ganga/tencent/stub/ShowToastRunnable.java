/*
 * Shows a message as a long toast, first cancelling the toast held in ToastUtil.toast so that an
 * older one does not linger.
 */
package com.belsanex.cn.ganga.tencent.stub;

import android.app.Activity;
import android.widget.Toast;

final class ShowToastRunnable implements Runnable {
	private final Activity activity;
	private final String message;

	ShowToastRunnable(Activity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public final void run() {
		if (null != ToastUtil.toast) {
			ToastUtil.toast.cancel();
			ToastUtil.toast = null;
		}
		ToastUtil.toast = Toast.makeText(this.activity, this.message,
				Toast.LENGTH_LONG);
		ToastUtil.toast.show();
	}
}
