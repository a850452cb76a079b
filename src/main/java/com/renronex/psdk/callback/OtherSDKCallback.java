/*
 * Declares a single void pay callback that takes two strings.
 */
package com.renronex.psdk.callback;

public interface OtherSDKCallback
{
	public void pay(String code,String productCode);
}
