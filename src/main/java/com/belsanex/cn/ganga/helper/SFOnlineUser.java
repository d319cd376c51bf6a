/*
 * Holds a player's three strings, which never change after construction; nulls are kept as given.
 * In LoginTest the id is YSDK's open id, and the token is the URL-safe, unwrapped Base64 of the
 * access token followed by "##2".
 */
package com.belsanex.cn.ganga.helper;

/**
 * A logged-in player: the channel's user id, name and the token the payment server checks.
 */
public final class SFOnlineUser {
	private final String channelUserId;
	private final String userName;
	private final String token;

	public SFOnlineUser(String channelUserId, String userName, String token) {
		this.channelUserId = channelUserId;
		this.userName = userName;
		this.token = token;
	}

	public String getChannelUserId() {
		return channelUserId;
	}

	public String getUserName() {
		return userName;
	}

	public String getToken() {
		return token;
	}
}
