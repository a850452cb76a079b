/*
 * Lets the game receive the payment outcome from OtherClass.pay.
 */
package com.renronex.othersdk;

public interface RenroNexOtherCallback {

	void paySusses();//支付成功

	void payFaild(String msg);//支付失败
	
	void payCancal();
}
