/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxActivity (the engine is not part of this project).
 * It sets the view that onCreateView() returns and hands runOnGLThread work to that view's queue.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity
{
	private static Context sContext = null;
	private Cocos2dxGLSurfaceView mGLSurfaceView;

	public static Context getContext()
	{
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		sContext = this;
		mGLSurfaceView = onCreateView();
		setContentView(mGLSurfaceView);
	}

	public Cocos2dxGLSurfaceView onCreateView()
	{
		return new Cocos2dxGLSurfaceView(this);
	}

	public void runOnGLThread(final Runnable runnable)
	{
		mGLSurfaceView.queueEvent(runnable);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
}
