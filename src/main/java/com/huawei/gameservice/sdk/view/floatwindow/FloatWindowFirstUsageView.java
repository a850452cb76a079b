/*
 * Full-window overlay shown the first time the float window is used: it draws the small icon at a
 * given position and a gesture picture just above it, then hands control back on touch. The
 * constructor places both images. onConfigurationChanged moves them on rotation. Any touch records
 * that first use is done, and releasing the finger swaps this overlay for the normal small window
 * through FloatWindowManager.
 */
package com.huawei.gameservice.sdk.view.floatwindow;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.gameservice.sdk.manager.FloatWindowManager;
import com.huawei.gameservice.sdk.service.FloatWindowPrefs;
import com.huawei.gameservice.sdk.util.PackageUtil;
import com.huawei.gameservice.sdk.util.ScreenUtil;

public final class FloatWindowFirstUsageView extends RelativeLayout {

	private ImageView smallIconView;
	
	private ImageView firstUsageView;
	
	private int orientation;
	
	private Context context;
	

	/**
	 * x is the icon's left margin in pixels; a negative y centers both images vertically instead
	 * of using a top margin.
	 */
	public FloatWindowFirstUsageView(Context context, int x, int y) {
		super(context);
		
		this.context = context;
		LayoutInflater.from(context).inflate(PackageUtil.getLayoutId(context, "buoy_window_first_usage"), this);
		
		smallIconView = (ImageView) findViewById(PackageUtil.getViewId(context,
				"first_usage_small_icon"));
		firstUsageView = (ImageView) findViewById(PackageUtil
				.getViewId(context, "first_usage"));		

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) smallIconView.getLayoutParams();
		
		lp.leftMargin = x ;
		if (y < 0) {
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
		} else {
			lp.topMargin = y; 
		}
		smallIconView.setLayoutParams(lp);
		
		
		RelativeLayout.LayoutParams lpGesture = (RelativeLayout.LayoutParams) firstUsageView.getLayoutParams();
		if (y < 0) {
			lpGesture.addRule(RelativeLayout.CENTER_VERTICAL);
		} else {
			// The gesture picture sits 32 dp above the icon; at a density of 2, y = 200 gives 200
			// - 64 = 136 px.
			lpGesture.topMargin = y - ScreenUtil.dp2px(context, 32.0F); 
		}
		firstUsageView.setLayoutParams(lpGesture);
		
		
		// Stored so onConfigurationChanged can tell a real orientation change from other
		// configuration changes.
		orientation = context.getResources().getConfiguration().orientation;
	}



	@Override
	public final void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		
		if (orientation != configuration.orientation) {
			orientation = configuration.orientation;
			
			if (context == null || smallIconView == null || firstUsageView == null) {
				return;
			}
			
			// keep the icon at the same relative height after rotation
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) smallIconView.getLayoutParams();
			// The top margin is rescaled by the ratio of the two screen sizes ScreenUtil reports;
			// e.g. a margin of 540 with a height of 1920 and a width of 1080 becomes 0.28125 ×
			// 1080 = 303.
			float heightScale = (float)lp.topMargin / ScreenUtil.getScreenHeight(context);
			lp.topMargin = (int) (heightScale * ScreenUtil.getScreenWidth(context));		
			smallIconView.setLayoutParams(lp);
			
			RelativeLayout.LayoutParams lpGesture = (RelativeLayout.LayoutParams) firstUsageView.getLayoutParams();
			// Recomputed from the new icon margin so the 32 dp gap above the icon is kept.
			lpGesture.topMargin =  lp.topMargin  - ScreenUtil.dp2px(context, 32.0F);
			firstUsageView.setLayoutParams(lpGesture);
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Every event is consumed (true), so touches never reach windows under the overlay.
		if (getContext() == null || context == null) {
			return true;
		}
		
		// Runs on every event, including the first down, so the first use is recorded even if no
		// up follows.
		FloatWindowPrefs.getInstance(context).markFirstUseDone();
		
		// Only the release removes this overlay and then shows the small window, in that order.
		if (MotionEvent.ACTION_UP == event.getAction()) {
			FloatWindowManager.getInstance().removeFirstUsageWindow(context);
			FloatWindowManager.getInstance().showSmallWindow(context);
		}
		
		return true;
	}

	
}
