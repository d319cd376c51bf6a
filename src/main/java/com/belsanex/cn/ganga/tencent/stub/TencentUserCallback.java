/*
 * Receives YSDK user callbacks and turns them into calls on the listener held by
 * TencentUserManager. Login results are acted on only while the manager reports a login in
 * progress. A success builds an SFOnlineUser from the open_id and an encoded token, then saves the
 * platform. Each listed failure code logs out, shows a message and reports failure. Wakeup flag
 * 3303 shows a dialog whose two buttons hand the choice to LocalAccountDialogListener or
 * SwitchAccountDialogListener, and relation results are only logged.
 */
package com.belsanex.cn.ganga.tencent.stub;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.belsanex.cn.ganga.base.ISFOnlineUserHoloder;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

@SuppressLint("ShowToast")
public final class TencentUserCallback implements UserListener
{

    /**
     *  关系链和用户信息回调
     */
    @Override
    public final void OnRelationNotify(UserRelationRet relationRet) {
        Log.e("txgamecoin", "OnRelationNotify");
        // Builds a diagnostic string that is only logged; nothing is returned or forwarded to the
        // listener.
        String result = "";
        result += "flag:" + relationRet.flag + "\n";
        result += "msg:" + relationRet.msg + "\n";
        result += "platform:" + relationRet.platform + "\n";

        // Only the first person is described; a null or empty list appends a marker line instead.
        if (relationRet.persons != null && relationRet.persons.size() > 0) {
            final PersonInfo info = relationRet.persons.firstElement();
            result += ("UserInfoResponse json: \n" +
                    "nick_name: " + info.nickName + "\n" +
                    "open_id: " + info.openId + "\n" +
                    "userId: " + info.userId + "\n" +
                    "gender: " + info.gender + "\n" +
                    "picture_small: " + info.pictureSmall + "\n" +
                    "picture_middle: " + info.pictureMiddle + "\n" +
                    "picture_large: " + info.pictureLarge + "\n" +
                    "provice: " + info.province + "\n" +
                    "city: " + info.city + "\n" +
                    "country: " + info.country + "\n");
        } else {
            result += "relationRet.persons is bad";
        }

        Log.e("txgamecoin", "OnRelationNotify result=" + result);
    }

