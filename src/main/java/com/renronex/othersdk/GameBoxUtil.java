/*
 * Fills a map with the ids, user name, amount, product name and description, and request id. It
 * signs the map's sign data with SHA256withRSA, then copies the map into the order. The order gets
 * the signature plus the fields that were not signed, and is handed to PayApi before pay is
 * called.
 */
package com.renronex.othersdk;

import android.app.Activity;
import android.util.Log;

import com.android.huawei.pay.util.HuaweiPayUtil;
import com.huawei.gameservice.sdk.api.GameEventHandler;
import com.huawei.gameservice.sdk.api.PayApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the Huawei pay order, signs it with PAY_RSA_PRIVATE and starts the pay.
 */
public class GameBoxUtil {
	public static void startPay(Activity activity, String price, String productName, String productDesc, String requestId,
			GameEventHandler handler) {
		Map<String, String> signed = new HashMap<String, String>();
		signed.put(GlobalParam.PayParams.USER_ID, SDK_HuaWei_pay.payId);
		signed.put(GlobalParam.PayParams.APPLICATION_ID, SDK_HuaWei_pay.appId);
		signed.put(GlobalParam.PayParams.USER_NAME, SDK_HuaWei_pay.company);
		signed.put(GlobalParam.PayParams.AMOUNT, price);
		signed.put(GlobalParam.PayParams.PRODUCT_NAME, productName);
		signed.put(GlobalParam.PayParams.PRODUCT_DESC, productDesc);
		signed.put(GlobalParam.PayParams.REQUEST_ID, requestId);
		String sign = null;
		try {
			// Exceptions in signing are caught and logged, and sign stays null; the order still
			// goes out with that null value.
			sign = RSAUtil.sha256WithRsa(HuaweiPayUtil.getSignData(signed).getBytes("UTF-8"), SDK_HuaWei_pay.PAY_RSA_PRIVATE);
		} catch (Exception e) {
			Log.e("GameBoxUtil", "sign the order failed", e);
		}
		// Copied after signing, so the keys put below are not part of the signed data.
		Map<String, Object> order = new HashMap<String, Object>(signed);
		order.put(GlobalParam.PayParams.SIGN, sign);
		order.put(GlobalParam.PayParams.SERVICE_CATALOG, "X6");
		order.put(GlobalParam.PayParams.SCREENT_ORIENT, SDK_HuaWei_pay.PAY_ORI);
		order.put(GlobalParam.PayParams.SHOW_LOG, true);
		// setParams must come before pay, which starts the purchase with these parameters.
		PayApi.getInstance().setParams(activity, handler, order);
		PayApi.getInstance().pay();
	}
}
