/*
 * Plain holder for one purchasable item's strings: a name, several price and pay-code values, and
 * an optional otherPrice. Comtants.putMap fills it from the parallel setting lists.
 */
package com.renronex.core;

public class GuGameEntity
{
	private String	goodNames;
	private String	guPrices;
	private String	ydPaycode;
	private String	ltPaycode;
	private String	admPrices;
	private String	umengPrices;
	private String	ues;
	private String	otherPrice;
								
	/**
	 * Leaves every field null; the setters fill them later.
	 */
	public GuGameEntity()
	{
		
	}
	
	/**
	 * This form leaves otherPrice null, so getOtherPrice returns null for items built without it.
	 */
	public GuGameEntity(String goodNames, String guPrices, String ydPaycode, String ltPaycode, String admPrices, String umengPrices, String ues)
	{
		super();
		this.goodNames = goodNames;
		this.guPrices = guPrices;
		this.ydPaycode = ydPaycode;
		this.ltPaycode = ltPaycode;
		this.admPrices = admPrices;
		this.umengPrices = umengPrices;
		this.ues = ues;
	}
	
	/**
	 * Used by Comtants.putMap when RenroNex.otherSdkKong is set.
	 */
	public GuGameEntity(String goodNames, String guPrices, String ydPaycode, String ltPaycode, String admPrices, String umengPrices, String ues,
			String otherPrice)
	{
		super();
		this.goodNames = goodNames;
		this.guPrices = guPrices;
		this.ydPaycode = ydPaycode;
		this.ltPaycode = ltPaycode;
		this.admPrices = admPrices;
		this.umengPrices = umengPrices;
		this.ues = ues;
		this.otherPrice = otherPrice;
	}
	
	public String getGoodNames()
	{
		return goodNames;
	}
	
	public void setGoodNames(String goodNames)
	{
		this.goodNames = goodNames;
	}
	
	public String getGuPrices()
	{
		return guPrices;
	}
	
	public void setGuPrices(String guPrices)
	{
		this.guPrices = guPrices;
	}
	
	public String getYdPaycode()
	{
		return ydPaycode;
	}
	
	public void setYdPaycode(String ydPaycode)
	{
		this.ydPaycode = ydPaycode;
	}
	
	public String getLtPaycode()
	{
		return ltPaycode;
	}
	
	public void setLtPaycode(String ltPaycode)
	{
		this.ltPaycode = ltPaycode;
	}
	
	public String getAdmPrices()
	{
		return admPrices;
	}
	
	public void setAdmPrices(String admPrices)
	{
		this.admPrices = admPrices;
	}
	
	public String getUmengPrices()
	{
		return umengPrices;
	}
	
	public void setUmengPrices(String umengPrices)
	{
		this.umengPrices = umengPrices;
	}
	
	public String getUes()
	{
		return ues;
	}
	
	public void setUes(String ues)
	{
		this.ues = ues;
	}

	public String getOtherPrice()
	{
		return otherPrice;
	}

	public void setOtherPrice(String otherPrice)
	{
		this.otherPrice = otherPrice;
	}
	
	

}
