/*
 * OK button of the login-type dialog. Index 0 starts a QQ login ("Login") and any other index a
 * WeChat login ("Loginwx"). The choice is then reset so the next dialog starts at QQ.
 */
package com.belsanex.cn.ganga.tencent.stub;

import android.app.Activity;
import android.content.DialogInterface;

final class LoginConfirmListener implements DialogInterface.OnClickListener {
	private TencentUserManager manager;
	private final Activity activity;

	LoginConfirmListener(TencentUserManager mgr, Activity activity){
		manager = mgr;
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if(manager.loginType == 0){
			manager.loginByPlatform(activity, "Login");
		}else{
			manager.loginByPlatform(activity, "Loginwx");
		}
		manager.loginType = 0;					
	}
}
