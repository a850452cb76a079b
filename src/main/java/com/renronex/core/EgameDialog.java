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
		// Builds the dialog on the UI thread, so callers may use any thread. Any error is only
		// printed.
		activity.runOnUiThread(new Runnable()
		{
			
			@Override
			public void run()
			{
				try
				{
					LinearLayout layout = null;
					layout = new LinearLayout(activity);
					final TextView txt = new TextView(activity);
					txt.setText("");
					LinearLayout Phone_LayoutAccount = null;
					Phone_LayoutAccount = new LinearLayout(activity);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT);
					Phone_LayoutAccount.setGravity(Gravity.CENTER_HORIZONTAL);
					params.setMargins(10, 10, 10, 10);
					
					Phone_LayoutAccount.setLayoutParams(params);
					Phone_LayoutAccount.addView(txt);
					
					AlertDialog.Builder buider = new AlertDialog.Builder(activity);
					buider.setView(Phone_LayoutAccount);
					buider.setTitle("尊敬的玩家，您即将购买" + payName + "道具,资费" + price + "元");
					// The dialog cannot be cancelled, so the user must choose confirm or cancel.
					buider.setCancelable(false);
					buider.setPositiveButton("确定", new DialogInterface.OnClickListener()
					{
						
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
							RenroNex.CpsTelecom();
						}
					});
					buider.setNegativeButton("取消", new DialogInterface.OnClickListener()
					{
						
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
							// Cancel clears the buy state before reporting failure to the
							// callback.
							RenroNex.setBuyInfo();
							RenroNex.callback.payFaild();
							
						}
					});
					buider.show();
				}
				catch (Throwable e)
				{
					e.printStackTrace();
				}
			}
		});
		
	}
}
