/*
 * Handles the reply to a balance query. Only a successful request whose first byte is state 0
 * reads an unsigned 32-bit balance, stores it on the shared GameCoinManager and reports it to the
 * caller's listener under the key "balance".
 */
package com.belsanex.cn.ganga.tencent.stub;

import android.util.Log;

import com.belsanex.cn.ganga.base.IHttpListener;
import com.belsanex.cn.ganga.base.IPR;
import com.belsanex.cn.ganga.helper.SFExpandListener;

final class BalanceCheckListener implements IHttpListener {
	private GameCoinManager manager;
	private final SFExpandListener listener;

	BalanceCheckListener(GameCoinManager gm, SFExpandListener callback){
		manager = gm;
		listener = callback;
	}
	@Override
	public final void response(boolean result, IPR pr, String data) {
		Log.e("txgamecoin", "checkBalances result=" + result);
		if(result){
			int state = pr.readU8();
			Log.e("txgamecoin", "checkBalances state=" + state);
			// A failed request or any nonzero state returns without calling the listener.
			if(state == 0){
				manager.gameCoinBalance = pr.readU32();
				Log.e("txgamecoin", "checkBalances balance=" + manager.gameCoinBalance);
				listener.onResponse("balance", manager.gameCoinBalance + "");
			}
		}
	}

}
