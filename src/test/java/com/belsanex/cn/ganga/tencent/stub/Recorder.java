/*
 * Implements all three game listeners by appending one short text per call to events, so tests can
 * compare the whole sequence. user keeps the last logged-in SFOnlineUser. The listeners and last
 * are synchronized because answers may arrive on threads other than the test's.
 */
package com.belsanex.cn.ganga.tencent.stub;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belsanex.cn.ganga.helper.SFExpandListener;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.ganga.helper.SFPayResultListener;

import java.util.ArrayList;
import java.util.List;

/** The game's side in tests: writes down each answer that reaches it, in order. */
final class Recorder implements SFOnlineLoginListener, SFExpandListener, SFPayResultListener {
	final List<String> events = new ArrayList<String>();
	SFOnlineUser user;

	@Override
	public synchronized void onLogout(Object logoutOptions) {
		events.add("logout " + logoutOptions);
	}

	@Override
	public synchronized void onLoginSuccess(SFOnlineUser user, Object loginResultOptions) {
		this.user = user;
		events.add("login " + loginResultOptions);
	}

	@Override
	public synchronized void onLoginFailed(String errString, Object loginResultOptions) {
		events.add("failed " + errString + " " + loginResultOptions);
	}

	@Override
	public synchronized void onResponse(String key, String value) {
		events.add(key + " " + value);
	}

	@Override
	public synchronized void onOderNo(String orderNo) {
		// Records only "order", because order numbers change on every run and fixed event lists
		// must still match.
		events.add("order");
	}

	@Override
	public synchronized void onSuccess(String result) {
		events.add("success " + result);
	}

	@Override
	public synchronized void onFailed(String reason) {
		events.add("payFailed " + reason);
	}

	/**
	 * Returns null while nothing has been recorded.
	 */
	synchronized String last() {
		return events.isEmpty() ? null : events.get(events.size() - 1);
	}

	/** Runs the UI thread's posts until the last answer is the expected one, or 10 s pass. */
	String awaitLast(String expected) throws InterruptedException {
		// Returns whatever is last even after a timeout, so the caller's assertEquals shows the
		// event that actually came.
		for (int i = 0; i < 1000 && !expected.equals(last()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return last();
	}
}
