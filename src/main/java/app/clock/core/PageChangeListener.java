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
    public void onPageSelected(final int value) {
    }

    @Override
    public void onPageScrollStateChanged(final int value) {
        // Value 1 pauses tracking and 2 resumes it. Other values do nothing.
        if (value == 1) {
            AppTracker.getInstance(activity.getApplicationContext()).pauseTracking();
        } else if (value == 2) {
            AppTracker.getInstance(activity.getApplicationContext()).resumeTracking();
        }
    }
}
