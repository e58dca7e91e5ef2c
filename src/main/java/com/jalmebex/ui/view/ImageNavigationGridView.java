/*
 * Custom-drawn vertical grid with no child views. Layout is computed on the fly from the view
 * width, the cell size given with the item source, the spacing and the padding. The column count,
 * cell width and row height are recomputed from these in every method, so any change shows on the
 * next draw. A GestureDetector turns touches into scrolling by drag, taps and long presses, which
 * go to the source. A Scroller animates animateTo, with computeScroll stepping it. A scroll
 * listener hears when a drag starts and when the finger lifts.
 */
package com.jalmebex.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * A scrolling grid of thumbnails drawn from its item source: a grey cell until the thumbnail is
 * loaded, a tinted cell when selected. Taps and long presses go to the source.
 */
public class ImageNavigationGridView extends View {
    public boolean multiSelect;
    private ItemSource source;
    private ScrollListener scrollListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final GestureDetector detector;
    private final RectF cell = new RectF();
    private String emptyText;
    private int textColor = Color.BLACK;
    private int cellWidth = 1;
    private int cellHeight = 1;
    private int space;
    private boolean fixedCells;
    private boolean fastScroll;
    /**
     * While true, onDraw asks the source to load missing thumbnails; refresh sets it and
     * stopLoading clears it.
     */
    private boolean loading = true;
    private boolean scrolling;
    /**
     * -1 means no highlighted cell.
     */
    private int highlighted = -1;

    public ImageNavigationGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        // The text size is 16 density-independent pixels converted to pixels.
        paint.setTextSize(16 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running smooth scroll. Returning true lets the detector
                // keep receiving the gesture.
                scroller.forceFinished(true);
                return true;
            }

            public boolean onSingleTapUp(MotionEvent e) {
                // Touch y is in view coordinates, so the scroll offset is added to get content
                // coordinates before hit testing.
                int position = positionAt(e.getX(), e.getY() + getScrollY());
                if (position >= 0) {
                    source.onItemClick(position);
                }
                return true;
            }

