/*
 * Stand-in for the HiAnalytics service: events are not sent anywhere, they are logged under the
 * tag "HiAnalytics" as "eventId value".
 */
package com.hianalytics.android.v1;

import android.content.Context;
import android.util.Log;

public class HiAnalytics
{
	public static void onEvent(Context context, String eventId, String value)
	{
		Log.i("HiAnalytics", eventId + " " + value);
	}
}
