/*
 * Receives error codes and completion notices from ScreenRecordManager.
 */
package com.huawei.gameservice.sdk.service.screenrecord;

public interface ScreenRecordListener
{
  public abstract void onError(int code, String message);

  public abstract void onComplete();
}
