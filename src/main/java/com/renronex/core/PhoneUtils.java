/*
 * Static helpers on the app's Context. One maps the SIM's operator code to a carrier number. One
 * reads game settings from an asset properties file, loaded once and then cached. One checks
 * whether the calling process is the app's main process.
 */
package com.renronex.core;

import android.app.ActivityManager;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The SIM's carrier, the game's settings (assets/gugame.properties) and the process check.
 */
public class PhoneUtils
{
	/**
	 * Loaded on the first getStrValue call and then reused; the synchronized getter keeps two
	 * threads from loading it at once.
	 */
	private static Properties settings;

	/**
	 * 1 China Mobile (46000, 46002, 46007), 2 China Unicom (46001), 3 China Telecom (46003), 0
	 * for any other or no SIM.
	 */
	public static int getProvidersType(Context context)
	{
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tm == null ? null : tm.getSimOperator();
		if (operator == null)
		{
			return 0;
		}
		// The operator string starts with the MCC and MNC, so a prefix match is enough; an empty
		// string matches nothing and ends as 0.
		if (operator.startsWith("46000") || operator.startsWith("46002") || operator.startsWith("46007"))
		{
			return 1;
		}
		if (operator.startsWith("46001"))
		{
			return 2;
		}
		return operator.startsWith("46003") ? 3 : 0;
	}

	/**
	 * The setting named key, or null when there is none.
	 */
	public static synchronized String getStrValue(Context context, String key)
	{
		if (settings == null)
		{
			// loadSettings never returns null, so a missing file caches an empty set: every key
			// returns null and the file is not read again.
			settings = loadSettings(context, "gugame.properties");
		}
		return settings.getProperty(key);
	}

	public static Properties loadSettings(Context context, String asset)
	{
		Properties properties = new Properties();
		try
		{
			InputStream in = context.getAssets().open(asset);
			// Read as UTF-8 so that non-ASCII values load correctly.
			properties.load(new InputStreamReader(in, "UTF-8"));
			in.close();
		}
		catch (Exception e)
		{
			Log.e("PhoneUtils", "no settings in " + asset, e);
		}
		return properties;
	}

	public static boolean isMainProcess(Context context)
	{
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		int pid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses())
		{
			if (info.pid == pid)
			{
				// Matched by the current pid; a process whose name differs from the package name,
				// such as one with a suffix, counts as not main.
				return context.getPackageName().equals(info.processName);
			}
		}
		// Reached when no running process has this pid.
		return false;
	}
}
