/*
 * Shows a purchase confirmation on the activity's UI thread: the title names the item and its
 * price in yuan. Confirming dismisses the dialog and calls RenroNex.CpsTelecom. Cancelling
 * dismisses it, calls RenroNex.setBuyInfo and reports failure through RenroNex.callback.payFaild.
 */
package com.renronex.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renronex.psdk.RenroNex;

public class EgameDialog
{
	public static void EgameADM(final Activity activity, final String payName, final String price)
	{
		// Posted to the UI thread, so this method may be called from any thread.
		activity.runOnUiThread(new Runnable()
		{
			
			@Override
			public void run()
			{
				try
				{
					// The empty text view only gives the dialog a content area; all of the
					// information is in the title.
					final TextView txt = new TextView(activity);
					txt.setText("");
					LinearLayout contentLayout = new LinearLayout(activity);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT);
					contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
					params.setMargins(10, 10, 10, 10);
					
					contentLayout.setLayoutParams(params);
					contentLayout.addView(txt);
					
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setView(contentLayout);
					builder.setTitle("尊敬的玩家，您即将购买" + payName + "道具,资费" + price + "元");
					// Back and outside touches cannot close the dialog, so one of the two buttons
					// always decides the outcome.
					builder.setCancelable(false);
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
					{
						
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
							RenroNex.CpsTelecom();
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
					{
						
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
							RenroNex.setBuyInfo();
							RenroNex.callback.payFaild();
							
						}
					});
					builder.show();
				}
				catch (Throwable e)
				{
					e.printStackTrace();
				}
			}
		});
		
	}
}
