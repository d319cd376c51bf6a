package com.tencent.ysdk.module.pay;

/**
 * Stand-in for part of Tencent's YSDK, a sign-in and billing service that no registry serves: only the members this library calls.
 */
public interface PayListener {
	void OnPayNotify(PayRet ret);
}
