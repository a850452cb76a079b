/*
 * A single shared instance that connects the engine's pay calls to RenroNex. init must run first:
 * it sets the activity, the u1 switch and the callback, loads the item map and starts the other
 * SDK. pay records the code and sets it as RenroNex's pending buy before the confirm dialog. The
 * callback later reports the outcome for the most recent code to AppActivity. The lifecycle and
 * exit calls go straight to OtherClass.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Context;

import com.renronex.core.Comtants;
import com.renronex.core.EgameDialog;
import com.renronex.core.GuGameEntity;
import com.renronex.core.PhoneUtils;
import com.renronex.mxzdy.egame.AppActivity;
import com.renronex.othersdk.OtherClass;
import com.renronex.othersdk.RenroNexOtherExitCallback;
import com.renronex.psdk.RenroNex;
import com.renronex.psdk.callback.RenroNexCallback;

/**
 * The engine's pay entry: an item is confirmed by the player, paid through RenroNex, and its
 * outcome goes back to AppActivity.
 */
public class payClass
{
	private static payClass instance;
	private Activity mActivity;
	private String payCode;

	public static payClass getInstance()
	{
		if (instance == null)
		{
			instance = new payClass();
		}
		return instance;
	}

	public void init(Context context, Activity activity)
	{
		mActivity = activity;
		RenroNex.mActivity = activity;
		String u1 = PhoneUtils.getStrValue(context, "u1");
		// A missing u1 gives 0; a value that is not a number throws NumberFormatException out of
		// init.
		RenroNex.u1 = u1 == null ? 0 : Integer.parseInt(u1.trim());
		RenroNex.callback = new RenroNexCallback()
		{
			@Override
			public void paySusses()
			{
				// Reads the payCode field when the outcome arrives, so it reports whatever code
				// the latest pay call stored.
				AppActivity.buySuccess(payCode);
			}

			@Override
			public void payCancal()
			{
				AppActivity.buyFaid(payCode);
			}

			@Override
			public void payFaild()
			{
				// Failure and cancel both report as a failed buy.
				AppActivity.buyFaid(payCode);
			}
		};
		Comtants.putMap(context);
		OtherClass.getInstance().init(context, activity);
	}

	/**
	 * Asks the player to confirm the item of payCode; an unknown code fails at once.
	 */
	public void pay(String code)
	{
		// Stored before the lookup, so even an unknown code is the one reported as failed.
		payCode = code;
		GuGameEntity item = Comtants.OurMap.get(code);
		if (item == null)
		{
			RenroNex.callback.payFaild();
			return;
		}
		// RenroNex.CpsTelecom reads this pending code when it pays, and then clears it.
		RenroNex.setBuyInfo(code);
		EgameDialog.EgameADM(mActivity, item.getGoodNames(), item.getAdmPrices());
	}

	public void onResume()
	{
		OtherClass.getInstance().onResume();
	}

	public void onPause()
	{
		OtherClass.getInstance().onPuase();
	}

	public void onDestroy()
	{
		OtherClass.getInstance().onDestroy();
	}

	public void Exit()
	{
		OtherClass.getInstance().otherExit(new RenroNexOtherExitCallback()
		{
			@Override
			public void GuGameExit()
			{
				// The activity closes only when the other SDK calls back to confirm the exit.
				mActivity.finish();
			}
		});
	}
}
