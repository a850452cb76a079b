/*
 * Holds a fixed reference to one small float view, for callbacks such as the half-hide animation
 * listener.
 */
package com.huawei.gameservice.sdk.view.floatwindow;

final class FloatWindowSmallViewHolder {
    final FloatWindowSmallView smallView;
    
    FloatWindowSmallViewHolder(FloatWindowSmallView smallView) {
        this.smallView = smallView;
    }
}
