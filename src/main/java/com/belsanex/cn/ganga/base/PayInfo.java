/*
 * Carries the game's payment request as public fields with no checks. For example, PayTest's 300 ×
 * 2 gives a price of 600.
 */
package com.belsanex.cn.ganga.base;

import com.belsanex.cn.ganga.helper.SFPayResultListener;

/**
 * One payment as the game asks for it. The price is unitPrice times defaultCount.
 */
public final class PayInfo {
	public int unitPrice;
	public int defaultCount;
	public String callbackUrl;
	public String callbackInfo;
	public SFPayResultListener payCallback;
}
