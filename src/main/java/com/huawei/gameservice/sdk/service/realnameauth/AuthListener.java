/*
 * Callback contract for real-name checks: onCheckResult receives one of the AUTH_RESULT codes and
 * onUpdateResult one of the UPDATE_RESULT codes.
 */
package com.huawei.gameservice.sdk.service.realnameauth;

public interface AuthListener
{
  public static final int AUTH_RESULT_FAILED = 2;
  public static final int AUTH_RESULT_SUCCESFULL = 0;
  public static final int AUTH_RESULT_SUCCESFULL_UNDER_AGE = 1;
  public static final int AUTH_RESULT_UNKNOWN = 3;
  public static final int UPDATE_RESULT_CANCEL = 5;
  public static final int UPDATE_RESULT_SUBMIT_SUCCESFULL = 4;

  public void onCheckResult(int result);

  public void onUpdateResult(int result);
}
