/*
 * Declares five void setters that pass integers to an implementer; setKong and setdrop each take
 * three.
 */
package com.renronex.psdk.callback;

public interface BuyInfoCallback
{
	public void setKong(int pos1 ,int pos2,int pos3);
	
	public void setdrop(int dropId, int dropNum,int dropPro);
		
	public void setHappiness(int happy, int type);
	
	public void setMonth(int month);
	
	public void setMianFei(int isFree);
	
}
