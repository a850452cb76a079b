package com.huawei.gameservice.sdk.api;

import java.util.Map;

/**
 * The pay result with the GameBox's answer fields.
 */
public class PayResult extends Result {
    @SuppressWarnings("rawtypes")
    private Map resultMap;

    @SuppressWarnings("rawtypes")
    public PayResult(int rtnCode, Map resultMap) {
        super(rtnCode);
        this.resultMap = resultMap;
    }

    @SuppressWarnings("unchecked")
    public Map<String, String> getResultMap() {
        return resultMap;
    }
}
