/*
 * Builds a blocking "busy" dialog whose whole view tree is created in code, with no layout
 * resource. The constructor first sets the window to centered, 50% dim and fully opaque, then
 * sizes it as a square from the screen's shorter side. It then fills it with a grey background
 * holding a centered vertical column of a spinner above a fixed status text. Back presses and
 * outside touches are both disabled, so once shown it stays up until the caller dismisses it.
 */
package com.renronex.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MyProgressDialog extends Dialog
{
	/**
	 * Context given to the constructor, used to read the screen metrics and to create every child
	 * view.
	 */
	private Context mContext;
	/**
	 * Window attribute object read from the dialog's window; gravity, dim and alpha are set on it
	 * and then written back with setAttributes.
	 */
	private android.view.WindowManager.LayoutParams windowParams;
	/**
	 * Returns the complete DisplayMetrics of the default display, not just a density value; the
	 * constructor uses only its pixel width and height.
	 */
	public static DisplayMetrics getScreenDensity(Context aty) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) aty.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }
	public MyProgressDialog(Context context) {
		super(context,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		mContext = context;
		windowParams = this.getWindow().getAttributes();
        windowParams.gravity = Gravity.CENTER;
        windowParams.dimAmount = 0.5F;
        windowParams.alpha = 1.0F;
        this.getWindow().setAttributes(windowParams);
        
		// Worked example: a 1080x1920 portrait screen gives min 1080, so the window attributes are
		// set to 1080x1080; in landscape (1920x1080) the result is the same.
		DisplayMetrics d = getScreenDensity(mContext);
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		// square window sized to the shorter screen side
		int min = d.widthPixels > d.heightPixels ? d.heightPixels:d.widthPixels;
		lp.width  = min;
        lp.height = min;
		
		// With both of these false, neither the back key nor a tap outside the window dismisses
		// the dialog.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	    try 
	    {
			RelativeLayout rl = new RelativeLayout(mContext);
			// The root fills the whole window, so the grey background covers the full square.
			rl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			this.setContentView(rl);
			rl.setBackgroundColor(Color.parseColor("#dddddd"));
			
			LinearLayout ll = new LinearLayout(mContext);
			RelativeLayout.LayoutParams lp1 =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// CENTER_IN_PARENT places the column in the middle of the square both horizontally and
			// vertically.
			lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
			ll.setLayoutParams(lp1);
			ll.setOrientation(LinearLayout.VERTICAL);
			// Gravity.CENTER centers the spinner and text horizontally inside the column, because
			// the column is wider than the spinner when the text is longer.
			ll.setGravity(Gravity.CENTER);
			rl.addView(ll);
						
			ProgressBar pb = new ProgressBar(mContext);
			pb.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			ll.addView(pb);
			
			TextView tv = new TextView(mContext);
			RelativeLayout.LayoutParams  lp2 =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			tv.setLayoutParams(lp2);
			tv.setText("处理中，请稍等");
			tv.setTextColor(Color.BLACK);
			// The single-argument setTextSize takes scaled pixels (sp), so the text follows the
			// user's font-size setting.
			tv.setTextSize(20);
			ll.addView(tv);
			
	    }
	    catch (Exception ex) 
	    {
			
		}
	}
}
