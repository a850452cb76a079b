package com.huawei.gameservice.sdk.view.floatwindow;

import android.view.animation.Animation;

/**
 * Base of the buoy's animation listeners.
 */
abstract class FloatWindowAnimationBase implements Animation.AnimationListener {
}
