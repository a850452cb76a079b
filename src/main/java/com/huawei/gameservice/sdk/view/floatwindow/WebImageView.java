/*
 * Image view that shows a cached copy of an image at once, when one exists, and then starts a
 * background load of the web version. ImageLoadThread posts the result to mHandler, which sets the
 * bitmap. A later result therefore replaces the cached image.
 */
package com.huawei.gameservice.sdk.view.floatwindow;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.huawei.gameservice.sdk.manager.LocalStorageManager;
import com.huawei.gameservice.sdk.util.ImageLoader;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.StringUtil;

public class WebImageView extends ImageView
{
	private static final String TAG = WebImageView.class.getSimpleName();

	/**
	 * Read by ImageLoadThread as the key for loading.
	 */
	String mImageId;

	/**
	 * Created while the view is constructed, so results are delivered on the constructing thread's
	 * Looper.
	 */
	Handler mHandler = new WebImageViewHandler(this);

	public WebImageView(Context context)
	{
		super(context);
	}

	public WebImageView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public WebImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	private void setWebImage(String webUrl)
	{
		// A null or empty URL (as StringUtil judges it) starts no thread, so only the cached
		// image, if any, is shown.
		if (StringUtil.isNull(webUrl))
		{
			return;
		}
		
		new ImageLoadThread(this, webUrl).start();
	}
	
	/**
	 * The cache lookup runs before the download starts. If both succeed, the image is set twice:
	 * cached first, downloaded second.
	 */
	public void setImage(String mImageId, String webUrl)
	{
		this.mImageId = mImageId;
		
		String cachedImage = LocalStorageManager.getInstance().getCachedImage(this.mImageId);
		if (cachedImage != null)
		{
			LogUtil.d(TAG, "show the tab icon from cache image data, image id:"
					+ this.mImageId + ", bitmap:" + cachedImage);
			setImageBitmap(ImageLoader.decodeBitmap(cachedImage));
		}
		
		setWebImage(webUrl);
	}
}
