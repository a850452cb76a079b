package com.renronex.othersdk;

import android.content.Context;

import com.renronex.core.PhoneUtils;

import java.util.Properties;

/**
 * The Huawei SDK's settings (assets/huawei.properties): app and pay ids, keys, company and
 * orientation.
 */
public class TelephoneUtils {
	private static Properties settings;

	public static synchronized String getStrValue(Context context, String key) {
		if (settings == null) {
			// Loaded once and cached apart from gugame.properties; a missing file leaves every
			// value null.
			settings = PhoneUtils.loadSettings(context, "huawei.properties");
		}
		return settings.getProperty(key);
	}
}
