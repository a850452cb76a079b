package com.huawei.gameservice.sdk.api;

/**
 * A result for the game: 0 success, 2 failed, 4 invalid params, 7 user agreement refused.
 */
public class Result {
    public int rtnCode;

    public Result(int rtnCode) {
        this.rtnCode = rtnCode;
    }

    @Override
    public String toString() {
        return "Result[rtnCode=" + rtnCode + "]";
    }
}
