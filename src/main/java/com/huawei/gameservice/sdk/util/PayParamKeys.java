package com.huawei.gameservice.sdk.util;

/**
 * The pay params that must be present, as non-empty Strings, before a pay starts.
 */
public final class PayParamKeys {
    /**
     * Key names of the pay order map; sign is among them, so each order must carry its signature.
     */
    public static final String[] requiredKeys = {"applicationID", "userID", "userName", "amount", "productName",
        "productDesc", "requestId", "sign"};

    private PayParamKeys() {
    }
}
