/*
 * A MessageListener that discards every result, for calls whose reply is not needed.
 */
package com.huawei.gameservice.sdk.service.realnameauth;

import com.huawei.gameservice.sdk.manager.listener.MessageListener;

final class NoOpCallback
  implements MessageListener
{
  @Override
  public final void onResult(int code, String message)
  {
  }
}
