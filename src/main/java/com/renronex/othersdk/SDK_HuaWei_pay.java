package com.renronex.othersdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.huawei.pay.util.HuaweiPayUtil;
import com.android.huawei.pay.util.Rsa;
import com.huawei.gameservice.sdk.GameServiceSDK;
import com.huawei.gameservice.sdk.api.GameEventHandler;
import com.huawei.gameservice.sdk.api.PayResult;
import com.huawei.gameservice.sdk.api.Result;
import com.huawei.gameservice.sdk.api.UserResult;
import com.huawei.gb.huawei.net.ReqTask;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Drives Huawei game service sign-in and payment through static state shared by every call.
 * login_act reads the app ids, keys and orientation through TelephoneUtils and sends a request.
 * When it answers, init starts the game service, whose success triggers login(0) and checkUpdate.
 * login sets isLogin once the user is accepted; pay then stores pay_cb, and pay_check validates
 * the input before GameBoxUtil.startPay. payHandler checks the result's RSA signature and reports
 * to pay_cb, so login_act must run before pay.
 */
public class SDK_HuaWei_pay { 
	
	//登录APP ID
	protected static String appId = "";
	
	//支付应用ID
	protected static String payId = "";
	
	//商品相关
		protected static  String BUO_SECRET = "";
		protected static  String PAY_RSA_PRIVATE = "";
		protected static  String PAY_RSA_PUBLIC = "";
		protected static  String company = "";
	
	//横竖屏  1为横屏   2为竖屏
	protected static int PAY_ORI = 2;
	
	
	//支付是否登录
	protected static boolean isLogin = false;
	
	
	//华为回调接口
	protected interface pay_callback_huaWei{
		void paySucess();
		void payFailed(String msg);
	}
	//华为设置回调
	protected static pay_callback_huaWei pay_cb;
    
    protected static Activity mActivity;
	protected static Context mContext;
	protected static void login_act(Context context, Activity activity){
			mActivity = activity;
			mContext = context;
			
			appId = TelephoneUtils.getStrValue(mContext, "appId");
			payId = TelephoneUtils.getStrValue(mContext, "payId");
			BUO_SECRET = TelephoneUtils.getStrValue(mContext, "BUO_SECRET");
			PAY_RSA_PRIVATE = TelephoneUtils.getStrValue(mContext, "PAY_RSA_PRIVATE");
			PAY_RSA_PUBLIC = TelephoneUtils.getStrValue(mContext, "PAY_RSA_PUBLIC");
			company = TelephoneUtils.getStrValue(mContext, "company");
			
			String ishshu = TelephoneUtils.getStrValue(mContext, "ishengshu");
			// For example, "0" yields 2 (portrait per the comment above), and "1" yields 1.
			if(ishshu.equals("0")){
				PAY_ORI = 2;
			}else{
				PAY_ORI = 1;
			}
			Log.i("jill", "game="+appId+"/"+payId+"/"+company+"/"+ishshu);
			Log.i("", "apple-华为登录");
			// The reply string is not read; init runs once the delegate is called, so the Huawei
			// setup waits for this request to finish.
			ReqTask getBuoyPrivate = new ReqTask(new ReqTask.Delegate() { 
                @Override 
                public void execute(String result) {                    
                    init();
                } 
                }, null, GlobalParam.GET_BUOY_PRIVATE_KEY); 
				getBuoyPrivate.execute();
	}

	private static void init() {
        // The handler signs with createGameSign. On rtnCode 0 it starts login(0) and then
        // checkUpdate; any other code only shows a toast.
        GameServiceSDK.init(mActivity, appId,payId, "com.huawei.gb.huawei.installnewtype.provider",
                                new GameEventHandler() { 
                        @Override 
                        public String getGameSign(String appId, String cpId, String ts) { 
                                    // The signed data is a plain concatenation, so appId "10",
                                    // cpId "20" and ts "30" give "102030".
                                    return createGameSign(appId + cpId + ts);
                        } 
                        
                        @Override 
                        public void onResult(Result result) { 
                        	/**
					 	 * 接口返回码待定义
					 	 */
					if (result.rtnCode != 0) {  
						showToast("初始化失败");
					} else {                       
						Log.i("jill", "result1="+result);
						login(0); 
						checkUpdate();
					} 
                        } 
                }); 
	}

	/**
	 * 在游戏服务器上实现
	 */
	private static String createGameSign(String data) { 
	        try { 
	            // 这里调用的是sha256WithRsa算法。 
	            // 注意1：这里的privateKey请换成 application标识对应的key，并且key需要是pkcs8格式的 
	            // 注意2：这里传递的data请使用服务端返回的数据 
	            return RSAUtil.sha256WithRsa(data.getBytes("UTF-8"), 
	                                BUO_SECRET); 
	        } catch (Exception e) { 
	            e.printStackTrace(); 
	        } 
	        return null; 
	}	
	
