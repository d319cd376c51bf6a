/*
 * Opens a screen whose only job is to start YSDK's QQ login.
 */
package com.belsanex.cn.ganga.tencent.stub;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * Starts YSDK's QQ login. A failed login closes it through TencentUserCallback; it closes itself
 * once a QQ login is recorded.
 */
public class QQLoginActivity extends Activity {
	/**
	 * Static, so that code outside this screen can finish it. It keeps pointing at the last
	 * created instance, even after that instance closes.
	 */
	public static Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		YSDKApi.login(ePlatform.QQ);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so a login that was reported at once closes the
		// screen on its first resume. isFinishing prevents a second finish() call.
		if (!isFinishing() && YSDKApi.getLoginRecord(new UserLoginRet()) == ePlatform.QQ.val()) {
			finish();
		}
	}
}
