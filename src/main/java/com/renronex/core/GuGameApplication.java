/*
 * Startup hook for the application: it loads a native library by name, reads the className setting
 * and sets two static flags from the provider type and the signing signature.
 */
package com.renronex.core;

import android.app.Application;
import android.util.Log;

public class GuGameApplication
{
	public static boolean	MobileKG	= false;
	public static boolean	MDKeyKG		= true;
	public static String	className;
	
	public static void initApp(Application app, String libraryName, String md5)
	{
		// Loaded first; a missing library throws here, before any flag is set.
		System.loadLibrary(libraryName);
		className = PhoneUtils.getStrValue(app, "className");
		
		Log.d("@@", MD5.getSign(app));
		int providersType = PhoneUtils.getProvidersType(app);
		// Only provider type 1 changes the flags. Otherwise MobileKG stays false and MDKeyKG stays
		// true.
		if (providersType == 1)
		{
			if (MD5.getSign(app).equals(md5))
			{
				// MDKeyKG is cleared only when the app's signature digest equals the md5 argument.
				MDKeyKG = false;
			}
			MobileKG = true;
			// The extra library is loaded only in the main process.
			if (PhoneUtils.isMainProcess(app))
			{
				System.loadLibrary("megjb");
			}
		}
	}
	
}
