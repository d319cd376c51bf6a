/*
 * Receives recharge results for GameCoinManager. Only ret 0 with payState 0 continues, by sending
 * the payment request again now that coins were added. payState 1 reports "cancel", and every
 * other outcome reports "fail" through the PayInfo callback.
 */
package com.belsanex.cn.ganga.tencent.stub;

import android.util.Log;

import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;

final class PayNotifyListener implements PayListener {
	private GameCoinManager gameCoinManager;
	
	PayNotifyListener(GameCoinManager gm){
		gameCoinManager = gm;
	}
	
	@Override
	public final void OnPayNotify(PayRet ret) {
		Log.e("txgamecoin", "OnPayNotify: #ret=" + ret.ret + " #payState=" + ret.payState);
		if (ret.ret == 0) {
			switch(ret.payState){
			case 0: // 用户完成充值，请检查余额,如果余额对就完成支付		
				gameCoinManager.requestPayment();
			break;
			case 1:
				gameCoinManager.payInfo.payCallback.onFailed("cancel");
			break;
			case 2:
				gameCoinManager.payInfo.payCallback.onFailed("fail");
			break;
			case -1:
				gameCoinManager.payInfo.payCallback.onFailed("fail");
			break;
			default:
				gameCoinManager.payInfo.payCallback.onFailed("fail");
			break;
			}
		} else {
			// 处理异常，显示错误信息
			Log.e("txgamecoin", "支付异常" + ret.toString());
			gameCoinManager.payInfo.payCallback.onFailed("fail");
		}
	}
}
