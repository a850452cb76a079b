/*
 * Wraps the Umeng game analytics agent. init stores the context and starts the agent in debug mode
 * with player level 1 and the game scenario type. onResume, onPause and pay then report through
 * that stored context, so init must run first.
 */
package com.renronex.mxzdy.sdk;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

/**
 * 统计SDK
 */
public class UMGameSDK {
	private Context mContext;
	public void init(Context ctx){
		mContext = ctx;
		//测试
		UMGameAgent.setDebugMode(true);
		//统计sdk初始化
		UMGameAgent.init(mContext);
		//设置玩家等级（如果游戏有等级设置）
		//此函数调用不会发送埋点，只是作为设置参数供发生事件使用，
		//请在调用点充值，购买道具等接口时使用
		//玩家等级改变时，请再次调用此函数
		UMGameAgent.setPlayerLevel(1);
		//设置为游戏场景类型
		MobclickAgent.setScenarioType(mContext, MobclickAgent.EScenarioType.E_UM_GAME);
	}
	
	public void onResume(){
		UMGameAgent.onResume(mContext);
	}
	
	public void onPause(){
		UMGameAgent.onPause(mContext);
	}
	
	//amount 充值额度
	//channelId 充值渠道
	public void pay(double amount, String orderId, int channelId){
		// Sends amount in two argument positions along with orderId and a fixed count of 1;
		// channelId takes a PayChannels code, such as 2 for ZHI_FU_BAO.
		UMGameAgent.pay(amount, orderId, 1, amount, channelId);
	}
	
	public static interface PayChannels {
		int APPSTORE = 1; //苹果AppStore渠道。
		int ZHI_FU_BAO = 2; //支付宝渠道。
		int WANG_YIN = 3; //网银渠道。
		int CAI_FU_TONG = 4; //财付通渠道。
		int YI_DONG = 5; //移动通信
		int LIAN_TONG = 6; //联通渠道。
		int DIAN_XIN = 7; //电信渠道。
		int PAYPAL = 8; //PayPal渠道。
		int WANDOUJIA = 21; //豌豆荚渠道。
	};
	
}
