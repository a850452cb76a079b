/*
 * Android application entry point that installs a helper once the base context exists, then on
 * creation starts crash reporting and initialises the game and second SDK.
 */
package org.cocos2dx.lua;

import android.content.Context;

import com.renronex.core.GuGameApplication;
import com.renronex.core.PhoneUtils;
import com.renronex.othersdk.OtherClass;
import com.tencent.bugly.crashreport.CrashReport;
import com.unicom.shield.UnicomApplicationWrapper;

public class StartApplication extends UnicomApplicationWrapper {
	 
	@Override
	protected void attachBaseContext(Context base) {
		// The base context must be attached before the helper is installed on this application.
		super.attachBaseContext(base); 
		com.secneo.mmb.Helper.install(StartApplication.this);
	}

	@Override
	public void onCreate() {
		// Crash reporting starts first so that failures in the later setup steps can be reported;
		// the final argument enables debug mode.
		CrashReport.initCrashReport(getApplicationContext(),"YOUR_BUGLY_APP_ID",true);
		// The wrapper's own initialisation only runs for provider type 2.
		if(PhoneUtils.getProvidersType(this)==2){
			super.onCreate();
		}
		GuGameApplication.initApp(this,"YOUR_APP_ID","YOUR_APP_KEY");
        OtherClass.getInstance().init(this);
	} 
	
}
