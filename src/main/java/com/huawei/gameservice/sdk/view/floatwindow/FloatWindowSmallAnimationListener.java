/*
 * Animation callback for the small float window. When the half-hide animation ends, it shows the
 * half-hidden icon, hides the full icon and tells the view the animation is over.
 */
package com.huawei.gameservice.sdk.view.floatwindow;

import android.view.View;
import android.view.animation.Animation;

final class FloatWindowSmallAnimationListener extends
		FloatWindowAnimationBase {
	private FloatWindowSmallViewHolder holder;

	FloatWindowSmallAnimationListener(FloatWindowSmallViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// With a null holder the end of the animation changes nothing.
		if (holder != null) {
			holder.smallView.halfHideIcon
					.setVisibility(View.VISIBLE);
			holder.smallView.smallIcon
					.setVisibility(View.GONE);
			// Called after both visibility changes, so the view sees its final half-hidden state.
			holder.smallView.onHalfHideAnimationEnd();
		}
	}
}
