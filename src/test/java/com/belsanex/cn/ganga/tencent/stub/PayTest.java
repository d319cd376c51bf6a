/*
 * Runs GameCoinManager's balance and payment flows against PayServer over real local HTTP, using
 * the WeChat login made in setUp. Each test sets the server's balance, starts a flow and waits
 * with awaitLast, because replies come from ComReq's worker thread and may be posted to the main
 * looper. tearDown stops the server so the next test can bind the same port, and logs YSDK out.
 */
package com.belsanex.cn.ganga.tencent.stub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.belsanex.cn.ganga.base.ComReq;
import com.belsanex.cn.ganga.base.IHttpListener;
import com.belsanex.cn.ganga.base.IPR;
import com.belsanex.cn.ganga.base.IPW;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.server.PayServer;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayRet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	private PayServer server;
	private Activity activity;
	private Recorder game;
	private GameCoinManager coins;

	@Before
	public void setUp() throws Exception {
		server = new PayServer();
		// The recharge answer is static, so it is reset to 1 here; otherwise a 0 from an earlier
		// test would leak in.
		YSDKApi.answerRechargeWith(1);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		TencentUserManager manager = new TencentUserManager();
		// Login events go to a separate Recorder, so game.events holds only payment answers.
		manager.setUserListener(activity, new Recorder());
		manager.login(activity, "Loginwx");
		game = new Recorder();
		PayInfo payInfo = new PayInfo();
		payInfo.unitPrice = 300;
		payInfo.defaultCount = 2; // 600 × coinRate 10 / 100 = 60 coins
		payInfo.callbackUrl = "http://127.0.0.1/callback";
		payInfo.callbackInfo = "订单说明";
		payInfo.payCallback = game;
		coins = GameCoinManager.getInstance();
		// init runs in every test, giving the shared instance this test's activity and PayInfo.
		coins.init(activity, payInfo, true);
	}

	@After
	public void tearDown() {
		server.stop();
		TencentUserManager.setLoggingIn(false);
		YSDKApi.logout();
	}

	@Test
	public void balanceQueryReportsTheServersBalance() throws Exception {
		// The 217 reply carries the balance, which reaches the game as key "balance".
		server.setBalance(35);
		coins.queryBalance(game);
		assertEquals("balance 35", game.awaitLast("balance 35"));
	}

	@Test
	public void paymentTheBalanceCoversSucceeds() throws Exception {
		// 100 covers the 60 coins, so the server takes them off and answers state 0. The toast is
		// posted to the main looper, which is why there is one more idle before checking it.
		server.setBalance(100);
		coins.requestPayment();
		assertEquals("success SUCCESS", game.awaitLast("success SUCCESS"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("扣费成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("order", "success SUCCESS"), game.events);
	}

	// A shortfall is shown and recharged; YSDK answers unpaid.
	@Test
	public void shortfallOpensTheRecharge() throws Exception {
		// 0 cannot cover 60, so state 1 brings a toast naming the 0 coins left and a recharge. The
		// stub answers the recharge unpaid, and the game hears "cancel".
		server.setBalance(0);
		coins.requestPayment();
		assertEquals("payFailed cancel", game.awaitLast("payFailed cancel"));
		assertEquals("余额不足，剩余0个元宝，请充值", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("order", "payFailed cancel"), game.events);
	}

	// A completed recharge asks for the payment again.
	@Test
	public void completedRechargePaysAgain() throws Exception {
		server.setBalance(20);
		// payState 0 makes the recharge count as completed, so the payment is asked for again: two
		// orders, then success.
		YSDKApi.answerRechargeWith(0);
		coins.requestPayment();
		// Waits without idling until the first order arrives, then raises the balance so that the
		// repeated payment of 60 coins succeeds where 20 could not.
		for (int i = 0; i < 1000 && game.last() == null; i++) {
			Thread.sleep(10);
		}
		server.setBalance(60); // what the recharge brought
		assertEquals("success SUCCESS", game.awaitLast("success SUCCESS"));
		assertEquals(Arrays.asList("order", "order", "success SUCCESS"), game.events);
	}

	@Test
	public void refusedOrFailedPaymentsReportFailed() throws Exception {
		// With the server stopped, the connection fails and the game hears "FAILED".
		server.stop();
		coins.requestPayment();
		assertEquals("payFailed FAILED", game.awaitLast("payFailed FAILED"));
		BalanceResponseListener replies = new BalanceResponseListener(coins);
		// States 2 and 3 are fed straight to BalanceResponseListener; each shows its own toast and
		// reports "FAILED".
		for (int state = 2; state <= 3; state++) {
			IPW reply = new IPW();
			reply.writeU8(state);
			// The fields follow the layout of PayServer's 184 reply after its command: state,
			// balance and an empty order number.
			reply.writeI32(10);
			reply.writeUTF8WithLength("", 2);
			replies.response(true, new IPR(reply.toByteArray()), null);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(state == 2 ? "登录校验失败" : "扣费失败", ShadowToast.getTextOfLatestToast());
		}
		assertEquals(Arrays.asList("payFailed FAILED", "payFailed FAILED", "payFailed FAILED"), game.events);
	}

	@Test
	public void replyWithAnotherCommandFails() throws Exception {
		final Recorder results = new Recorder();
		// 217 is answered with 218, not the 184 awaited, so ComReq reports false.
		new ComReq().request(activity, new IPW(), 217, 184, new IHttpListener() {
			@Override
			public void response(boolean result, IPR pr, String data) {
				results.onResponse("result", String.valueOf(result));
			}
		});
		assertEquals("result false", results.awaitLast("result false"));
	}

	@Test
	public void unfinishedRechargesFail() {
		// ret 1, and ret 0 with payState 2, both count as unfinished recharges and report "fail".
		PayNotifyListener recharge = new PayNotifyListener(coins);
		PayRet ret = new PayRet();
		ret.ret = 1;
		recharge.OnPayNotify(ret);
		ret.ret = 0;
		ret.payState = 2;
		recharge.OnPayNotify(ret);
		assertEquals(Arrays.asList("payFailed fail", "payFailed fail"), game.events);
	}
}
