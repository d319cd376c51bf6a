/*
 * Handles the reply to a game-coin payment request. It reads a state byte, the remaining balance
 * and an order number into GameCoinManager, and forwards a non-empty order number. It then maps
 * the state to one of three outcomes on the PayInfo callback: success, the recharge prompt, or
 * failure.
 */
package com.belsanex.cn.ganga.tencent.stub;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IHttpListener;
import com.belsanex.cn.ganga.base.IPR;

final class BalanceResponseListener implements IHttpListener {
	GameCoinManager manager;
	BalanceResponseListener(GameCoinManager gc){
		manager = gc;
	}
	@Override
	public final void response(boolean result, IPR pr, String data) {
		Log.e("txgamecoin", "payGameCoins: #response=" + result);
		if(result){
			int state = pr.readU8();
			manager.gameCoinBalance = pr.readU32();
			// The order number stays on the manager because rechargeGameCoins later sends it as
			// openkey.
			manager.orderNo = pr.readUTF8AsStringWithLength(2);

			Log.e("txgamecoin", "payGameCoins: #state=" + state + " #balance=" + manager.gameCoinBalance + " #order=" + manager.orderNo);
			if(manager.orderNo != null && !manager.orderNo.isEmpty())
				manager.payInfo.payCallback.onOderNo(manager.orderNo);

			switch(state){
			default:
				break;
			case 0: // 扣费服务器成功
				ToastUtil.showToast((Activity)manager.context, "扣费成功");
				manager.payInfo.payCallback.onSuccess("SUCCESS");
				return;
			case 1: // 余额不足，弹出充值
				((Activity) manager.context).runOnUiThread(new InsufficientBalanceToast(this));
				return;
			case 2: 
				ToastUtil.showToast((Activity)manager.context, "登录校验失败");
				break;
			case 3: // 扣费失败
				ToastUtil.showToast((Activity)manager.context, "扣费失败");
				break;
			}
		}
		// Reached on a failed request and on states 2, 3 and any unknown state; states 0 and 1
		// return before this.
		manager.payInfo.payCallback.onFailed("FAILED");
	}
}
