package com.tencent.ysdk.module.user;

/**
 * Stand-in for part of Tencent's YSDK, a sign-in and billing service that no registry serves: only the members this library calls.
 * A login: ret 0 when there is one, flag 0 for a successful login, platform 1 QQ or 2 WeChat.
 */
public class UserLoginRet {
	public int ret = 1;
	public int flag;
	public int platform;
	public String open_id = "";
	public String pf = "";
	public String pf_key = "";
	public String accessToken = "";
	public String payToken = "";

	public String getAccessToken() {
		return accessToken;
	}

	public String getPayToken() {
		return payToken;
	}
}
