/*
 * Adapts a ViewFlipper to the indicator adapter interface: the page count is the flipper's child
 * count, and selecting an item switches the displayed child. When each in-animation ends, the
 * newly shown child's index goes to the registered page-change listener as a selected page.
 */
package com.viewpagerindicator.ext;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.widget.ViewFlipper;

/**
 * 构造ViewFlipper的管理Adapter
 *
 * @see {@link IIndicatorAdapter}
 */
public class AdpViewFlipper implements IIndicatorAdapter<ViewFlipper> {

    private ViewFlipper view;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public AdpViewFlipper(ViewFlipper view) {
        this.view = view;
        // The flipper must have an in-animation set before construction. Setting this listener
        // replaces any listener already on that animation.
        this.view.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The listener stays null until setOnPageChangeListener is called, so earlier
                // transitions go unreported.
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(AdpViewFlipper.this.view.getDisplayedChild());
                }
            }
        });
    }

    @Override
    public int getCount() {
        return view.getChildCount();
    }

    @Override
    public void setCurrentItem(int position) {
        view.setDisplayedChild(position);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }
}
