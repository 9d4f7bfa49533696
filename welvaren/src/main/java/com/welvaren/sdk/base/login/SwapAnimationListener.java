/*
 * Finishes a page slide in LoginManager. When the animation ends, the outgoing page is hidden,
 * then removed from manager.pageContainer on a later pass of the container's message queue, and
 * manager.animating is cleared.
 */
package com.welvaren.sdk.base.login;

import android.view.View;
import android.view.animation.Animation;

/** Ends a page slide: the page that left is taken out of the container. */
class SwapAnimationListener implements Animation.AnimationListener {
	final LoginManager manager;
	final View outView;
	final View inView;

	SwapAnimationListener(LoginManager manager, View outView, View inView) {
		this.manager = manager;
		this.outView = outView;
		this.inView = inView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		outView.setVisibility(View.GONE);
		if(manager.pageContainer != null) {
			// The removal is posted rather than done inside onAnimationEnd. The re-check skips a
			// view that was made visible again before the posted task ran, and it also skips
			// removal once the container is null.
			manager.pageContainer.post(new Runnable() {
				@Override
				public void run() {
					if(manager.pageContainer != null && outView.getVisibility() == View.GONE) {
						manager.pageContainer.removeView(outView);
					}
				}
			});
		}
		// This is cleared even when pageContainer is null, so a finished slide always releases the
		// animating flag.
		manager.animating = false;
	}
}
