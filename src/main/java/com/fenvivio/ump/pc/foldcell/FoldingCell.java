package com.fenvivio.ump.pc.foldcell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

/**
 * A list cell with two faces, declared as its two children in the layout: the first child is the
 * content (the unfolded face, with the details), the second is the title (the folded face). The
 * cell starts folded; toggle switches between the faces.
 */
public class FoldingCell extends RelativeLayout {

    private static final int ANIMATION_DURATION = 300;

    private boolean mUnfolded;

    public FoldingCell(Context context) {
        super(context);
    }

    public FoldingCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FoldingCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() >= 2) {
            getChildAt(0).setVisibility(GONE);
            getChildAt(1).setVisibility(VISIBLE);
        }
    }

    /**
     * Unfolds a folded cell and folds an unfolded one. With animate, the content face opens
     * downwards from the top, or closes upwards before the title face comes back.
     */
    public void toggle(boolean animate) {
        if (getChildCount() < 2) {
            return;
        }
        final View content = getChildAt(0);
        final View title = getChildAt(1);
        content.clearAnimation();
        mUnfolded = !mUnfolded;

        if (mUnfolded) {
            title.setVisibility(GONE);
            content.setVisibility(VISIBLE);
            if (animate) {
                content.startAnimation(createAnimation(0f, 1f));
            }
        } else if (animate) {
            Animation fold = createAnimation(1f, 0f);
            fold.setAnimationListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // A toggle during the animation has already unfolded the cell again.
                    if (!mUnfolded) {
                        content.setVisibility(GONE);
                        title.setVisibility(VISIBLE);
                    }
                }
            });
            content.startAnimation(fold);
        } else {
            content.setVisibility(GONE);
            title.setVisibility(VISIBLE);
        }
    }

    private Animation createAnimation(float fromY, float toY) {
        Animation animation = new ScaleAnimation(1f, 1f, fromY, toY);
        animation.setDuration(ANIMATION_DURATION);
        return animation;
    }
}
