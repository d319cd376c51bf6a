/*
 * Drives TencentUserManager and TencentUserCallback against the YSDK stub and records what the
 * game receives in a Recorder. YSDKApi's login record, the logging-in flag and TencentConfig's
 * instance are static, so they outlive each test. For that reason setUp and tearDown reset them,
 * and each test gets a fresh manager and Recorder. Most tests compare Recorder.events as a whole
 * list, so one extra or missing callback fails them.
 */
package com.belsanex.cn.ganga.tencent.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.belsanex.cn.ganga.tencent.config.TencentConfig;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private Activity activity;
	private TencentUserManager manager;
	private Recorder game;

	@Before
	public void setUp() {
		// Without this, a login record left by an earlier test could be taken for a cached login.
		YSDKApi.logout();
		// The flag decides whether a result reported straight to the callback reaches the game;
		// see loginResultWithNoLoginInProgressIsDropped.
		TencentUserManager.setLoggingIn(false);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		manager = new TencentUserManager();
		game = new Recorder();
		manager.setUserListener(activity, game);
	}

	@After
	public void tearDown() {
		TencentUserManager.setLoggingIn(false);
		// A test's value of 1 would otherwise leak into later tests through the shared config.
		TencentConfig.getInstance().showLoginDialog = 0;
	}

	/**
	 * Copies YSDK's current login record. When there is none, ret.ret is 1 and platform reads 0,
	 * which the logout checks rely on.
	 */
	private static UserLoginRet record() {
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);
		return ret;
	}

	// The listener handed in hears YSDK's login results.
	@Test
	public void ysdkLoginReachesTheGameListener() {
		// Sets the flag that a manager login would set. A direct YSDK WeChat login must then reach
		// the game as "login Login".
		TencentUserManager.setLoggingIn(true);
		YSDKApi.login(ePlatform.WX);
		assertEquals(Arrays.asList("login Login"), game.events);
	}

	@Test
	public void loginDialogLogsInByTheChosenItem() {
		// With 1, login shows a chooser instead of logging in at once.
		TencentConfig.getInstance().showLoginDialog = 1;
		manager.login(activity, "Login");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("登录方式", shadowOf(dialog).getTitle());
		assertEquals(Arrays.asList("QQ登录", "微信登录"), Arrays.asList(shadowOf(dialog).getItems()));
		// Item 1 is the second entry, WeChat. After the positive button is pressed, idling runs
		// what the click posted, and the record shows platform 2.
		shadowOf(dialog).clickOnItem(1);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("login Login"), game.events);
		assertEquals(2, record().platform);
	}

	@Test
	public void loginDialogCancelAndBackPressReportFailure() {
		TencentConfig.getInstance().showLoginDialog = 1;
		manager.login(activity, "Login");
		// The negative button, and cancel (the path Back takes), must each report one failure with
		// "fail" and leave no dialog showing.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		manager.login(activity, "Login");
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("failed fail Login", "failed fail Login"), game.events);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	// QQ goes through QQLoginActivity, which closes once the login is done.
	@Test
	public void qqLoginRunsThroughQQLoginActivity() {
		// With the dialog off, mode "Login" starts QQLoginActivity. Robolectric only records the
		// intent, so the test builds the activity from it.
		manager.login(activity, "Login");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(QQLoginActivity.class.getName(), intent.getComponent().getClassName());
		// setup runs create, start and resume. onCreate's QQ login is reported at once, and
		// onResume then finds platform 1 and finishes.
		ActivityController<QQLoginActivity> qq = Robolectric.buildActivity(QQLoginActivity.class, intent).setup();
		assertEquals(Arrays.asList("login Login"), game.events);
		// 1 is QQ in PlatformSaver's numbering.
		assertEquals(1, PlatformSaver.getPlatform(activity));
		assertTrue(qq.get().isFinishing());
	}

	@Test
	public void cachedLoginIsReusedOnlyForTheSavedPlatform() {
		manager.login(activity, "Loginwx");
		String openId = record().open_id;
		// The saved platform 2 matches the record, so this second WeChat login reuses it: the open
		// id is the same, yet the game still hears a login.
		manager.login(activity, "Loginwx");
		assertEquals(openId, record().open_id);
		assertEquals(openId, game.user.getChannelUserId());

		// The cached WeChat login does not serve a QQ login.
		manager.login(activity, "Login");
		// "Login" asks for QQ, so the WeChat record is not used and QQLoginActivity is started
		// instead.
		assertEquals(QQLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// A saved platform other than the cached one clears the cache and logs in anew.
		YSDKApi.login(ePlatform.WX);
		openId = record().open_id;
		// Saved platform 1 now disagrees with the record's 2, so the next "Loginwx" must produce a
		// new open id.
		PlatformSaver.save(activity, 1);
		manager.login(activity, "Loginwx");
		assertNotEquals(openId, record().open_id);
		// Four logins reach the game: the first one, the reuse, the direct WeChat login made while
		// the QQ attempt was pending, and the fresh one.
		assertEquals(Arrays.asList("login Login", "login Login", "login Login", "login Login"), game.events);
	}

	@Test
	public void unknownLoginModeIsReported() {
		// An unknown mode fails with a fixed message followed by the mode, and the options still
		// read "Login".
		manager.login(activity, "abc");
		assertEquals(Arrays.asList("failed 登陆模式错误 : abc Login"), game.events);
	}

	@Test
	public void successfulLoginMakesTheUserAndSavesThePlatform() {
		manager.login(activity, "Loginwx");
		UserLoginRet ret = record();
		// The expected token is the URL-safe, unwrapped Base64 of the access token with "##2"
		// appended.
		String token = Base64.encodeToString((ret.getAccessToken() + "##2").getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
		assertEquals(token, game.user.getToken());
		assertEquals(ret.open_id, game.user.getChannelUserId());
		assertEquals(2, PlatformSaver.getPlatform(activity));
	}

	@Test
	public void failedLoginLogsOutToastsAndReports() {
		// Opened, and its QQ login done, but not yet back in front.
		ActivityController<QQLoginActivity> qq = Robolectric.buildActivity(QQLoginActivity.class).create();
		TencentUserCallback callback = new TencentUserCallback();
		TencentUserManager.setLoggingIn(true);
		UserLoginRet ret = new UserLoginRet();

		// The assert message treats 2002 as a WeChat failure: the QQ screen stays open, but a
		// toast appears and the failure is still reported.
		ret.flag = 2002;
		callback.OnLoginNotify(ret);
		assertFalse("WeChat failures leave the QQ screen", qq.get().isFinishing());
		assertEquals("用户取消授权，请重试", ShadowToast.getTextOfLatestToast());

		// 1002 finishes the QQ screen and logs YSDK out. The record from that screen's own QQ
		// login is gone, so platform reads 0.
		ret.flag = 1002;
		callback.OnLoginNotify(ret);
		assertTrue(qq.get().isFinishing());
		assertEquals(0, record().platform);
		assertEquals("QQ登录失败，请重试", ShadowToast.getTextOfLatestToast());

		// Any other flag, such as 42, reports a failure with the text "Failed".
		ret.flag = 42;
		callback.OnLoginNotify(ret);
		assertEquals(Arrays.asList("failed 用户取消授权，请重试 Login", "failed QQ登录失败，请重试 Login",
				"failed Failed Login"), game.events);
	}

	@Test
	public void loginResultWithNoLoginInProgressIsDropped() {
		// setUp left the flag false, so even this result must not reach the game.
		new TencentUserCallback().OnLoginNotify(new UserLoginRet());
		assertTrue(game.events.isEmpty());
	}

	@Test
	public void logoutEndsTheSessionAndReports() {
		// Logout must end the YSDK session, so platform reads 0, and pass "Logout" on to onLogout.
		manager.login(activity, "Loginwx");
		manager.logout(activity, "Logout");
		assertEquals(0, record().platform);
		assertEquals(Arrays.asList("login Login", "logout Logout"), game.events);
	}

	@Test
	public void wakeupWithAnotherAccountAsksWhichToKeep() {
		manager.login(activity, "Loginwx");
		TencentUserCallback callback = new TencentUserCallback();
		WakeupRet ret = new WakeupRet();
		// Flag 3303 must open a dialog. Pressing its positive button adds no event after the first
		// login.
		ret.flag = 3303;
		callback.OnWakeupNotify(ret);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("异账号提示", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("login Login"), game.events);

		// After YSDK logs out, the neutral button must report a logout with the options
		// "Loginout".
		YSDKApi.logout();
		callback.OnWakeupNotify(ret);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("login Login", "logout Loginout"), game.events);
	}

	@Test
	public void otherWakeupFlagsLogOut() {
		manager.login(activity, "Loginwx");
		WakeupRet ret = new WakeupRet();
		// Flag 3302 must leave the session at platform 2, while 3301 logs out and reports it once.
		ret.flag = 3302;
		new TencentUserCallback().OnWakeupNotify(ret);
		assertEquals(2, record().platform);
		ret.flag = 3301;
		new TencentUserCallback().OnWakeupNotify(ret);
		assertEquals(0, record().platform);
		assertEquals(Arrays.asList("login Login", "logout Loginout"), game.events);
	}

	@Test
	public void relationLogsTheFirstPersonOrTheNote() {
		// An empty persons list is logged as bad. With two persons, only the first one's nick name
		// is logged, under the tag "txgamecoin".
		UserRelationRet ret = new UserRelationRet();
		new TencentUserCallback().OnRelationNotify(ret);
		PersonInfo first = new PersonInfo();
		first.nickName = "first";
		PersonInfo second = new PersonInfo();
		second.nickName = "second";
		ret.persons.add(first);
		ret.persons.add(second);
		new TencentUserCallback().OnRelationNotify(ret);
		String logs = ShadowLog.getLogsForTag("txgamecoin").toString();
		assertTrue(logs.contains("relationRet.persons is bad"));
		assertTrue(logs.contains("nick_name: first"));
		assertFalse(logs.contains("second"));
	}
}
