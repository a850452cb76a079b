package com.renronex.core;

import android.app.Application;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * The MD5 of the app's signing certificate, in lower-case hex ("" when it cannot be read).
 */
public class MD5
{
	public static String getSign(Application app)
	{
		try
		{
			Signature[] signatures = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			// Only the first signature is hashed, even when the app has more than one signer.
			byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
			StringBuilder hex = new StringBuilder();
			for (byte b : digest)
			{
				// & 0xFF maps a negative byte to 0-255, so -1 gives "ff".
				hex.append(String.format("%02x", b & 0xFF));
			}
			return hex.toString();
		}
		catch (Exception e)
		{
			// Any failure gives "", never null.
			return "";
		}
	}
}
