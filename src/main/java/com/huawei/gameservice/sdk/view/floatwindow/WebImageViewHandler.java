/*
 * Handler that sets the bitmap carried by message 0 on its WebImageView; other messages are
 * ignored.
 */
package com.huawei.gameservice.sdk.view.floatwindow;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class WebImageViewHandler extends Handler
{
	private WebImageView imageView;
	
	WebImageViewHandler(WebImageView imageView)
    {
        this.imageView = imageView;
    }
	
	@Override
	public final void handleMessage(Message msg)
	{
		// Message 0 comes from ImageLoadThread, with the Bitmap in obj.
		if (msg.what == 0)
		{
			imageView.setImageBitmap((Bitmap) msg.obj);
		}
	}
}
