/*
 * Keeps one process-wide SFOnlineUser that each createUser call replaces and returns.
 * getOnlineUser returns the latest one, or null before the first createUser.
 */
package com.belsanex.cn.ganga.base;

import android.app.Activity;

import com.belsanex.cn.ganga.helper.SFOnlineUser;

/**
 * Holds the user that the last login made, for the payment requests.
 */
public final class ISFOnlineUserHoloder {
	private static SFOnlineUser onlineUser;

	public static SFOnlineUser createUser(Activity activity, String channelUserId, String userName, String token) {
		onlineUser = new SFOnlineUser(channelUserId, userName, token);
		return onlineUser;
	}

	public static SFOnlineUser getOnlineUser() {
		return onlineUser;
	}
}
