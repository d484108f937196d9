/*
 * Global-layout listener that unregisters itself from the control layout's tree observer on the
 * first layout it sees, so it runs once, and then calls iv() on the owning control view.
 */
package com.fenvoro.lemonade;

import android.view.ViewTreeObserver;

final class PuffinMediaPlayerControlView$1 implements
    ViewTreeObserver.OnGlobalLayoutListener
{
    final PuffinMediaPlayerControlView this$0;

    PuffinMediaPlayerControlView$1(PuffinMediaPlayerControlView mediaplayercontrolview)
    {
        this$0 = mediaplayercontrolview;
    }

    @Override
    public final void onGlobalLayout()
    {
        this$0.controlLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this$0.iv();
    }
}
