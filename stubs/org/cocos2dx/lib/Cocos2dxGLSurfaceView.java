/*
 * Stand-in for the Cocos2d-x engine's GL view (no renderer is part of this project). Its event
 * queue stands for the GL thread: queued work runs in order on the main looper.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View
{
	private static Cocos2dxGLSurfaceView mCocos2dxGLSurfaceView;
	private final Handler mGLQueue = new Handler(Looper.getMainLooper());
	private int[] mEGLConfig;

	public Cocos2dxGLSurfaceView(Context context)
	{
		super(context);
		mCocos2dxGLSurfaceView = this;
	}

	public static Cocos2dxGLSurfaceView getInstance()
	{
		return mCocos2dxGLSurfaceView;
	}

	/**
	 * Stores only; GLSurfaceView picks an EGL config from these.
	 */
	public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize)
	{
		mEGLConfig = new int[] {redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize};
	}

	public int[] getEGLConfig()
	{
		return mEGLConfig;
	}

	public void queueEvent(Runnable runnable)
	{
		mGLQueue.post(runnable);
	}
}
