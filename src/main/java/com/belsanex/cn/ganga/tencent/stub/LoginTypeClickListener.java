/*
 * Stores the tapped item index of the login-type dialog, which the OK handler reads later.
 */
package com.belsanex.cn.ganga.tencent.stub;

import android.content.DialogInterface;

final class LoginTypeClickListener implements DialogInterface.OnClickListener {
	private TencentUserManager manager;
	LoginTypeClickListener(TencentUserManager mgr){
		manager = mgr;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		manager.loginType = which;
	}
}
