/*
 * Classifies the device's current GSM cell by its location area code (LAC). It returns 1 when the
 * LAC appears in a table read from the asset "d_cell.png", 0 when the operator code starts with
 * 46001 or 46003 or the LAC is not in the table, and -1 when there is no usable GSM location or
 * any step throws. The table is read once into a static buffer and reused on later calls.
 */
package com.renronex.core;

import android.app.Activity;
import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import java.io.InputStream;

public class CheckLacTool
{
	public static int isGoodLac(Activity act)
	{
		TelephonyManager mTelephonyManager = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
		try
		{
			String operator = mTelephonyManager.getNetworkOperator();
			// The operator check comes first, so these operators return 0 without any cell lookup.
			if (operator.startsWith("46001") || operator.startsWith("46003"))
			{
				Log.d("CellLac", "not cm ");
				return 0;
			}
			try
			{
				CellLocation cellLoc = mTelephonyManager.getCellLocation();
				
				if (cellLoc instanceof GsmCellLocation)
				{
					// The cell location is queried a second time here, so this value may differ
					// from the one the instanceof check tested.
					GsmCellLocation location = (GsmCellLocation) mTelephonyManager.getCellLocation();
					
					if (location == null)
					{
						Log.d("CellLac", "location null ");
						return -1;
					}
					int lac = location.getLac();
					// A LAC below 1 counts as not found, so the zero entries in an unfilled table
					// can never match.
					if (lac < 1)
					{
						Log.d("CellLac", "lac not  found ");
						return -1;
					}
					boolean iscm = false;
					
					if (readByte == null)
					{
						// 29580 bytes hold 9860 entries of 3 bytes each.
						readByte = new byte[29580];
						InputStream is = act.getResources().getAssets().open("d_cell.png");
						int offset = 0;
						for (;;)
						{
							// Reads until the stream ends or the buffer is full; when the buffer
							// is full, the requested length is 0, so read returns 0 and the loop
							// stops.
							int count = is.read(readByte, offset, readByte.length - offset);
							if (count <= 0)
							{
								break;
							}
							offset += count;
						}
						is.close();
					}
					
					// the table holds LAC values as 3-byte big-endian entries
					for (int i = 0; i < readByte.length / 3; i++)
					{
						int a = readByte[i * 3] & 0xFF;
						int b = readByte[i * 3 + 1] & 0xFF;
						int c = readByte[i * 3 + 2] & 0xFF;
						// Big-endian combination; for example, bytes 0x00, 0x12, 0x34 give 18 ×
						// 256 + 52 = 4660.
						int entry = a * 256 * 256 + b * 256 + c;
						if (entry == lac)
						{
							iscm = true;
							Log.d("CellLac", "found " + lac);
							break;
						}
					}
					
					if (iscm)
					{
						return 1;
					}
					else
					{
						Log.d("CellLac", "not found cm " + lac + " " + location.getCid());
						return 0;
					}
					
				}
				else
				{
					return -1;
				}
				
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}
			return -1;
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		
		return -1;
	}
	
	/**
	 * Shared by all calls; it is null only until the first table load starts.
	 */
	private static byte[] readByte = null;
	
}