	/**
	 * idType is passed straight to GameServiceSDK.login: init and isChange pass 0, and pay passes
	 * 1.
	 */
	private static void login(int idType) {
        GameServiceSDK.login(mActivity, new GameEventHandler() { 
                @Override 
                public void onResult(Result result) { 
		       	/**
					* 接口返回码待定义
					 */
					if (result.rtnCode != 0 && result.rtnCode != 8) { 
						showToast("登录失败");
						Log.i("jill","result3="+result.toString());
					} else {                       
                              /**1.返回值：在游戏服务里实现,然后把返回值传递过来进行校验并返回校验结果
                               * 返回校验说明参见服务器端开发指南的“服务器端鉴权”章节
                               */ 
	                            UserResult userResult = (UserResult) result; 
	                            // 一般用不到。 
	                            if (userResult.rtnCode == 8) { 
					    		 	/**
								 	 *由于更换Appid过滤引起，需要重新初始化，初始化成功后需要继续登陆流程。
								 	 */
	                                    init(); 
	                                    return; 
	                            } 
	                            // With isAuth 1, the signature over appId, ts and playerId must
	                            // verify against LOGIN_RSA_PUBLIC. With isChange 1, login
	                            // restarts. Otherwise the user is accepted without a check.
	                            if (userResult.isAuth != null 
	                             && userResult.isAuth.intValue() == 1) { 
	                            	    boolean checkResult = checkSign(appId + userResult.ts + userResult.playerId, 
	                                        userResult.gameAuthSign); 
	                                    if (checkResult) { 
						/**
						 * 鉴权成功，调用游戏登录成功接口通知游戏进入，游戏需要有处理流程
						 */
		                                   showToast("登录成功");
		                                   isLogin = true;
	                                    } else { 
	                                    	/**
										 * 鉴权失败，游戏提示玩家，游戏需要有处理流程
										 */
	                                    	showToast("登录失败");
	                                    } 
	                            } else if (userResult.isChange != null 
	                             && userResult.isChange.intValue() == 1) { 
	                                    login(0); 
	                            } else { 
			    				/**
								 * 无需鉴权，调用游戏登录成功接口通知游戏进入，游戏需要有处理流程
								 */
                                	showToast("登录成功");
                                	isLogin = true;
	                            } 
				} 
			} 

			@Override 
			public String getGameSign(String appId, String cpId, 
							String ts) {
				return createGameSign(appId + cpId  + ts);
			}
		}, idType);
	}
		
	/**
	 * 鉴权判断
	 */
	protected static boolean checkSign(String data, String gameAuthSign) { 
	        try { 
	        	return RSAUtil.verify(data.getBytes("UTF-8"), 
	                GlobalParam.LOGIN_RSA_PUBLIC, gameAuthSign); 
	        } catch (Exception e) { 
	        	return false; 
	        } 
	}


	/**
	 * Only a non-zero rtnCode is shown to the player; success is silent.
	 */
	private static void checkUpdate() {
        GameServiceSDK.checkUpdate(mActivity, new GameEventHandler() { 
                @Override 
                public void onResult(Result result) { 
                        if (result.rtnCode != 0) { 
                        	showToast("取消更新");
                        } 
                } 
                @Override 
                public String getGameSign(String appId, String cpId, 
                                String ts) { 
                        return createGameSign(appId + cpId + ts);
                } 
        }); 
	}

	//支付流程
	protected  static void pay(Activity activity, String goodsName, String prices,pay_callback_huaWei pay_callback){
	        // Without a login, this only starts login(1); pay_cb is not stored and no payment
	        // starts, so the game must call pay again after login.
	        if (!isLogin){
	        	login(1);
	        }else{
	        	Log.i("", "apple-华为支付");
	        	pay_cb = pay_callback;
	        	pay_check(goodsName,prices);
	        }
	}
	
