package com.tencent.ysdk.api;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.UUID;

/**
 * Stand-in for part of Tencent's YSDK, a sign-in and billing service that no registry serves: only the members this library calls.
 * A login is a made-up record on this device; nothing reaches QQ, WeChat or Tencent's servers.
 * A recharge answers unpaid unless a test's own call to answerRechargeWith says otherwise.
 */
public final class YSDKApi {
	private static UserListener userListener;
	private static UserLoginRet record;
	private static int rechargePayState = 1;

	public static void setUserListener(UserListener listener) {
		userListener = listener;
	}

	/** Records a login for the platform and reports it with flag 0. */
	public static void login(ePlatform platform) {
		UserLoginRet ret = new UserLoginRet();
		ret.ret = 0;
		ret.flag = 0;
		ret.platform = platform.val();
		ret.open_id = made();
		ret.pf = "ysdk-stand-in";
		ret.pf_key = made();
		ret.accessToken = made();
		ret.payToken = made();
		record = ret;
		if (userListener != null) {
			// Reports inside login, before it returns. YSDK, by contrast, answers later, once the
			// QQ or WeChat authorization comes back.
			userListener.OnLoginNotify(ret);
		}
	}

	/** Fills ret from the recorded login and returns its platform; ret.ret is 1 when there is none. */
	public static int getLoginRecord(UserLoginRet ret) {
		if (record == null) {
			ret.ret = 1;
			return 0;
		}
		ret.ret = record.ret;
		ret.flag = record.flag;
		ret.platform = record.platform;
		ret.open_id = record.open_id;
		ret.pf = record.pf;
		ret.pf_key = record.pf_key;
		ret.accessToken = record.accessToken;
		ret.payToken = record.payToken;
		return ret.platform;
	}

	public static void logout() {
		record = null;
	}

	public static boolean isPlatformInstalled(ePlatform platform) {
		// Always true here; YSDK instead checks whether the platform's app is installed.
		return true;
	}

	/** Keeps the recorded login, and tells whether there is one. */
	public static boolean switchUser(boolean switchToLaunchUser) {
		return record != null;
	}

	public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData, String ysdkExt, PayListener listener) {
		PayRet ret = new PayRet();
		ret.ret = 0;
		ret.payState = rechargePayState;
		listener.OnPayNotify(ret);
	}

	/** For tests only: the payState that recharge answers with from now on. */
	public static void answerRechargeWith(int payState) {
		rechargePayState = payState;
	}

	private static String made() {
		return UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}
}
