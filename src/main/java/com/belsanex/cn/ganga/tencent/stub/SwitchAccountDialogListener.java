/*
 * Dialog click handler for the launched-account choice: asks YSDK to switch user with true.
 */
package com.belsanex.cn.ganga.tencent.stub;

import android.content.DialogInterface;

import com.tencent.ysdk.api.YSDKApi;

final class SwitchAccountDialogListener implements DialogInterface.OnClickListener {
	SwitchAccountDialogListener(TencentUserCallback callback){}
					    
	@Override
	public final void onClick(DialogInterface dialog, int which) {
        // A false result means no switch happened, so log out and report onLogout.
        if(!YSDKApi.switchUser(true))	{
            YSDKApi.logout();
        	TencentUserManager.getUserListener().onLogout("Loginout");
        }
	}
}