	public static void pay_check(String goodsName, String prices) {
		//格式化 商户请求流水
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss-SSS",
				Locale.US);
		// The request id is the current time formatted down to milliseconds in the US locale.
		String requestId = df.format(new Date());
		/**
		 * 以下为获取商品信息
		 * 1.价格价格必须是元为单位（精确到小数点后两位）,int float double都可以(游戏传入的请以元为单位)
		 * （注意：集成时此处要修改为具体游戏的商品价格）
		 * 2.商品名称，仅仅为商品名称，不要超过128个字符
		 * 3.商品描述信息，该信息自定义，请不要使用#^/,和"等特殊符号(大约是adr的获取方式)
		 */
		String price = "" + prices;					 
		String productName = "" + goodsName;  
		String productDesc = "" + goodsName;			
		Log.i("", "apple-price="+price);
		//价格检查 , 必填，单位是元，精确到小数点后两位
		boolean priceChceckRet = Pattern.matches("^\\d+[.]\\d{2}$",
				price);
		if(!priceChceckRet){
			Toast.makeText(mActivity, "价格必填且精确到小数点后两位",
					Toast.LENGTH_SHORT).show();
			return;
			
		}else if("".equals(productName)){
			Toast.makeText(mActivity, "道具名称必填",
					Toast.LENGTH_SHORT).show();
			return;
		}else if(Pattern.matches(".*[#\\$\\^&*)=|\",/<>\\?:].*",
				productName)){
			Toast.makeText(mActivity,
					"道具名称不能存在  #$^&*)=|\",/<>\\?:",
					Toast.LENGTH_LONG).show();
			return;
		}else if("".equals(productDesc)){
			Toast.makeText(mActivity, "道具描述必填", Toast.LENGTH_SHORT)
					.show();
			return;
		}else if(Pattern.matches(".*[#\\$\\^&*)=|\",/<>\\\\?\\^:].*",
				productDesc)){
			Toast.makeText(mActivity,
					"道具描述不能存在  #$^&*)=|\",/<>\\?:",
					Toast.LENGTH_LONG).show();
			return;
		}
		// Reached only when every check passes; payHandler receives the result.
		GameBoxUtil.startPay(mActivity, price, productName,
				productDesc, requestId, payHandler);
	}
	
	
	/**
	 * returnCode "0" with errMsg "success" is signature-checked, "30002" reports a timeout, and
	 * other codes report failure. returnCode "0" with any other errMsg reports nothing to pay_cb.
	 */
	private static GameEventHandler payHandler = new GameEventHandler() {
		
		@Override
		public void onResult(Result result) {
			/**
			 * 1 接口返回码有待定义
			 * 2 成功后游戏需要增加用户所购买物品，并进行发货提示
			 * 
			 */
			Map<String, String> payResp = ((PayResult) result).getResultMap();
			String sign = "";
	
		
	        if ("0".equals(payResp.get("returnCode"))) {
	            if ("success".equals(payResp.get("errMsg"))) { 
                	// isCheckReturnCode is dropped in both branches; returnCode stays in the
                	// signed data only when isCheckReturnCode was "yes".
                	if(payResp.containsKey("isCheckReturnCode") && "yes".equals(payResp.get("isCheckReturnCode"))){
                		payResp.remove("isCheckReturnCode");
                	} else {
                		payResp.remove("isCheckReturnCode");
  	                    payResp.remove("returnCode");
                	}
  	                // sign is taken out before getSignData so that the verified text excludes the
  	                // signature itself.
  	                sign = payResp.remove("sign");
                    String noSigna = HuaweiPayUtil.getSignData(payResp);
                    // Verified with the PAY_RSA_PUBLIC read in login_act; a false result reports
                    // the literal text "errMsg" as the failure message.
                    boolean s = Rsa.doCheck(noSigna, sign, PAY_RSA_PUBLIC);
                    if (s) {
                    	pay_cb.paySucess();
                    } else {
                    	pay_cb.payFailed("errMsg");
                    }
                } 
            } else if ("30002".equals(payResp.get("returnCode"))) {
            	pay_cb.payFailed("支付超时");
            }else {
            	// The failure message is the literal text "returnCode", not the code's value.
            	pay_cb.payFailed("returnCode");
            }
		
			
			
			
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss-SSS", Locale.US);
			String requestId = df.format(new Date());
			
			/**
			 * 商户订单信息，卡计费和银行卡计费，采用的是同步返回，这里的返回处理长时间无响应可能流程上有问题
			 * (游戏侧可做处理，大约10s左右无响应，可认为卡计费和银行卡计费处理失败，第三方和华为账户计费
			 * ，是异步返回)。
			 */
			
			
			
		}
		
		@Override
		public String getGameSign(String appId, String cpId, String ts) {
			// Returns null; no game sign is produced for payment events.
			return null;
		}
	};
	
	
	protected static void onPause() {
		// Hides the Huawei floating window while the game is paused.
		GameServiceSDK.hideFloatWindow(mActivity);

	}
	
	protected static void onDestroy(Activity activity) {
		GameServiceSDK.destroy(activity);
	}
	
	protected static void showToast(final String msg){
		// Toasts are posted to the UI thread, so SDK callbacks can call this from any thread.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
			}
		});
	}
}
