/*
 * For each payment, PayTest sees onOderNo first and then either onSuccess or onFailed.
 */
package com.belsanex.cn.ganga.helper;

/**
 * The game's listener for one payment.
 */
public interface SFPayResultListener {
	void onOderNo(String orderNo);

	void onSuccess(String result);

	void onFailed(String reason);
}
