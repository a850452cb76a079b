/*
 * Decodes an image asset and returns a nine-patch drawable when the decoded bitmap carries a valid
 * nine-patch chunk, or a plain bitmap drawable otherwise.
 */
package com.renronex.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Drawables from image assets: a nine-patch when the image has its chunk, else a plain bitmap.
 */
public class NinePatchUtils
{
	public static Drawable decodeDrawableFromAsset(Context context, String asset) throws IOException
	{
		// Throws IOException when the asset does not exist.
		InputStream in = context.getAssets().open(asset);
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		in.close();
		byte[] chunk = bitmap.getNinePatchChunk();
		// Only a compiled nine-patch keeps its chunk after decoding; any other image has none and
		// takes the plain path.
		if (chunk != null && NinePatch.isNinePatchChunk(chunk))
		{
			// An empty Rect means no padding is given to the drawable.
			return new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), asset);
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}
}
