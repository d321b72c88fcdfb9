/*
 * Adapter that leaves the start and repeat callbacks empty, so concrete subclasses need to
 * implement only onAnimationEnd.
 */
package com.fenvivio.ump.pc.foldcell;

import android.view.animation.Animation;

public abstract class AnimationEndListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
