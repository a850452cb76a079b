package com.huawei.gameservice.sdk.model;

/**
 * A red dot for the tab whose statKey is redName.
 */
public class RedInfo extends JsonBean {
    /**
     * Filled from "redName" and matched against a tab's statKey.
     */
    public String redName_;
}
