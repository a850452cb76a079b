/*
 * Full-screen, non-cancelable loading dialog: a translucent window with a half-transparent dark
 * layer and a centered spinner whose drawable comes from the asset "mm3/loading.png".
 */
package com.renronex.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class LoadingProgressDialog extends Dialog
{
	private Context mContext;
	private WindowManager.LayoutParams lp;
	
	public LoadingProgressDialog(Context context)
	{
		// The translucent, title-less theme lets the dark layer set below cover the screen.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
		lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		// Dims whatever lies behind the window by half.
		lp.dimAmount = 0.5f;
		lp.alpha = 1.0f;
		getWindow().setAttributes(lp);
		// Back cannot dismiss the dialog; the code that shows it must also dismiss it.
		setCancelable(false);
		try
		{
			RelativeLayout rl = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			rl.setLayoutParams(rlp);
			this.setContentView(rl);
			// In ARGB, an alpha of 0x86 (134 of 255) makes the grey about 53% opaque.
			rl.setBackgroundColor(Color.parseColor("#86222222"));
			
			ProgressBar p = new ProgressBar(mContext);
			p.setIndeterminateDrawable(NinePatchUtils.decodeDrawableFromAsset(mContext, "mm3/loading.png"));
			RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp3.addRule(RelativeLayout.CENTER_IN_PARENT);
			p.setLayoutParams(lp3);
			
			rl.addView(p);
		}
		catch (Exception r)
		{
			
		}
	}
	
}
