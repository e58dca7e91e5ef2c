/*
 * Wraps a pinned-header list that shows the photo timeline, inflating the list, a styled pinned
 * group header and four stacked header containers when constructed. PhotoTimeLineScrollListener,
 * installed on the list, reads the adapter and scrollListener fields to feed scroll state and
 * prefetch ranges to the adapter and to pass events on. Callers set the adapter and an optional
 * scroll listener, may place a view in the custom header slot, and call release on teardown.
 */
package com.jalmebex.cmbackup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.cmbackup.ui.timeline.PhotoTimeLineViewAdapter;
import com.jalmebex.ui.backup.util.AppSettings;
import com.jalmebex.ui.backup.widget.ComputableOffsetPinnedHeaderListView;
import com.jalmebex.ui.backup.widget.ListViewHelper;
import com.kuaitu.suishou.kankslagdsgecm.R;

public class PhotoTimeLineView extends FrameLayout implements View.OnClickListener {
	ComputableOffsetPinnedHeaderListView listView;
	/**
	 * External listener that receives each scroll event after internal handling; it may be null.
	 */
	public AbsListView.OnScrollListener scrollListener;
	private View pinnedHeaderView;
	private LinearLayout topSpacer;
	private LinearLayout upperSpacer;
	private LinearLayout lowerSpacer;
	private LinearLayout customHeader;
	/**
	 * Kept so the scroll listener can pass scroll state and prefetch ranges to it; it is null
	 * until setAdapter and after release.
	 */
	PhotoTimeLineViewAdapter adapter;
	
	public PhotoTimeLineView(Context context) {
		super(context);
		this.init();
	}
	
	public PhotoTimeLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}
	
	public PhotoTimeLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init();
	}
	
	private void init() {
		// Views must exist before the scroll listener is installed, since the listener is set on
		// listView.
		this.setupViews();
		this.setupScrollListener();
	}
	
	private void setupViews() {
		this.listView = (ComputableOffsetPinnedHeaderListView) LayoutInflater.from(this.getContext())
				.inflate(R.layout.photostrim_tag_time_line_view, this).findViewById(R.id.list_photo_trim);
		// Inflated with the list as parent but not attached, so it gets list layout params while
		// the list draws it as the pinned header.
		this.pinnedHeaderView = LayoutInflater.from(this.getContext()).inflate(R.layout.photostrim_tag_photo_trim_item_group,
				this.listView, false);
		this.pinnedHeaderView.setBackgroundColor(AppSettings.getInstance(QuickApp.getContext()).getGroupBackgroundColor());
		((TextView) pinnedHeaderView.findViewById(R.id.photo_trim_select_info))
				.setTextColor(AppSettings.getInstance(QuickApp.getContext()).getSecondaryTextColor());
		this.listView.setPinnedHeaderView(this.pinnedHeaderView);
		ListViewHelper.setup(this.listView);
		// The four header containers are added in this order, so the custom header always sits
		// below the three spacers. Adding them during construction keeps them ahead of any
		// setAdapter call.
		this.topSpacer = new LinearLayout(this.getContext());
		this.topSpacer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		this.topSpacer.setOrientation(LinearLayout.VERTICAL);
		this.listView.addHeaderView(this.topSpacer);
		this.upperSpacer = new LinearLayout(this.getContext());
		this.upperSpacer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		this.upperSpacer.setOrientation(LinearLayout.VERTICAL);
		this.listView.addHeaderView(this.upperSpacer);
		this.lowerSpacer = new LinearLayout(this.getContext());
		this.lowerSpacer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		this.lowerSpacer.setOrientation(LinearLayout.VERTICAL);
		this.listView.addHeaderView(this.lowerSpacer);
		this.customHeader = new LinearLayout(this.getContext());
		this.customHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		this.listView.addHeaderView(this.customHeader);
	}
	
	private void setupScrollListener() {
		this.listView.setOnScrollListener(new PhotoTimeLineScrollListener(this));
	}
	
	@Override
	public void onClick(View v) {
	}
	
	public void setAdapter(PhotoTimeLineViewAdapter adapter) {
		this.adapter = adapter;
		this.listView.setAdapter(adapter);
	}
	
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		this.scrollListener = listener;
	}
	
	public void refresh() {
		if (this.listView != null) {
			this.listView.refresh();
		}
		
	}
	
	public void setCustomHeader(View header) {
		if (this.listView != null) {
			if (this.customHeader != null) {
				if (header != null) {
					// A view can have only one parent, so the header is detached first; otherwise
					// addView would throw IllegalStateException.
					if (header.getParent() != null) {
						((ViewGroup) header.getParent()).removeView(header);
					}
					
					// Replaces any earlier custom header. A null header leaves the current one in
					// place.
					this.customHeader.removeAllViews();
					this.customHeader.addView(header);
				}
			}
		}
	}
	
	/**
	 * Detaches the adapter and the scroll listeners, for the page's teardown.
	 */
	public void release() {
		this.adapter = null;
		this.scrollListener = null;
		// Clearing the fields stops the scroll listener's forwarding. The cast picks the
		// ExpandableListAdapter overload of setAdapter for a null argument.
		this.listView.setOnScrollListener(null);
		this.listView.setAdapter((android.widget.ExpandableListAdapter) null);
	}
}
