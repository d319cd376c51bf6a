/*
 * Gets one call per login outcome or logout, each with an untyped options object.
 */
package com.belsanex.cn.ganga.helper;

/**
 * The game's listener for login results.
 */
public interface SFOnlineLoginListener {
	void onLogout(Object logoutOptions);

	void onLoginSuccess(SFOnlineUser user, Object loginResultOptions);

	void onLoginFailed(String errString, Object loginResultOptions);
}
