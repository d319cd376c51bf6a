package com.tencent.ysdk.module.user;

/**
 * Stand-in for part of Tencent's YSDK, a sign-in and billing service that no registry serves: only the members this library calls.
 */
public class WakeupRet {
	public int flag;
}
