/*
 * Runnable that clears the busy flag on the trackpad's controller, starts the cursor animation on
 * the controller's target MousePadView, and attaches a CursorAnimationListener to that new
 * animation.
 */
package com.fenvoro.mousepad;

import unnamed.BillingEventDispatcher;

public final class MousePadAnimationTask implements Runnable
{
    public final TrackpadView trackpad;

    public MousePadAnimationTask(TrackpadView trackpad)
    {
        this.trackpad = trackpad;
    }

    @Override
    public final void run()
    {
        // dispatcher.target is the MousePadView that created this controller.
        BillingEventDispatcher dispatcher = trackpad.mousePadController;
        dispatcher.busy = false;
        MousePadView view = (MousePadView) dispatcher.target;
        MousePadView.startCursorAnimation(view);
        // This must come after startCursorAnimation, because that call creates the mouseAnimation
        // this listener attaches to.
        view.mouseAnimation.setAnimationListener(new CursorAnimationListener(dispatcher));
    }
}
