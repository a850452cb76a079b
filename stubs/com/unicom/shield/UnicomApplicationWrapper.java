/*
 * Stand-in for the Unicom pay SDK's application wrapper (the carrier's SDK is not available here).
 * Its onCreate only marks that the wrapper was started.
 */
package com.unicom.shield;

import android.app.Application;
import android.util.Log;

public class UnicomApplicationWrapper extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		Log.i("UnicomWrapper", "onCreate");
	}
}
