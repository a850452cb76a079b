/*
 * Constants shared by the Huawei payment code: payment field names, two server addresses and the
 * public key that SDK_HuaWei_pay.checkSign uses to verify login signatures.
 * SDK_HuaWei_pay.login_act requests GET_BUOY_PRIVATE_KEY and starts the Huawei setup when that
 * request answers, without reading its reply.
 */
package com.renronex.othersdk;

public class GlobalParam {
	/**
	 * Field names for a payment request, each paired with its meaning in the comment above it.
	 */
	public interface PayParams {
		// 应用标识
		String APPLICATION_ID =  "applicationID";
		// 商品名称
		String PRODUCT_NAME = "productName";
		// 商品描述
		String PRODUCT_DESC = "productDesc";
		// 支付渠道号
		String SDK_CHANNEL = "sdkChannel";
		// 支付金额
		String AMOUNT = "amount";
		// 商户请求流水
		String REQUEST_ID = "requestId";
		// 回调地址
		String NOTIFY_URL = "notifyUrl";
		// 计费代码
		String SERVICE_CATALOG = "serviceCatalog";
		// 屏幕方向
		String SCREENT_ORIENT = "screentOrient";
		// 扩展字段
		String URL_VER = "urlver";
		// 用户标识
		String USER_ID = "userID";
		// 用户昵称
		String USER_NAME = "userName";
		// 支付日志开关
		String SHOW_LOG = "showLog";
		// 签名
		String SIGN = "sign";
	}
	
	// 获取浮标公私钥对的公钥和私钥
	public final static String GET_BUOY_PRIVATE_KEY =
			"https://ip:port/HuaweiServerDemo/getBuoyPrivate";
	// 获取支付公私钥对的公钥和私钥
	public final static String GET_PAY_PRIVATE_KEY =
			"https://ip:port/HuaweiServerDemo/getPayPrivate";
	// 游戏自己登陆鉴权的公钥
	public final static String LOGIN_RSA_PUBLIC =
			"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAmKLBMs2vXosqSR2rojMzioTRVt8oc1ox2uKjyZt6bHUK0u+OpantyFYwF3w1d0U3mCF6rGUnEADzXiX/2/RgLQDEXRD22er31ep3yevtL/r0qcO8GMDzy3RJexdLB6z20voNM551yhKhB18qyFesiPhcPKBQM5dnAOdZLSaLYHzQkQKANy9fYFJlLDo11I3AxefCBuoG+g7ilti5qgpbkm6rK2lLGWOeJMrF+Hu+cxd9H2y3cXWXxkwWM1OZZTgTq3Frlsv1fgkrByJotDpRe8SwkiVuRycR0AHsFfIsuZCFwZML16EGnHqm2jLJXMKIBgkZTzL8Z+201RmOheV4AQIDAQAB";
}