    /**
     * 登录回调
     */
    @Override
    public final void OnLoginNotify(UserLoginRet ret) {
    	Log.e("txgamecoin", "OnLoginNotify: #ret.flag=" + ret.flag + " #ret.platform=" + ret.platform);
    	
    	// A login result arriving while no login is in progress is dropped and the flag is
    	// cleared, so the manager's flag must be set before login starts or successes are lost.
    	if(!TencentUserManager.isLoggingIn()){
    		Log.e("txgamecoin", "OnLoginNotify: 未登录");
    		TencentUserManager.setLoggingIn(false);
    		return;
    	}
        // Flag 0 is success. 1001–1005 are QQ failures that also close the QQ auth page. 2000–2004
        // are WeChat failures, and 3100/3101 are session and real-name failures. Any other flag
        // logs out and reports a generic failure without a toast.
        switch (ret.flag) {

            case 0: { ///登录成功
            	// The open_id is passed twice to createUser, in both the id and name positions.
            	String username = ret.open_id; 
            	
            	// access token 与平台拼接后 Base64 编码
            	String token = ret.getAccessToken() + "##" + ret.platform;
            	// Encoded without line breaks, then '+' becomes '-' and '/' becomes '_', with '='
            	// padding kept. For example, access token "abc" on platform 1 gives "abc##1",
            	// which encodes to "YWJjIyMx".
            	token = Base64.encodeToString(token.getBytes(), Base64.NO_WRAP);
            	token = token.replaceAll("\\+", "\\-");
            	token = token.replaceAll("/", "_");
            				
  				SFOnlineUser user = ISFOnlineUserHoloder.createUser(TencentUserManager.getActivity(), username, username, token);
  				
  				TencentUserManager.getUserListener().onLoginSuccess(user, "Login");
  				Log.e("txgamecoin", "OnLoginNotify savaPlatform : #platform=" + ret.platform);
  				// Runs after the success callback, so the saved platform is that of the latest
  				// successful login.
  				PlatformSaver.save(TencentUserManager.getActivity(), ret.platform);
  		 
  				break;
            }
            
            //用户取消qq授权
            case 1001:
            	// QQ failures first finish the QQ login activity, if one is still open, before
            	// reporting.
            	closeQQAuthPage();
            	doLogoutAndLoginFailed("用户取消授权，请重试", "Login");
            	break;
            
            //qq登陆失败
            case 1002:
            	closeQQAuthPage();
            	doLogoutAndLoginFailed("QQ登录失败，请重试", "Login");
            	break;
            
            //qq登陆异常
            case 1003:
            	closeQQAuthPage();
            	doLogoutAndLoginFailed("QQ登录异常，请重试", "Login");
            	break;
            
            //qq手机未安装
            case 1004:
            	closeQQAuthPage();
            	doLogoutAndLoginFailed("手机未安装手Q，请安装后重试", "Login");
            	break;
            
            //qq版本太低
            case 1005:
            	closeQQAuthPage();
            	doLogoutAndLoginFailed("手机手Q版本太低，请升级后重试", "Login");
        		break; 
        		
            //微信未安装
            case 2000:
            	doLogoutAndLoginFailed("手机未安装微信，请安装后重试", "Login");
                break;
                
            //微信版本太低
            case 2001:
            	doLogoutAndLoginFailed("手机微信版本太低，请升级后重试", "Login");
        		break; 
        		
            //用户取消微信授权
            case 2002:
            	doLogoutAndLoginFailed("用户取消授权，请重试", "Login");
                break;
        	
            //用户拒绝微信授权
            case 2003:
            	doLogoutAndLoginFailed("用户拒绝了授权，请重试", "Login");
                break;
                
            //微信登录失败
            case 2004:
            	doLogoutAndLoginFailed("微信登录失败，请重试", "Login");
                break;
        	    
            /** 未登录或登录已过期 */
            case 3100:
            	doLogoutAndLoginFailed("您尚未登录或者之前的登录已过期，请重试", "Login");
                break;
                
            /** 账号未实名认证 */
            case 3101:
            	doLogoutAndLoginFailed("您的账号没有进行实名认证，请实名认证后重试", "Login");
                break;
                
            default:
            	YSDKApi.logout();
            	TencentUserManager.getUserListener().onLoginFailed("Failed", "Login");
                break;
        }
	}

    /**
     * 拉起游戏回调
     */
    @Override
    public final void OnWakeupNotify(WakeupRet wakeupRet) {
    	Log.e("txgamecoin", "OnWakeupNotify ret.flag=" + wakeupRet.flag);
        // 3302 is ignored, 3303 asks the player which account to keep, and any other flag logs out
        // and reports onLogout.
        if(3302 == wakeupRet.flag) {
        	 // do nothing
        } else if (3303 == wakeupRet.flag) { 
        	//需要切换账号，弹框让玩家选择本地账号或拉起账号
            final Activity activity=TencentUserManager.getActivity();
            // The dialog is built on the manager's activity, so that activity must be set before a
            // 3303 wakeup arrives.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        	builder.setTitle("异账号提示");
        	
        	String msg = "你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：";
        	builder.setMessage(msg);
        	builder.setPositiveButton("本地账号", new LocalAccountDialogListener(this));
        	builder.setNeutralButton("拉起账号", new SwitchAccountDialogListener(this));
        	builder.show();
        }else{
        	YSDKApi.logout();
        	TencentUserManager.getUserListener().onLogout("Loginout");
        }
	}
    
    
    private void closeQQAuthPage(){
        // Reads the static QQLoginActivity.activity, skipping null or already finishing instances
        // so finish is not repeated.
        if(QQLoginActivity.activity!=null && !QQLoginActivity.activity.isFinishing()){
        	QQLoginActivity.activity.finish();
        }
    }
    
    /**
     * Shared failure path: logs out, shows the message as a long toast, then passes the same text
     * to onLoginFailed with the given command.
     */
    private void doLogoutAndLoginFailed(String flag, String cmd){
    	YSDKApi.logout();
        Toast.makeText(TencentUserManager.getActivity(), flag, Toast.LENGTH_LONG).show();
        TencentUserManager.getUserListener().onLoginFailed(flag, cmd);
    }
}
