/*
 * Draws one circle per page of the attached ViewPager's adapter in a horizontal row, filling the
 * current page's circle with a brighter paint and outlining every circle with a grey stroke.
 * setViewPager registers this view as the pager's page-change listener and reads its current item.
 * After that, onPageSelected keeps currentPage in step and redraws, while all three pager
 * callbacks are passed on to the optional listener. onMeasure and onDraw both read the page count
 * from the adapter on every call, so notifyDataSetChanged only has to trigger a new layout and
 * draw.
 */
package com.mobile.punjabpay.design;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

// Row of circles, one per ViewPager page, with the current page filled; forwards the pager's page events.
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;
    /**
     * Radius in pixels, 3 dp by default; circle centres are 3 * radius apart, which leaves a gap
     * of one radius between neighbouring circles.
     */
    private float radius;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Density converts dp to pixels, e.g. density 2 gives a radius of 6 px and a stroke width
        // of 2 px.
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(0x80FFFFFF);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
        strokePaint.setColor(0xFF888888);
        currentPaint.setStyle(Paint.Style.FILL);
        currentPaint.setColor(0xFFFFFFFF);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        // requestLayout is needed because the radius feeds the measured width and height;
        // invalidate alone would redraw at the old size.
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Returning early for the same pager keeps this view from being added as its listener
        // twice.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            // Detaching from the previous pager stops its page events from moving this indicator.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            currentPage = viewPager.getCurrentItem();
        }
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // The pager is attached first so that setCurrentItem also moves the new pager, not just
        // the highlight.
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager != null) {
            viewPager.setCurrentItem(item);
        }
        // currentPage is set even with no pager attached; a later setViewPager overwrites it with
        // the pager's current item.
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The highlight is updated and redrawn before the event is forwarded, so the forwarded
        // listener sees the indicator already on the new page.
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    private int getPageCount() {
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        // No pager or no adapter counts as zero pages, so onDraw draws nothing and onMeasure asks
        // only for padding, one circle height and the stroke.
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        float stroke = strokePaint.getStrokeWidth();
        // count circles of width 2r plus count - 1 gaps of r give (3 * count - 1) * r; e.g. 4
        // pages, radius 6, stroke 2 and no padding: 11 * 6 + 2 = 68 px. The stroke width covers
        // the half stroke drawn outside each end circle.
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + (count > 0 ? (3 * count - 1) * radius : 0) + stroke);
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * radius + stroke);
        // resolveSize lets an exact or at-most size from the parent override the desired size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float step = 3 * radius;
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Centres the row in the content area: the centres span (count - 1) * step. For example,
        // with a content width of 68, 4 pages and a step of 18, the span is 54, so the first
        // centre sits at 7 px past the left padding, one radius plus one half stroke.
        float startX = getPaddingLeft() + (contentWidth - (count - 1) * step) / 2f;
        float cy = getPaddingTop() + contentHeight / 2f;
        for (int i = 0; i < count; i++) {
            float cx = startX + i * step;
            // The fill is drawn first and the stroke on top, so every circle, current or not,
            // keeps its outline.
            canvas.drawCircle(cx, cy, radius, i == currentPage ? currentPaint : pagePaint);
            canvas.drawCircle(cx, cy, radius, strokePaint);
        }
    }
}
