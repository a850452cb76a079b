/*
 * Stand-in for the packer's helper (the app is not packed here): install does nothing but say so.
 */
package com.secneo.mmb;

import android.app.Application;
import android.util.Log;

public class Helper
{
	public static void install(Application application)
	{
		Log.i("secneo", "install " + application.getClass().getName());
	}
}
