package com.huawei.gameservice.sdk.model;

/**
 * A user message: its type (0: game coupon) and text.
 */
public class MsgInfo extends JsonBean {
    /**
     * Filled from "msgType"; a fractional JSON number is cut down to an int.
     */
    public int msgType_;

    public String msg_;
}
