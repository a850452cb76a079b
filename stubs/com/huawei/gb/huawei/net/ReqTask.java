/*
 * Stand-in for the Huawei demo's request task: fetches the url on a worker thread (posting the
 * params, when given, as the body) and hands the body, or null on any failure, to the delegate on
 * the main thread.
 */
package com.huawei.gb.huawei.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ReqTask
{
	public interface Delegate
	{
		void execute(String result);
	}

	private final Delegate delegate;
	private final Object params;
	private final String url;

	public ReqTask(Delegate delegate, Object params, String url)
	{
		this.delegate = delegate;
		this.params = params;
		this.url = url;
	}

	public void execute()
	{
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread()
		{
			@Override
			public void run()
			{
				final String result = fetch();
				main.post(new Runnable()
				{
					@Override
					public void run()
					{
						delegate.execute(result);
					}
				});
			}
		}.start();
	}

	private String fetch()
	{
		try
		{
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			if (params != null)
			{
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(params.toString().getBytes("UTF-8"));
				out.close();
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) > 0;)
			{
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		}
		catch (Exception e)
		{
			Log.e("ReqTask", "request failed: " + url + " " + e);
			return null;
		}
	}
}
