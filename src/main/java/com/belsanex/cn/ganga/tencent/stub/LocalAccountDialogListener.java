/*
 * Dialog click handler for the local-account choice: asks YSDK to switch user with false.
 */
package com.belsanex.cn.ganga.tencent.stub;

import android.content.DialogInterface;

import com.tencent.ysdk.api.YSDKApi;

final class LocalAccountDialogListener implements DialogInterface.OnClickListener{				    
	LocalAccountDialogListener(TencentUserCallback callback){}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	    // If the switch call returns false, log out and report onLogout instead.
	    if(!YSDKApi.switchUser(false))	{
	        YSDKApi.logout();
			TencentUserManager.getUserListener().onLogout("Loginout");
	    }
	}
}
