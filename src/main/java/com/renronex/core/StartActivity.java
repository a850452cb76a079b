/*
 * Splash screen that shows a plain black screen and immediately hands off to another activity.
 * onCreate starts a worker thread that reads two static flags on GuGameApplication. It then posts
 * message 2 (both flags true) or message 1 (otherwise) to a Handler bound to the main looper. That
 * Handler starts the target activity by class name, while the worker thread finishes this
 * activity.
 */
package com.renronex.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;

public class StartActivity extends Activity
{
	 /**
	  * Display height in pixels, captured once in onCreate.
	  */
	 private int height;
	 private int width;
	 /**
	  * Bound to the main looper, so the startActivity calls below run on the UI thread even though
	  * the messages are sent from the worker thread.
	  */
	 Handler handler = new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				try {
					switch (msg.what) {
					// Message 1 starts the activity whose fully qualified class name is held in
					// GuGameApplication.className, resolved inside this app's package.
					case 1:
					
						Intent intent = new Intent();
						String activityClass = GuGameApplication.className;
						intent.setClassName(StartActivity.this, activityClass);
						startActivity(intent);
						break;
					// Message 2 starts a fixed activity class named by string; this case has no
					// break, so it falls into default, which only breaks.
					case 2:
						Intent intent1 = new Intent();
						String activityClass1 = "cn.cmgame.billing.api.GameOpenActivity";
						intent1.setClassName(StartActivity.this, activityClass1);
						
						startActivity(intent1);
					default:
						break;
					}
				} catch (Exception e) {
				}
				
			}
		};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		// requestFeature must run before any content is set, so it has to stay ahead of the
		// setContentView call below.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		Display display = this.getWindowManager().getDefaultDisplay();
		height = display.getHeight();
		width = display.getWidth();

		LinearLayout linearLayout = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		linearLayout.setLayoutParams(params);
		linearLayout.setBackgroundColor(Color.BLACK);
		linearLayout.setGravity(Gravity.CENTER);
		
		this.setContentView(linearLayout);
		new Thread()
		{					
			public void run() 
			{
				try 
				{
					// The flags are checked with short-circuit AND: message 2 is sent only when
					// both flags are true, and every other combination sends message 1.
					if(GuGameApplication.MobileKG && GuGameApplication.MDKeyKG)
					handler.sendEmptyMessage(2);else
				    handler.sendEmptyMessage(1);
					// Finishing right after posting keeps the splash off the back stack, so
					// backing out of the next screen does not return here.
					StartActivity.this.finish();
				} catch (Exception e) 
				{
				}				
			}
			
		}.start();	
	}
}
