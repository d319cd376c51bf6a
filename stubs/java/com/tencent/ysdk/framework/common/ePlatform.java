package com.tencent.ysdk.framework.common;

/**
 * Stand-in for part of Tencent's YSDK, a sign-in and billing service that no registry serves: only the members this library calls.
 */
public enum ePlatform {
	QQ(1), WX(2);

	private final int val;

	ePlatform(int val) {
		this.val = val;
	}

	public int val() {
		return val;
	}
}
