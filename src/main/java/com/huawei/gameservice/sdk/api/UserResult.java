package com.huawei.gameservice.sdk.api;

/**
 * The login result.
 */
public class UserResult extends Result {
    public String gameAuthSign;

    public Integer isAuth;

    public Integer isChange;

    public String ts;

    public String playerId;

    public String displayName;

    public UserResult(int rtnCode) {
        super(rtnCode);
    }

    @Override
    public String toString() {
        return "UserResult[rtnCode=" + rtnCode + ", playerId=" + playerId + ", displayName=" + displayName
            + ", isAuth=" + isAuth + ", isChange=" + isChange + ", ts=" + ts + "]";
    }
}
