/*
 * The host calls updatePinnedHeader with the first visible flat position. The list turns that
 * position into a group index, has the adapter rebind the header for that group, then measures the
 * header and lays it out at full width. dispatchDraw paints the header over the rows after the
 * list has drawn them. dispatchTouchEvent takes every touch that lands above the header's bottom
 * and passes only the lift to the adapter. The header appears only once a view is set, visibility
 * is on and a group is known.
 */
package com.jalmebex.ui.backup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * An expandable list that draws the header of the first visible group pinned at its top. The
 * header is bound and tapped through the adapter's SelectionCallback.
 */
public class ComputableOffsetPinnedHeaderListView extends ExpandableListView implements PinnedHeaderScrollable {
    private View header;
    private boolean headerVisible;
    /**
     * -1 while no group is known: before the first update, or when the position maps to no group.
     */
    private int headerGroup = -1;

    public ComputableOffsetPinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinnedHeaderView(View view) {
        header = view;
        requestLayout();
    }

    public void setPinnedHeaderVisible(boolean visible) {
        headerVisible = visible;
        invalidate();
    }

    private boolean isHeaderShown() {
        return header != null && headerVisible && headerGroup >= 0;
    }

    private SelectionCallback callback() {
        Object adapter = getExpandableListAdapter();
        return adapter instanceof SelectionCallback ? (SelectionCallback) adapter : null;
    }

    @Override
    public void updatePinnedHeader(int firstVisibleItem) {
        long packed = getExpandableListPosition(firstVisibleItem);
        // A flat position outside every group gives PACKED_POSITION_TYPE_NULL, which hides the
        // header.
        headerGroup = getPackedPositionType(packed) == PACKED_POSITION_TYPE_NULL ? -1 : getPackedPositionGroup(packed);
        refresh();
    }

    public void refresh() {
        SelectionCallback cb = callback();
        // Without a header, a group or an adapter that is a SelectionCallback, nothing is rebound,
        // but the list still redraws.
        if (header != null && headerGroup >= 0 && cb != null) {
            cb.onPinnedHeaderRefresh(header, headerGroup);
            // The header is never added as a child, so the list gives it no layout pass. It gets
            // the list's exact width here, and its content decides its height.
            header.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            header.layout(0, 0, getWidth(), header.getMeasuredHeight());
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (isHeaderShown()) {
            drawChild(canvas, header, getDrawingTime());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isHeaderShown() && ev.getY() < header.getBottom()) {
            SelectionCallback cb = callback();
            if (ev.getAction() == MotionEvent.ACTION_UP && cb != null) {
                cb.onPinnedHeaderTap(header, ev.getX(), ev.getY());
            }
            // A touch on the header is consumed, so the rows under it never receive it.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
