/*
 * Stand-in for the Huawei pay demo's RSA check: verifies a Base64 SHA256withRSA signature of the
 * UTF-8 content against a Base64 X.509 public key. Any failure is a failed check.
 */
package com.android.huawei.pay.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class Rsa
{
	public static boolean doCheck(String content, String sign, String publicKey)
	{
		try
		{
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA256WithRSA");
			signature.initVerify(key);
			signature.update(content.getBytes("UTF-8"));
			return signature.verify(Base64.decode(sign, Base64.DEFAULT));
		}
		catch (Exception e)
		{
			return false;
		}
	}
}
