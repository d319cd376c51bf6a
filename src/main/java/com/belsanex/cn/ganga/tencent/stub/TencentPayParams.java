package com.belsanex.cn.ganga.tencent.stub;

/**
 * Payment parameters that the game may set before paying.
 */
public final class TencentPayParams {
	// 游戏分区ID
	public static String zoneId = "1";
}
