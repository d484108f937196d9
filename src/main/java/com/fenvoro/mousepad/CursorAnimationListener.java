/*
 * Finishes a mouse pad cursor animation. When the animation ends, the animation view is removed
 * from the pad frame. Unless the controller is marked busy, the trackpad is then put into its
 * multi-touch drag state and the pad's animation reference is cleared.
 */
package com.fenvoro.mousepad;

import android.view.animation.Animation;

import unnamed.BillingEventDispatcher;

public final class CursorAnimationListener implements Animation.AnimationListener {
    public final BillingEventDispatcher controller;
    public CursorAnimationListener(BillingEventDispatcher controller) {
        this.controller = controller;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        BillingEventDispatcher billingEventDispatcher = this.controller;
        MousePadView padView = (MousePadView) billingEventDispatcher.target;
        padView.mousePadFrame.removeView(padView.mouseAnimationView);
        // TrackpadView sets busy when it cancels the animation for a click or a cursor move, and
        // in that case the trackpad keeps the state the gesture gave it.
        if (!billingEventDispatcher.busy) {
            MousePadView mousePadView = (MousePadView) billingEventDispatcher.target;
            final TrackpadView trackpadView = mousePadView.trackpad;
            // multiTouch true with touchMode 1 is the state TrackpadView treats as a drag. With
            // iconIsDefault false, the next unchanged-count move presses the left button and the
            // lift releases it.
            trackpadView.multiTouch = true;
            trackpadView.iconIsDefault = false;
            trackpadView.touchMode = 1;
            mousePadView.mouseAnimation = null;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
