/*
 * Singleton that drives game-coin payment. requestPayment serialises the login record, config,
 * price and online user into a request whose reply BalanceResponseListener handles. A state-1
 * reply leads through InsufficientBalanceToast to rechargeGameCoins, and a completed recharge
 * reported to PayNotifyListener calls requestPayment again. queryBalance sends a shorter request
 * of the same shape. init must run first: all three methods read context, and the payment ones
 * read payInfo.
 */
package com.belsanex.cn.ganga.tencent.stub;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belsanex.cn.ganga.base.ComReq;
import com.belsanex.cn.ganga.base.IPW;
import com.belsanex.cn.ganga.base.ISFOnlineUserHoloder;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.helper.SFExpandListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.ganga.tencent.config.TencentConfig;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

public final class GameCoinManager {
	/**
	 * Created on the first getInstance call.
	 */
	private static GameCoinManager instance = null;

	/**
	 * Order number from the last payment reply; empty until one arrives.
	 */
	String orderNo="";
	PayInfo payInfo;
	Context context;
	/**
	 * Balance from the last payment or balance reply; rechargeGameCoins subtracts it from the
	 * price.
	 */
	long gameCoinBalance;
	
	private boolean debugMode;
	private PayListener payListener;

	public GameCoinManager(){
		// One listener is reused for every recharge, so notifications always reach this manager.
		payListener = new PayNotifyListener(this);
	}
	
	public static GameCoinManager getInstance(){
		if(instance == null){
			instance = new GameCoinManager();
		}
		return instance;
	}

	public final void init(Context context, PayInfo payInfo, boolean debug){
		this.context = context;
		this.payInfo = payInfo;
		this.debugMode = debug;
	}
	
	//请求支付
	public final void requestPayment(){
		// loginType 1 selects the QQ key fields and 2 the WeChat ones; any other value writes none
		// of those three fields.
		UserLoginRet userLoginRet = new UserLoginRet();				//用户登录态
		int loginType=YSDKApi.getLoginRecord(userLoginRet);			//用户登录类型	
		String accessToken=userLoginRet.getAccessToken();			//Accesstoken
		String payToken=userLoginRet.getPayToken();					//Paytoken	
		String openID=userLoginRet.open_id;							//OpenID
		String pf=userLoginRet.pf;									//pf
		String pfKey=userLoginRet.pf_key;							//pf_key	
		SFOnlineUser user = ISFOnlineUserHoloder.getOnlineUser();
		ComReq req = new ComReq();
		IPW pw = new IPW();
		// The order of the writes below defines the request layout.
		pw.writeUTF8WithLength(openID, 2);								// 当前登录UID
		pw.writeUTF8WithLength(accessToken, 2);							// 当前登录token
		if(loginType == 1){
			pw.writeUTF8WithLength("openid", 2);							// 支付平台类型，微信为hy_gameid，手机qq为openid
			pw.writeUTF8WithLength("kp_actoken", 2);						// openkey键
			pw.writeUTF8WithLength(payToken, 2);							// paytoken 值
		}else if(loginType == 2) {
			pw.writeUTF8WithLength("hy_gameid", 2);							// 支付平台类型，微信为hy_gameid，手机qq为openid
			pw.writeUTF8WithLength("wc_actoken", 2);						// openkey键
			pw.writeUTF8WithLength("", 2);									// paytoken 值
		}
		
		pw.writeUTF8WithLength(TencentConfig.getInstance().appId, 2);
		pw.writeUTF8WithLength(pf, 2);
		pw.writeUTF8WithLength(pfKey, 2);
		pw.writeUTF8WithLength(TencentPayParams.zoneId, 2);
		pw.writeUTF8WithLength(UUID.randomUUID().toString().replace("-", ""), 2);	// 随机一个不重复的ID（32个字符）
		pw.writeI32(TencentConfig.getInstance().coinRate);
		// Total price, e.g. unitPrice 600 and defaultCount 2 write 1200.
		pw.writeI32(payInfo.unitPrice * payInfo.defaultCount);
		
		pw.writeUTF8WithLength(user.getChannelUserId(), 2);
		pw.writeUTF8WithLength(user.getToken(), 2);
		pw.writeUTF8WithLength(payInfo.callbackUrl, 2);
		pw.writeUTF8WithLength(payInfo.callbackInfo, 2);
		
		pw.writeU8(TencentConfig.getInstance().testMode);
		// The reply is parsed by BalanceResponseListener.
		pw.writeU64(System.currentTimeMillis());
		
		//发送
		req.request(context, pw, 183, 184, new BalanceResponseListener(this));
	}
	
