/*
 * Lets the game register its login listener and start or end a login. The modes are untyped
 * objects; the tests pass strings such as "Loginwx", "Login" and "Logout".
 */
package com.belsanex.cn.ganga.base;

import android.app.Activity;

import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;

/**
 * A channel's login, as the game calls it.
 */
public interface IUserManager {
	void login(Activity activity, Object loginMode);

	void logout(Activity activity, Object logoutOptions);

	void setUserListener(Activity activity, SFOnlineLoginListener listener);
}
