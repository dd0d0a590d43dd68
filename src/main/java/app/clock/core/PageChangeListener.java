/*
 * Ties ViewPager dragging to AppTracker for GXmkKsORiActivity. Only the scroll-state callback
 * acts; the scroll and selection callbacks are empty. The tracker is fetched through getInstance
 * on every state change instead of being kept in a field.
 */
package app.clock.core;

import android.support.v4.view.ViewPager;

import app.theme.fresh.macarons.eskimoiceberg.GXmkKsORiActivity;

public  class PageChangeListener implements ViewPager.OnPageChangeListener {
    final GXmkKsORiActivity activity;

    public PageChangeListener(GXmkKsORiActivity ctx) {
        activity = ctx;
    }
    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        // Dragging pauses tracking and settling resumes it. Idle does nothing.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            AppTracker.getInstance(activity.getApplicationContext()).pauseTracking();
        } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
            AppTracker.getInstance(activity.getApplicationContext()).resumeTracking();
        }
    }
}
