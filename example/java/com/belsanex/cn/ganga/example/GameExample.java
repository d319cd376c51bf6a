/*
 * Runs one login and payment round from the game's side, with this class as every listener. It
 * logs in with mode "Loginwx" and starts a PayServer on the configured address. It then gives
 * GameCoinManager a PayInfo priced 600 × 1, asks for the balance and then for the payment, and
 * waits after each request. onResponse, onSuccess and onFailed set answered, and await clears it,
 * so each await lasts until one new answer arrives.
 */
package com.belsanex.cn.ganga.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.helper.SFExpandListener;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.ganga.helper.SFPayResultListener;
import com.belsanex.cn.ganga.server.PayServer;
import com.belsanex.cn.ganga.tencent.stub.GameCoinManager;
import com.belsanex.cn.ganga.tencent.stub.TencentUserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's part, with Robolectric as its host: logs in with WeChat, then queries the balance
 * and pays 60 coins at the payment server's stand-in, printing each answer.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample implements SFOnlineLoginListener, SFExpandListener, SFPayResultListener {
	/**
	 * The listener callbacks write this flag and await reads it in its loop on the test thread;
	 * volatile makes each write visible to that loop when a callback runs on another thread.
	 */
	private volatile boolean answered;

	@Test
	public void play() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TencentUserManager users = new TencentUserManager();
		users.setUserListener(activity, this);
		users.login(activity, "Loginwx");

		// The constructor binds and starts an HTTP server at ComReq.SERVER_URL, so it must run
		// before the first request.
		PayServer server = new PayServer();
		PayInfo payInfo = new PayInfo();
		payInfo.unitPrice = 600;
		payInfo.defaultCount = 1;
		payInfo.callbackUrl = "http://127.0.0.1/pay-callback";
		payInfo.callbackInfo = "example order";
		payInfo.payCallback = this;
		GameCoinManager coins = GameCoinManager.getInstance();
		coins.init(activity, payInfo, true);
		coins.queryBalance(this);
		// await does not fail when it times out, so the payment request still runs even if no
		// balance answer came.
		await();
		coins.requestPayment();
		await();
		// Stopping frees the port, so a later run can bind it again.
		server.stop();
	}

	private void await() throws InterruptedException {
		// Each round idles the main looper so that answers posted to the UI thread are delivered.
		// It gives up after 1000 rounds of 10 ms, about 10 s.
		for (int i = 0; i < 1000 && !answered; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Cleared so that the next await waits for a new answer and does not return on the one
		// just seen.
		answered = false;
	}

	@Override
	public void onLoginSuccess(SFOnlineUser user, Object options) {
		System.out.println("login: user " + user.getUserName() + ", token " + user.getToken());
	}

	@Override
	public void onLoginFailed(String reason, Object options) {
		System.out.println("login failed: " + reason);
	}

	@Override
	public void onLogout(Object options) {
		System.out.println("logout");
	}

	@Override
	public void onResponse(String key, String value) {
		System.out.println(key + ": " + value);
		answered = true;
	}

	@Override
	public void onOderNo(String orderNo) {
		// The order number leaves answered unset, so await keeps waiting for onSuccess or
		// onFailed.
		System.out.println("order number: " + orderNo);
	}

	@Override
	public void onSuccess(String result) {
		System.out.println("pay: " + result);
		answered = true;
	}

	@Override
	public void onFailed(String reason) {
		System.out.println("pay failed: " + reason);
		answered = true;
	}
}
