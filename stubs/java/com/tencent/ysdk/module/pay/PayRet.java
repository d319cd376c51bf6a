package com.tencent.ysdk.module.pay;

/**
 * Stand-in for part of Tencent's YSDK, a sign-in and billing service that no registry serves: only the members this library calls.
 * ret 0 when the recharge ran; payState 0 paid, 1 cancelled, others failed.
 */
public class PayRet {
	public int ret;
	public int payState;
}
