/*
 * Receives the timeline list's scroll events and updates the PhotoTimeLineView's adapter and
 * pinned header. It then forwards each event to the view's external scroll listener when one is
 * set.
 */
package com.jalmebex.cmbackup.ui.widget;

import android.widget.AbsListView;

import com.jalmebex.ui.backup.widget.PinnedHeaderScrollable;

final class PhotoTimeLineScrollListener implements AbsListView.OnScrollListener {
	final PhotoTimeLineView timeLine;
	
	PhotoTimeLineScrollListener(PhotoTimeLineView timeLine) {
		this.timeLine = timeLine;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (this.timeLine.adapter != null) {
			this.timeLine.adapter.setScrollState(scrollState);
		}
		
		if (this.timeLine.scrollListener != null) {
			this.timeLine.scrollListener.onScrollStateChanged(view, scrollState);
		}
		
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (this.timeLine.adapter != null) {
			// Prefetches the visible positions inclusively: first 4 with 6 visible gives positions
			// 4 to 9.
			this.timeLine.adapter.prefetchRange(firstVisibleItem, firstVisibleItem + visibleItemCount - 1);
		}
		
		if (view instanceof PinnedHeaderScrollable) {
			// The pinned group header is shown only once the list has scrolled past its header views.
			if (firstVisibleItem >= this.timeLine.listView.getHeaderViewsCount()) {
				this.timeLine.listView.setPinnedHeaderVisible(true);
			} else {
				this.timeLine.listView.setPinnedHeaderVisible(false);
			}
			
			((PinnedHeaderScrollable) view).updatePinnedHeader(firstVisibleItem);
		}
		
		// External listeners see each event only after the adapter and pinned header are updated.
		if (this.timeLine.scrollListener != null) {
			this.timeLine.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		
	}
}
