/*
 * Declares three no-argument void callbacks, one for each payment result.
 */
package com.renronex.psdk.callback;

public interface RenroNexCallback
{
	public void paySusses();
	
	public void payCancal();
	
	public void payFaild();
	
}