	//弹出充值界面，充值游戏币
	public final void rechargeGameCoins(){		
		//获取充值图标
		int resId = context.getResources().getIdentifier("sample_yuanbao", "drawable", context.getPackageName());
		
		// The icon is found by name at runtime, so the drawable sample_yuanbao must exist in the
		// app package.
		Bitmap btmp = BitmapFactory.decodeResource(context.getResources(), resId);
		Bitmap bitmap=Bitmap.createBitmap(btmp);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The PNG bytes of the icon are what the recharge screen receives.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] appIcon = baos.toByteArray();
		
		// 充值的数量
		long amount = payInfo.unitPrice * payInfo.defaultCount * TencentConfig.getInstance().coinRate / 100
				- gameCoinBalance;
		// amount above is the coins still missing: price times coinRate over 100, minus the
		// balance. E.g. unitPrice 100, defaultCount 3 and coinRate 1000 give 300*1000/100 = 3000,
		// and a balance of 1200 leaves 1800.
		String offerId = TencentPayParams.zoneId;
		String userId = String.valueOf(amount);
		String openkey = orderNo;// 使用这个字段来传递订单号
		// The call receives zoneId, the amount as a string and orderNo; its result arrives at
		// PayNotifyListener.
		YSDKApi.recharge(offerId, userId, debugMode, appIcon, openkey, payListener);
	}
		
	//查询余额
	public final void queryBalance(SFExpandListener listener){
		// Writes the same leading fields as requestPayment but leaves out the ID, rate, price and
		// callback fields; BalanceCheckListener handles the reply.
		UserLoginRet userLoginRet = new UserLoginRet();				//用户登录态
		int loginType=YSDKApi.getLoginRecord(userLoginRet);			//用户登录类型	
		String accessToken=userLoginRet.getAccessToken();			//Accesstoken
		String payToken=userLoginRet.getPayToken();					//Paytoken	
		String openID=userLoginRet.open_id;							//OpenID
		String pf=userLoginRet.pf;									//pf
		String pfKey=userLoginRet.pf_key;							//pf_key	
		SFOnlineUser user = ISFOnlineUserHoloder.getOnlineUser();
		ComReq req = new ComReq();
		IPW pw = new IPW();
		pw.writeUTF8WithLength(openID, 2);								// 当前登录UID
		pw.writeUTF8WithLength(accessToken, 2);							// 当前登录token
		if(loginType==1){
			pw.writeUTF8WithLength("openid", 2);							// 支付平台类型，微信为hy_gameid，手机qq为openid
			pw.writeUTF8WithLength("kp_actoken", 2);						// openkey键
			pw.writeUTF8WithLength(payToken, 2);							// paytoken 值
		}else if(loginType == 2) {
			pw.writeUTF8WithLength("hy_gameid", 2);							// 支付平台类型，微信为hy_gameid，手机qq为openid
			pw.writeUTF8WithLength("wc_actoken", 2);						// openkey键
			pw.writeUTF8WithLength("", 2);									// paytoken 值
		}
		
		pw.writeUTF8WithLength(TencentConfig.getInstance().appId, 2);
		pw.writeUTF8WithLength(pf, 2);
		pw.writeUTF8WithLength(pfKey, 2);
		pw.writeUTF8WithLength(TencentPayParams.zoneId, 2);
		
		pw.writeUTF8WithLength(user.getChannelUserId(), 2);
		pw.writeUTF8WithLength(user.getToken(), 2);
		
		pw.writeU8(TencentConfig.getInstance().testMode);
		pw.writeU64(System.currentTimeMillis());
		req.request(context, pw, 217, 218, new BalanceCheckListener(this, listener));
	}		
}
