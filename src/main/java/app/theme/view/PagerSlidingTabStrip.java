/*
 * Draws a scrollable row of text tabs, one per ViewPager page, with a colored bar under the
 * selected one. The styling setters only store values, and setViewPager reads them as it builds
 * the tabs, so they must be called first. Later changes don't reach existing tabs, except the
 * indicator color, which is read at every draw. Selection flows one way: a tab tap moves the
 * pager, the page-selected event updates currentPosition and redraws, and every page event is
 * passed on to the delegate.
 */
package app.theme.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The pager's titles as tabs, with an indicator under the selected one. A tap on a tab shows its
 * page; the pager's page events are handed on to the listener set here.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegate;
    private int currentPosition;
    private int tabPaddingLeft, tabPaddingRight, indicatorHeight;
    private int textSize;
    private ColorStateList textColor;
    private boolean shouldExpand;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab container to the strip's full width when the tabs are narrower, which
        // the equal weights of shouldExpand need.
        setFillViewport(true);
        // Scroll views skip onDraw by default; without this the indicator is never painted.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Left and right padding of each tab; the bottom padding is the indicator's height. */
    public void setTabPadding(int left, int right, int bottom) {
        tabPaddingLeft = left;
        tabPaddingRight = right;
        // One value serves as both the tabs' bottom padding and the bar's height, so the text sits
        // just above the bar.
        indicatorHeight = bottom;
    }

    public void setTextSize(int px) {
        textSize = px;
    }

    public void setTextColorStateList(int resId) {
        textColor = getResources().getColorStateList(resId);
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegate = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.addOnPageChangeListener(new PageListener());
        tabsContainer.removeAllViews();
        // The pager must already have an adapter. The tab count is fixed here, so a page added
        // later gets no tab until setViewPager runs again.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(tabPaddingLeft, 0, tabPaddingRight, indicatorHeight);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            if (textColor != null) {
                tab.setTextColor(textColor);
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // With shouldExpand, width 0 and weight 1 split the strip evenly: three tabs on a 480
            // px strip get 160 px each. Otherwise each tab fits its text and padding, and the row
            // may scroll.
            tabsContainer.addView(tab, shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Marks the page already showing at once, since the pager sends no page-selected event for
        // it.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        currentPosition = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt gives null for a position with no tab, such as before setViewPager or with an
        // empty adapter, so no bar is drawn then; otherwise the bar spans the tab's own edges.
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab != null) {
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (delegate != null) {
                delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            select(position);
            if (delegate != null) {
                delegate.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegate != null) {
                delegate.onPageScrollStateChanged(state);
            }
        }
    }
}
