/*
 * Builds the static purchase lookup tables from string settings read through PhoneUtils. Each
 * setting is a semicolon-separated list, and entries at the same index across the lists describe
 * one item, keyed in OurMap by its payId. The first three product and company names go into maps
 * keyed "1" to "3". getValue and fanhui turn missing or empty settings into null.
 */
package com.renronex.core;

import android.content.Context;
import android.util.Log;

import com.renronex.psdk.RenroNex;

import java.util.HashMap;

public class Comtants
{
	public static HashMap<String, GuGameEntity>	OurMap;
	
	public static HashMap<String, String>		productNameMap;
	
	public static HashMap<String, String>		companyNameMap;
	
	
	public static void putMap(Context context)
	{
		// For example, "a;b;c" splits into three entries; payId's count sets how many entries
		// every other list must have.
		String[] payId = getValue(context, "payId").split(";");
		String[] goodsName = getValue(context, "goodsName").split(";");
		String[] guPrices = getValue(context, "guPrices").split(";");
		String[] ydPaycode = getValue(context, "ydPaycode").split(";");
		String[] ltPaycode = getValue(context, "ltPaycode").split(";");
		String[] admPrices = getValue(context, "admPrices").split(";");
		String[] umengPrice = getValue(context, "umengPrice").split(";");
		String[] ues = getValue(context, "ues").split(";");
		String[] productName = getValue(context, "productName").split(";");
		String[] companyName = getValue(context, "companyName").split(";");
		String[] otherPrice = new String[]{};
		// When RenroNex.otherSdkKong is false, otherPrice stays empty and is never indexed.
		if (RenroNex.otherSdkKong)
		{
			// otherPrice is read only when RenroNex.otherSdkKong is set, and is then indexed like the
			// other lists.
			otherPrice = getValue(context, "otherPrice").split(";");
		}
		// The maps are created once; later calls add to them or overwrite entries with the same
		// key.
		if (OurMap == null)
		{
			OurMap = new HashMap<String, GuGameEntity>();
		}
		if (productNameMap == null)
		{
			productNameMap = new HashMap<String, String>();
		}
		if (companyNameMap == null)
		{
			companyNameMap = new HashMap<String, String>();
		}
		// productName and companyName each need at least three entries.
		productNameMap.put("1", productName[0]);
		productNameMap.put("2", productName[1]);
		productNameMap.put("3", productName[2]);
		companyNameMap.put("1", companyName[0]);
		companyNameMap.put("2", companyName[1]);
		companyNameMap.put("3", companyName[2]);
		for (int i = 0; i < payId.length; i++)
		{
			if (RenroNex.otherSdkKong)
			{
				// The eight-argument form also stores otherPrice[i].
				OurMap.put(payId[i], new GuGameEntity(goodsName[i], guPrices[i], ydPaycode[i], ltPaycode[i], admPrices[i], umengPrice[i],
						ues[i], otherPrice[i]));
			}
			else
			{
				
				OurMap.put(payId[i], new GuGameEntity(goodsName[i], guPrices[i], ydPaycode[i], ltPaycode[i], admPrices[i], umengPrice[i],
						ues[i]));
			}
		}
	}
	
	/**
	 * Turns null or "" into null and logs it; any other string is returned unchanged.
	 */
	public static String fanhui(String str)
	{
		if ((str == null) || str.equals(""))
		{
			Log.i("sdklog", "GuDaWord value Name is null");
			str = null;
		}
		return str;
	}
	
	/**
	 * Returns null when the setting is absent or empty, so callers that split the result need a
	 * value to be present.
	 */
	public static String getValue(Context context, String key)
	{
		String value = PhoneUtils.getStrValue(context, key);
		value = fanhui(value);
		if ((value == null) || value.equals(""))
		{
			value = null;
		}
		return value;
	}
	
}
