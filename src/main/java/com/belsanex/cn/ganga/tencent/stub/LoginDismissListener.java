/*
 * Handles the login dialog being cancelled by back or an outside touch: dismisses it and reports a
 * failed login, leaving loginType unchanged.
 */
package com.belsanex.cn.ganga.tencent.stub;

import android.content.DialogInterface;

final class LoginDismissListener implements DialogInterface.OnCancelListener {
	private TencentUserManager manager;
	LoginDismissListener(TencentUserManager mgr){
		manager = mgr;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		manager.onLoginFailed("fail", "Login");							
	}
}
