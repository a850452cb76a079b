package com.renronex.psdk;

import android.app.Activity;
import android.util.Log;

import com.renronex.core.Comtants;
import com.renronex.core.GuGameEntity;
import com.renronex.othersdk.OtherClass;
import com.renronex.othersdk.RenroNexOtherCallback;
import com.renronex.psdk.callback.RenroNexCallback;

/**
 * The game's pay layer state: the pending buy, the callback its outcome goes to, and the
 * switches of the statistics and of the other SDK.
 */
public class RenroNex
{
	/** Pays go through the other SDK (OtherClass), with the items' otherPrice. */
	public static boolean otherSdkKong = true;

	/** 1: Umeng statistics are reported. */
	public static int u1 = 0;

	/** The last level reported. */
	public static int youpass = 0;

	public static boolean guanggao = false;

	public static boolean zantingtongji = false;

	public static Activity mActivity;

	public static RenroNexCallback callback;

	/** The pay code waiting for the player's confirm, or null. */
	private static String buyCode = null;

	/**
	 * payClass.pay sets this only after the code is found in Comtants.OurMap.
	 */
	public static void setBuyInfo(String payCode)
	{
		buyCode = payCode;
	}

	/**
	 * Clears the pending buy.
	 */
	public static void setBuyInfo()
	{
		buyCode = null;
	}

	/**
	 * Pays the pending item through the other SDK, at its otherPrice in yuan.
	 */
	public static void CpsTelecom()
	{
		// The code is read and cleared before paying, so a second call without a new buy fails.
		GuGameEntity item = buyCode == null ? null : Comtants.OurMap.get(buyCode);
		setBuyInfo();
		if (item == null)
		{
			// callback must already be set by payClass.init, and the same applies to the calls
			// below.
			callback.payFaild();
			return;
		}
		// Outcomes are forwarded unchanged; the failure message is only logged.
		OtherClass.getInstance().pay(item.getGoodNames(), item.getOtherPrice(), new RenroNexOtherCallback()
		{
			@Override
			public void paySusses()
			{
				callback.paySusses();
			}

			@Override
			public void payFaild(String msg)
			{
				Log.i("RenroNex", "pay failed: " + msg);
				callback.payFaild();
			}

			@Override
			public void payCancal()
			{
				callback.payCancal();
			}
		});
	}
}
