/*
 * Runs on the UI thread after a payment reply reports too little balance. When balanceToastMode is
 * 0 it shows the balance and coin name in a long toast, then always opens the recharge screen.
 */
package com.belsanex.cn.ganga.tencent.stub;

import android.widget.Toast;

import com.belsanex.cn.ganga.tencent.config.TencentConfig;

final class InsufficientBalanceToast implements Runnable {
	private BalanceResponseListener listener;

	InsufficientBalanceToast(BalanceResponseListener balanceResponseListener) {
		listener = balanceResponseListener;
	}

	@Override
	public final void run() {
		if(TencentConfig.getInstance().balanceToastMode==0) {
			Toast.makeText(listener.manager.context, "余额不足，剩余" + listener.manager.gameCoinBalance + "个" + TencentConfig.getInstance().coinName + "，请充值", Toast.LENGTH_LONG).show();
		}
		listener.manager.rechargeGameCoins();
	}
}
