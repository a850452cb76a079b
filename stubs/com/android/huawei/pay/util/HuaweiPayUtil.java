/*
 * Stand-in for the Huawei pay demo's util: the text that a pay order or a pay result is signed
 * over, the sorted "key=value" pairs joined by '&', leaving out "sign" and empty values.
 */
package com.android.huawei.pay.util;

import java.util.Map;
import java.util.TreeMap;

public class HuaweiPayUtil
{
	public static String getSignData(Map<String, String> params)
	{
		StringBuilder content = new StringBuilder();
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet())
		{
			String value = entry.getValue();
			if ("sign".equals(entry.getKey()) || value == null || value.length() == 0)
			{
				continue;
			}
			content.append(content.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(value);
		}
		return content.toString();
	}
}
