/*
 * Draws one round dot per ViewPager page in a horizontally scrolling row and highlights the dot of
 * the current page. setViewPager rebuilds the row from the adapter's page count and registers this
 * view as the pager's page-change listener. From then on, both onPageSelected and taps on a dot go
 * through check. check first shrinks and deselects every dot via clearCheck, then doubles the
 * chosen dot, marks it selected, scrolls to it and plays the slide animation. The dot size in
 * pixels is fixed once in prepare and shared by all of these steps.
 */
package com.fenvivio.ump.pc.widgets;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.fenvivio.ump.pc.R;

public class CirclePageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final Context mContext;
    /**
     * Side of an unselected dot in dp; prepare turns it into pixels, and a selected dot is drawn
     * at twice this size.
     */
    private final int RADIUS_IN_DP = 8;
    private int _radius;
    private int density;
    Animation animationSlideRight;
    private LinearLayout childView;

    public CirclePageIndicator(Context context) {
        super(context);
        mContext = context;
        prepare();
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        prepare();
    }

    private void prepare() {
        // Create a LinearLayout in which to add the ImageViews
        childView = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams_childView = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        childView.setLayoutParams(layoutParams_childView);
        childView.setOrientation(LinearLayout.HORIZONTAL);
        childView.setGravity(Gravity.CENTER);
        childView.setPadding(5, 5, 5, 5);
        // The density is truncated to a whole number and kept at 1 or more, so an 8 dp dot becomes
        // 16 px at density 2.625 and 8 px at density 0.75.
        density = Math.max(1, (int) (mContext.getResources().getDisplayMetrics().density));
        _radius = RADIUS_IN_DP * density;
        animationSlideRight = AnimationUtils.loadAnimation(mContext, R.anim.slide_right);
        // The container is still empty here, so this loop resets nothing; it only has an effect
        // once setViewPager has filled the row.
        clearCheck();
    }

    public void setViewPager(final ViewPager viewPager) {
        // Remove all the children from its parent
        removeAllViews();

        if (childView != null) {
            childView.removeAllViews();
        }

        // Create a LinearLayout in which to add the ImageViews
        childView = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams_childView = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        childView.setLayoutParams(layoutParams_childView);
        childView.setOrientation(LinearLayout.HORIZONTAL);
        childView.setGravity(Gravity.CENTER);
        childView.setPadding(5, 5, 5, 5);

        // One dot per adapter page; with zero pages the row stays empty and the final check finds
        // no dot to select.
        int totalChilds = viewPager.getAdapter().getCount();

        // Create the ImageViews needed to show the page indicators
        for (int i = 0; i < totalChilds; i++) {
            int radius;
            ImageView indicator = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(radius = _radius, radius);
            params.setMargins(3, 3, 3, 3);
            indicator.setLayoutParams(params);
            // The page index is stored as both id and tag, and the click handler reads it back
            // from the tag.
            indicator.setId(i);
            indicator.setTag(i);
            indicator.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = (int) v.getTag();
                    // A tap only moves the highlight; nothing here changes the ViewPager's current
                    // page.
                    check(i);
                }
            });

            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_selected}, getResources().getDrawable(R.drawable.grad_indicator_selected_bg));
            drawable.addState(new int[]{-android.R.attr.state_selected}, getResources().getDrawable(R.drawable.grad_indicator_unselected_bg));
            // StateListDrawable uses the first entry whose states match, and the empty set matches
            // any state, so this fallback has to stay last.
            drawable.addState(new int[]{}, getResources().getDrawable(R.drawable.grad_indicator_unselected_bg));
            indicator.setImageDrawable(drawable);

            indicator.setSelected(false);

            // Add the ImageView to the container
            childView.addView(indicator);
        }
        // Remove all the child
        removeAllViews();

        // Add the new LinearLayout to this view
        addView(childView);

        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
        }

        if (null == viewPager.getAdapter()) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        // Set the listener for when the user scrolls between pages
        viewPager.setOnPageChangeListener(this);

        // Invalidate the whole view
        invalidate();

        // Perform the click on current item through current item index
        check(viewPager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        // Perform the click action through viewPage position
        check(position);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * Perform the click action for a {@link ImageView} at the specific index
     *
     * @param index the index of the target imageView
     */
    private void check(int index) {
        // Select View
        clearCheck();
        // getChildAt returns null for an index outside the row; in that case every dot stays
        // unselected.
        ImageView sView = (ImageView) childView.getChildAt(index);
        if (sView != null) {
            sView.setSelected(true);
            int radius;
            // With an 8 dp dot at density 2, the selected dot becomes 32 by 32 px while the others
            // stay 16 by 16.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((radius = _radius) * 2, radius
                    * 2);
            params.setMargins(3, 3, 3, 3);
            sView.setLayoutParams(params);
            sView.invalidate();
            int scrollPos = sView.getLeft();
            int leftIncrement = getPaddingLeft();
            // For every dot after the first, the scroll target is moved left by this view's left
            // padding plus the 3 px margin; the first dot scrolls to its own left edge.
            if (index > 0) {
                scrollPos = scrollPos - leftIncrement - 3;
            }
            smoothScrollTo(scrollPos, sView.getTop());
            sView.startAnimation(animationSlideRight);
        }
        childView.invalidate();
        invalidate();
    }

    private void clearCheck() {
        int totalChild = childView.getChildCount();
        for (int i = 0; i < totalChild; i++) {
            // The cast relies on every child being an ImageView, which holds for the row built in
            // setViewPager.
            ImageView sView = (ImageView) childView.getChildAt(i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(_radius, _radius);
            params.setMargins(3, 3, 3, 3);
            sView.setLayoutParams(params);
            sView.setSelected(false);
        }
    }

}