            public void onLongPress(MotionEvent e) {
                int position = positionAt(e.getX(), e.getY() + getScrollY());
                if (position >= 0) {
                    source.onItemLongClick(position);
                }
            }

            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // The start event fires once per drag; scrolling is cleared on finger up or cancel
                // in onTouchEvent.
                if (!scrolling && scrollListener != null) {
                    scrollListener.onScrollStarted();
                }
                scrolling = true;
                // dy is positive when the finger moves up, so adding it scrolls the content down;
                // clamp keeps the offset within the content.
                scrollTo(0, clamp(getScrollY() + (int) dy));
                return true;
            }
        });
    }

    public void setItemSource(ItemSource source, int width, int height) {
        this.source = source;
        // Sizes are floored at 1 because columns and rowHeight divide by cellWidth.
        cellWidth = Math.max(1, width);
        cellHeight = Math.max(1, height);
        refresh();
        source.onSourceChanged();
    }

    /** Mode 2 (or fixed) keeps the cell size; the others stretch the cells to fill each row. */
    public void setLayoutMode(int mode, boolean fixed) {
        fixedCells = fixed || mode == 2;
        invalidate();
    }

    public void setOnScrollChangedListener(ScrollListener listener) {
        scrollListener = listener;
    }

    public void setFastScrollEnabled(boolean enabled) {
        fastScroll = enabled;
    }

    public void setSpaceWidth(int width) {
        space = width;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setEmptyText(String text) {
        emptyText = text;
        invalidate();
    }

    public String getEmptyText() {
        return getCount() == 0 ? emptyText : null;
    }

    public void setHighlighted(int position) {
        highlighted = position;
        invalidate();
    }

    public void refresh() {
        loading = true;
        invalidate();
    }

    public void invalidateThumbnails() {
        invalidate();
    }

    public void stopLoading() {
        loading = false;
        scroller.forceFinished(true);
    }

    public int getCount() {
        return source == null ? 0 : source.getCount();
    }

    public int getScrollPos() {
        return getScrollY();
    }

    private int columns() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The count is how many cells of cellWidth plus one trailing space fit; for example, width
        // 1000, cell 200 and space 10 give 1010 / 210 = 4 columns, and never fewer than 1.
        return Math.max(1, (width + space) / (cellWidth + space));
    }

    private float cellW() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Stretched cells share the width left after the gaps; in that example (1000 - 3 * 10) / 4
        // = 242.5 pixels.
        return fixedCells ? cellWidth : (width - (columns() - 1) * space) / (float) columns();
    }

    private float rowHeight() {
        // The row keeps the cell's aspect ratio and adds one space; a 200x200 cell stretched to
        // 242.5 gives 252.5.
        return cellW() * cellHeight / cellWidth + space;
    }

    private int clamp(int y) {
        int rows = (getCount() + columns() - 1) / columns();
        // The upper bound is the content height (rows times row height plus vertical padding)
        // minus the view height, floored at 0; for example, 10 items in 4 columns make 3 rows.
        return Math.max(0, Math.min(y, (int) (rows * rowHeight()) + getPaddingTop() + getPaddingBottom() - getHeight()));
    }

    int positionAt(float x, float y) {
        // Each cell owns the gap to its right, so a touch in a gap maps to the cell before it.
        int column = (int) ((x - getPaddingLeft()) / (cellW() + space));
        int position = (int) ((y - getPaddingTop()) / rowHeight()) * columns() + column;
        // The result is -1 before layout, in the area right of the last column, above the top
        // padding, or past the last item.
        return getWidth() > 0 && column < columns() && y >= getPaddingTop() && position < getCount() ? position : -1;
    }

    /** The cell of the item in view coordinates; false before layout, off screen or out of range. */
    public boolean getItemRect(int position, RectF out) {
        if (getWidth() == 0 || position < 0 || position >= getCount()) {
            return false;
        }
        float left = getPaddingLeft() + position % columns() * (cellW() + space);
        float top = getPaddingTop() + position / columns() * rowHeight() - getScrollY();
        // The rect's height leaves out the row's trailing space, so it covers only the cell
        // itself.
        out.set(left, top, left + cellW(), top + rowHeight() - space);
        return out.bottom > 0 && out.top < getHeight();
    }

    public int getFirstVisible() {
        // The row under the top edge times the column count gives its first item, capped at the
        // count.
        return Math.min(getCount(), (int) (Math.max(0, getScrollY() - getPaddingTop()) / rowHeight()) * columns());
    }

    /** One past the last visible item. */
    public int getLastVisible() {
        // Ceil counts a partly visible bottom row as shown; the result is a row boundary capped at
        // the count.
        return Math.min(getCount(), (int) Math.ceil((getScrollY() + getHeight() - getPaddingTop()) / rowHeight()) * columns());
    }

    public void scrollToItem(int position) {
        if (position >= 0 && getWidth() > 0) {
            scrollTo(0, clamp((int) (position / columns() * rowHeight())));
        }
    }

    /**
     * Brings the item under the rect's centre (the highlighted one for an empty rect) to the top
     * inset, smoothly when animate is set, and returns its position, or -1.
     */
    public long animateTo(boolean animate, int topInset, RectF rect) {
        // An empty rect means the highlighted item is used; otherwise the rect's centre is
        // hit-tested in content coordinates.
        int position = rect.isEmpty() ? highlighted : positionAt(rect.centerX(), rect.centerY() + getScrollY());
        if (position >= 0 && getWidth() > 0) {
            int y = clamp((int) (getPaddingTop() + position / columns() * rowHeight()) - topInset);
            if (animate) {
                // startScroll only sets up the animation; invalidate makes computeScroll step it
                // on each frame.
                scroller.startScroll(0, getScrollY(), 0, y - getScrollY());
                invalidate();
            } else {
                scrollTo(0, y);
            }
        }
        return position;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Gestures are fed to the detector only once a source is set, since its callbacks use
        // source.
        boolean handled = source != null && detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (scrolling && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            scrolling = false;
            if (scrollListener != null) {
                // The arguments are the first visible item, one past the last visible item, the
                // last index, and the count.
                scrollListener.onScrollStopped(getFirstVisible(), getLastVisible(), getCount() - 1, getCount());
            }
        }
        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count == 0) {
            if (emptyText != null) {
                paint.setColor(textColor);
                // The canvas is already moved by the scroll offset, so getScrollY is added to keep
                // the text centred in the visible area.
                canvas.drawText(emptyText, getWidth() / 2f, getScrollY() + getHeight() / 2f, paint);
            }
            return;
        }
        for (int i = getFirstVisible(); i < getLastVisible(); i++) {
            getItemRect(i, cell);
            // getItemRect gives view coordinates, so the scroll offset is added back to draw on
            // the scrolled canvas.
            cell.offset(0, getScrollY());
            Bitmap bitmap = source.getThumbnail(i, loading);
            paint.setColor(Color.LTGRAY);
            if (bitmap == null) {
                canvas.drawRect(cell, paint);
            } else {
                canvas.drawBitmap(bitmap, null, cell, paint);
            }
            // The highlighted item is tinted even when multi-select is off, and in a stronger
            // colour than a selected one.
            if (multiSelect && source.isSelected(i) || i == highlighted) {
                paint.setColor(i == highlighted ? 0x660000ff : 0x6633aaff);
                canvas.drawRect(cell, paint);
            }
        }
        if (fastScroll && getHeight() > 0) {
            // clamp of the largest int gives the maximum scroll offset, so total is the full
            // content height.
            float total = clamp(Integer.MAX_VALUE) + getHeight();
            paint.setColor(Color.GRAY);
            float top = getScrollY() * getHeight() / total;
            // The 8-pixel thumb is as tall as the visible share of the content and sits at the
            // same share of the height; for example, content 2000 and height 500 give a 125-pixel
            // thumb, 187.5 pixels down at scroll 750.
            canvas.drawRect(getWidth() - 8, getScrollY() + top, getWidth(), getScrollY() + top + getHeight() * getHeight() / total, paint);
        }
    }
}
