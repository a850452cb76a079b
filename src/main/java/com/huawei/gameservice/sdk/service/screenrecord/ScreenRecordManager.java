/*
 * Singleton client for a screen-record service in another app, reached over AIDL. init binds to
 * the service, or re-runs the remote init when already bound and connected.
 * RecordServiceConnection and RemoteRecordCallback are built with this manager, and
 * dispatchComplete and dispatchError forward their events to the listener set with setCallback.
 * startVideo and stopVideo refuse to run until inited is true, which this class itself only ever
 * clears. They move state between Stoped and Started and return the remote result code, or -1 when
 * a precondition fails or the remote call throws.
 */
package com.huawei.gameservice.sdk.service.screenrecord;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.huawei.gamebox.plugin.screenrecord.aidl.IScreenRecordCallback;
import com.huawei.gamebox.plugin.screenrecord.aidl.IScreenRecordService;
import com.huawei.gameservice.sdk.manager.VideoDefinition;
import com.huawei.gameservice.sdk.util.LogUtil;

public class ScreenRecordManager
{
  static final String TAG = ScreenRecordManager.class.getSimpleName();
  /**
   * volatile makes the double-checked locking in getInstance publish a fully constructed instance
   * to other threads.
   */
  private static volatile ScreenRecordManager instance;
  private Context appContext;
  /**
   * Holds the result of bindService; init checks it to choose between binding and re-initialising.
   */
  boolean bound;
  ScreenRecordListener callback;
  IScreenRecordService remoteService;
  boolean inited = false;
  /**
   * stopVideo also accepts Paused, although this class never sets that state.
   */
  RecordState state = RecordState.Stoped;
  /**
   * Both helpers hold this manager so remote and connection events can reach its fields and
   * listener.
   */
  private IScreenRecordCallback remoteCallback = new RemoteRecordCallback(this);
  private ServiceConnection serviceConnection = new RecordServiceConnection(this);

  public static ScreenRecordManager getInstance()
  {
    if (instance == null)
      synchronized (ScreenRecordManager.class)
      {
        // The second check inside the lock stops two racing threads from each creating an
        // instance.
        if (instance == null)
        {
          instance = new ScreenRecordManager();
        }
      }
    return instance;
  }

  private void notifyError(int code, String message)
  {
    if (this.callback != null)
    {
      this.callback.onError(code, message);
    }
  }

  static void dispatchComplete(ScreenRecordManager manager)
  {
    if (manager.callback != null)
    {
      manager.callback.onComplete();
    }
  }

  static void dispatchError(ScreenRecordManager manager, int code, String message)
  {
    manager.notifyError(code, message);
  }

  final void initRemote()
  {
    try
    {
      // Registers remoteCallback with the service; both kinds of exception are only logged, so
      // init gives the caller no failure signal.
      this.remoteService.init(false, this.remoteCallback);
    }
    catch (RemoteException remoteException)
    {
      LogUtil.e(TAG, "remote call error:", remoteException);
    }
    catch (Exception exception)
    {
      LogUtil.e(TAG, "init AIDL service exception:", exception);
    }
  }

  public final int startVideo(VideoDefinition definition, String packageName)
  {
    // Stays -1 if the remote call throws, so a RemoteException counts as a failed start.
    int result = -1;
    LogUtil.i(TAG, "start video");
    if (!this.inited)
    {
      LogUtil.d(TAG, "start video failed, due to service not inited or inited failed");
      return -1;
    }
    // Starting is allowed only from Stoped; a Started or Paused recording returns -1.
    if (this.state != RecordState.Stoped)
    {
      LogUtil.w(TAG, "start video failed, due to video has started");
      return -1;
    }
    try
    {
      result = this.remoteService.startVideo(definition.getValue(), packageName);
    }
    catch (RemoteException remoteException)
    {
      LogUtil.e(TAG, "remote call error:", remoteException);
    }
    // On a non-zero code the state stays unchanged and the code is passed back to the caller.
    if (result != 0)
    {
      LogUtil.w(TAG, "start video failed, with error code:" + result);
      return result;
    }
    this.state = RecordState.Started;
    LogUtil.i(TAG, "start video successful");
    return result;
  }

  public final String getErrorMsg(int code)
  {
    String message = null;
    // Returns null when no service is connected or the remote call fails.
    if (this.remoteService != null)
    {
      try
      {
        message = this.remoteService.getErrorMsg(code);
      }
      catch (RemoteException remoteException)
      {
        LogUtil.e(TAG, "getErrorMsg, remote call error:", remoteException);
      }
    }
    return message;
  }

  public final void init(Context context)
  {
    LogUtil.d(TAG, "begin init screen video service");
    if (context == null)
    {
      LogUtil.e(TAG, "context cannot be null");
      notifyError(-1, null);
      return;
    }
    // The application context is used so the binding is not tied to the calling activity's
    // lifetime.
    this.appContext = context.getApplicationContext();
    // Rebinding is skipped only when the manager is bound and the service object is set.
    if ((this.bound) && (this.remoteService != null))
    {
      LogUtil.d(TAG, "start to init remote service");
      initRemote();
    }
    else
    {
      LogUtil.d(TAG, "start to bind service");
      Intent intent = new Intent("com.huawei.appmarket.SCREEN_RECORD_SERVICE");
      intent.setPackage("com.huawei.gamebox");
      // Naming the package makes the intent explicit, which bindService requires on newer Android
      // versions; BIND_AUTO_CREATE starts the service if needed.
      this.bound = this.appContext.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
      LogUtil.d(TAG, "bind service result:" + this.bound);
    }
    // On the re-init path bound is already true, so this branch fires only when a fresh
    // bindService call returned false.
    if (!this.bound)
    {
      LogUtil.e(TAG, "init screen video service failed, caused by binding service failed");
      this.inited = false;
      notifyError(-1, null);
    }
  }

  public final void setCallback(ScreenRecordListener listener)
  {
    this.callback = listener;
  }

  public final RecordState getState()
  {
    return this.state;
  }

  public final int stopVideo()
  {
    int result = -1;
    LogUtil.d(TAG, "stop video");
    if (this.inited)
    {
      // Stopping is allowed from Started or Paused; any other state returns -1.
      if ((this.state != RecordState.Started) && (this.state != RecordState.Paused))
      {
        LogUtil.w(TAG, "stop video failed, due to video not stated or paused");
      }
      else
      {
        try
        {
          result = this.remoteService.stopVideo();
        }
        catch (RemoteException remoteException)
        {
          LogUtil.e(TAG, "remote call error:", remoteException);
        }
        // A failed stop leaves state unchanged, so the caller can call stopVideo again.
        if (result != 0)
        {
          LogUtil.e(TAG, "stop video failed, with error code:" + result);
        }
        else
        {
          this.state = RecordState.Stoped;
          LogUtil.i(TAG, "stop video successful");
        }
      }
    }
    return result;
  }
}
