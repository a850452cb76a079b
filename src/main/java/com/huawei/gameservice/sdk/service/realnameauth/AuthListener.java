package com.huawei.gameservice.sdk.service.realnameauth;

public abstract interface AuthListener
{
  public static final int AUTH_RESULT_FAILED = 2;
  public static final int AUTH_RESULT_SUCCESFULL = 0;
  public static final int AUTH_RESULT_SUCCESFULL_UNDER_AGE = 1;
  public static final int AUTH_RESULT_UNKNOWN = 3;
  public static final int UPDATE_RESULT_CANCEL = 5;
  public static final int UPDATE_RESULT_SUBMIT_SUCCESFULL = 4;

  public abstract void onCheckResult(int result);

  public abstract void onUpdateResult(int result);
}
