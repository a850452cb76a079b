package com.renronex.othersdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Game-facing entry point that routes sign-in, payment, exit and lifecycle calls to
 * SDK_HuaWei_pay. init(Context, Activity) stores both in static fields and starts the Huawei
 * login. pay stores the game's callback, and the static pHuaWei listener forwards Huawei results
 * to it. otherExit shows a confirm dialog. All state is static, so init must run before pay,
 * otherExit or onDestroy.
 */
public class OtherClass {
	private static Context mContext;
	private static Activity mActivity;
	private static OtherClass instance;
	private static RenroNexOtherCallback guGameCallback;
	private static RenroNexOtherExitCallback guExitCallback;

	// 华为支付回调接口
	private static SDK_HuaWei_pay.pay_callback_huaWei pHuaWei = new SDK_HuaWei_pay.pay_callback_huaWei() {

		@Override
		public void payFailed(String res) {
			// Reaches the callback stored by the latest pay call.
			guGameCallback.payFaild(res);
		}

		@Override
		public void paySucess() {
			guGameCallback.paySusses();
		}
	};

	/**
	 * @return 单例
	 */
	public static OtherClass getInstance() {
		// Creates the instance on the first call; later calls return the same object.
		if (instance == null) {
			synchronized (OtherClass.class) {
				instance = new OtherClass();
			}
		}
		return instance;
	}

	/**
	 * 初始化
	 */
	public void init(Application app) {
	}

	/**
	 * 初始化
	 */
	public void init(Context context, Activity activity) {

		mContext = context;
		mActivity = activity;

		SDK_HuaWei_pay.login_act(mContext, mActivity);
	}

	/**
	 * 支付 价格默认为元
	 */
	public void pay(String itemName, String money, RenroNexOtherCallback callbackfunc) {

		guGameCallback = callbackfunc;

		// A price of exactly "0.05" fails at once with a message; any other string goes to the
		// Huawei flow, which checks the format itself.
		if(money.equals("0.05")){
			guGameCallback.payFaild("该sdk不支持小数");
		}else{
			// 华为支付
			SDK_HuaWei_pay.pay(mActivity, itemName, money, pHuaWei);
		}
		

		
	}

	/**
	 * 退出接口 1.SDK 有退出接口就调用official退出接口 2.没有退出接口调用GuGameExit回调
	 */
	public void otherExit(RenroNexOtherExitCallback Exitcallback) {

		guExitCallback = Exitcallback;

		// GuGameExit回调
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Built on the UI thread; confirm calls the stored exit callback, and cancel only
				// closes the dialog.
				Dialog alertDialog = new AlertDialog.Builder(mContext).setMessage("是否确定退出游戏")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// 退出游戏
								guExitCallback.GuGameExit();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create();
				alertDialog.show();
			}
		});

	}

	public void onResume() {
	}

	public void onPuase() {
		SDK_HuaWei_pay.onPause();
	}

	public void onDestroy() {
		SDK_HuaWei_pay.onDestroy(mActivity);
	}

}
