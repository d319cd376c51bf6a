/*
 * Cancel button of the login-type dialog: closes it, reports a failed login and resets the choice
 * to QQ (index 0).
 */
package com.belsanex.cn.ganga.tencent.stub;

import android.content.DialogInterface;

final class LoginCancelListener implements DialogInterface.OnClickListener {
	private TencentUserManager manager;
	LoginCancelListener(TencentUserManager mgr){
		manager = mgr;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		manager.onLoginFailed("fail", "Login");
		manager.loginType = 0;
	}
}
