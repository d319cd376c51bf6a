/*
 * Manages QQ or WeChat login through YSDK and relays outcomes to one static SFOnlineLoginListener.
 * login either shows a choice dialog, whose listeners set loginType and call loginByPlatform, or
 * calls loginByPlatform directly. loginByPlatform checks the client app, tries autoLogin from the
 * stored record, and otherwise starts a fresh WeChat login or QQLoginActivity. Callbacks are
 * dropped until setUserListener has stored a listener.
 */
package com.belsanex.cn.ganga.tencent.stub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import com.belsanex.cn.ganga.base.ISFOnlineUserHoloder;
import com.belsanex.cn.ganga.base.IUserManager;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.ganga.tencent.config.TencentConfig;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

public final class TencentUserManager implements IUserManager,SFOnlineLoginListener {
	/**
	 * Index chosen in the login dialog: 0 for QQ, 1 for WeChat; the OK and cancel buttons reset it
	 * to 0.
	 */
	int loginType = 0;
	
	private int platform = 0;
	private String openId = "";
	private String encodedToken = "";
	private boolean loggedIn = false;
	
	// 监听回调
	private static SFOnlineLoginListener userListener;
	/**
	 * Last activity passed to login; autoLogin reads this static rather than the activity given to
	 * loginByPlatform.
	 */
	private static Activity activity;
	private static boolean loggingIn = false;
	
	public static SFOnlineLoginListener getUserListener(){
		return userListener;
	}
	
	public static Activity getActivity(){
		return activity;
	}

	public static boolean isLoggingIn(){
		return loggingIn;
	}
	public static void setLoggingIn(boolean flag){
		loggingIn = flag;
	}
	
	@Override
	public final void login(Activity activity, Object loginMode) {
		// Nothing in this class clears this flag; setLoggingIn is the way to reset it.
		loggingIn = true;
		TencentUserManager.activity = activity;
		//显示登录界面		
		if(TencentConfig.getInstance().showLoginDialog == 1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("登录方式");
			builder.setSingleChoiceItems(new String[] { "QQ登录", "微信登录" }, 0, new LoginTypeClickListener(this));
			builder.setPositiveButton("确定", new LoginConfirmListener(this, activity));
			builder.setNegativeButton("取消", new LoginCancelListener(this));
			builder.setOnCancelListener(new LoginDismissListener(this));
			AlertDialog alert = builder.create();
			alert.show();
		} else {
			// loginMode must be a String, because loginByPlatform casts it.
			this.loginByPlatform(activity, loginMode);
		}
	}
	
	/**
	 * Returns true only after reporting success to the listener; on false the caller starts a
	 * fresh login.
	 */
	private boolean autoLogin(String loginType){
		boolean result = true;
		// The saved platform is compared with the record's platform, and a mismatch counts as
		// stale.
		int initPlatform = PlatformSaver.getPlatform(activity);
		// 自动登录
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);
		
		loggedIn = true;
		Log.e("txgamecoin", "autoLogin : #ret=" + ret.ret + " #platform=" + ret.platform + " #loginPlatform=" + initPlatform);
		// A failed record, or one for another platform, is logged out and marked not logged in,
		// but its fields are still copied below.
		if(ret.ret != 0 || ret.ret == 0 && ret.platform != initPlatform){
			//清除登录态
			YSDKApi.logout();	
			loggedIn = false;
		}
		platform = ret.platform;
		openId = ret.open_id;
		// The token is Base64 of accessToken + "##" + platform, made URL-safe by turning + into -
		// and / into _. E.g. token "abc" on platform 1 encodes "abc##1" as "YWJjIyMx".
		encodedToken = Base64.encodeToString((ret.getAccessToken() + "##" + ret.platform).getBytes(), Base64.NO_WRAP);
		encodedToken = encodedToken.replaceAll("\\+", "\\-").replaceAll("/", "_");
		
		// Success needs a logged-in record with a non-empty openId and token whose platform
		// matches the mode: 1 with "Login" or 2 with "Loginwx"; openId is passed as both IDs.
		if(loggedIn && !openId.isEmpty() && !encodedToken.isEmpty() && (platform == 2 && loginType.equalsIgnoreCase("Loginwx") || platform == 1 && loginType.equalsIgnoreCase("Login"))){
			//登录成功
			SFOnlineUser user = ISFOnlineUserHoloder.createUser(activity, openId, openId,encodedToken);
			
			onLoginSuccess(user, "Login");
		}else{
			result = false;
		}
		return result;
	}

	@Override
	public final void logout(Activity activity, Object logoutOptions) {		
		// Clears the YSDK login state before telling the listener.
		YSDKApi.logout();
		loggedIn = false;
		onLogout(logoutOptions);
	}

	@Override
	public final void setUserListener(Activity activity, SFOnlineLoginListener listener) {
		userListener = listener;
		// The listener is static, so the last call wins across all instances.
		YSDKApi.setUserListener(new TencentUserCallback());
	}

	@Override
	public final void onLogout(Object logoutOptions) {
		if(userListener != null)
			userListener.onLogout(logoutOptions);
	}

	@Override
	public final void onLoginSuccess(SFOnlineUser user, Object loginResultOptions) {
		if(userListener != null)
			userListener.onLoginSuccess(user, loginResultOptions);		
	}

	@Override
	public final void onLoginFailed(String errString, Object loginResultOptions) {
		if(userListener != null){
			userListener.onLoginFailed(errString, loginResultOptions);
		}
	}
	
	/**
	 * Dispatches on the mode string case-insensitively. "Loginwx" goes to WeChat and "Login" to
	 * QQLoginActivity with request code 0. Anything else fails with the mode in the message. Each
	 * branch first requires the client app.
	 */
	void loginByPlatform(Activity activity, Object loginMode){
		if(((String)loginMode).equalsIgnoreCase("Loginwx")) {
			if(checkPlatformInstalled(activity, 2)) {
				if(!autoLogin("Loginwx")){
					YSDKApi.login(ePlatform.WX);
				}
			} else {
				onLoginFailed("未安装微信", "Login");
			}
		} else if(((String)loginMode).equalsIgnoreCase("Login")) {
			if(checkPlatformInstalled(activity, 1)) {
				if(!autoLogin("Login")){
					Intent intent = new Intent();
					intent.setClass(activity, QQLoginActivity.class);
					activity.startActivityForResult(intent, 0);
				}
			} else {
				onLoginFailed("未安装QQ", "Login");
			}
		} else {
			onLoginFailed("登陆模式错误 : " + loginMode, "Login");
		}
	}

	/**
	 * Type 2 checks WeChat and any other value checks QQ; a missing client shows a toast and
	 * returns false.
	 */
	private static boolean checkPlatformInstalled(Activity activity, int type) {
		boolean ret = true;
		switch (type) {
			case 2:
				if (!YSDKApi.isPlatformInstalled(ePlatform.WX)) {
					ToastUtil.showToast(activity, "请先安装或升级微信客户端，然后登录该游戏");
					ret = false;
				}
				break;
			default:
				if (!YSDKApi.isPlatformInstalled(ePlatform.QQ)) {
					ToastUtil.showToast(activity, "请先安装手机QQ客户端，然后登录该游戏");
					ret = false;
				}
				break;
		}
		return ret;
	}
}
