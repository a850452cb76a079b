/*
 * Worker thread that loads one bitmap for a WebImageView and hands it to the view's handler as
 * message 0, so the bitmap is set on the handler's thread.
 */
package com.huawei.gameservice.sdk.view.floatwindow;

import android.graphics.Bitmap;
import android.os.Message;

import com.huawei.gameservice.sdk.util.ImageLoader;

final class ImageLoadThread extends Thread
{
	private WebImageView imageView;
	private String imageUrl;
	
	ImageLoadThread(WebImageView imageView, String imageUrl)
	{
		this.imageView = imageView;
		this.imageUrl = imageUrl;
	}
	
	@Override
	public final void run()
	{
		// The view's image id is read at run time, so a setImage call made after the thread
		// started changes which id is used.
		Bitmap bitmap = ImageLoader.loadBitmap(imageView.mImageId, imageUrl);
		// When nothing loads, no message is sent and the view keeps whatever image it already
		// showed.
		if (bitmap != null)
		{
			Message message = new Message();
			message.what = 0;
			message.obj = bitmap;
			imageView.mHandler.sendMessage(message);
		}
	}
}
