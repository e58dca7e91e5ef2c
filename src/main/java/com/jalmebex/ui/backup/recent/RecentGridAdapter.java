/*
 * Adapts the items of one FolderInfo to a grid. Each cell's thumbnail comes from the shared
 * RecentDataLoader, and clicks go to the GridAdapterListener. setLoader must be called before any
 * cell is drawn.
 */
package com.jalmebex.ui.backup.recent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalmebex.cache.MediaItem;
import com.jalmebex.models.folder.FolderInfo;

import java.util.List;

/**
 * The photos of one group as square thumbnails, four to a row.
 */
class RecentGridAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Context context;
    private FolderInfo group;
    private RecentDataLoader loader;
    private GridAdapterListener listener;

    RecentGridAdapter(Context context) {
        this.context = context;
    }

    void setGroup(FolderInfo group) {
        this.group = group;
    }

    void setLoader(RecentDataLoader loader) {
        this.loader = loader;
    }

    void setListener(GridAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * With no group set this is null, which getCount turns into zero rows.
     */
    List getItems() {
        return group == null ? null : group.items;
    }

    public int getCount() {
        return getItems() == null ? 0 : getItems().size();
    }

    /**
     * Requires a group; it is reached only through positions below getCount.
     */
    public Object getItem(int position) {
        return getItems().get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled view is reused as it is. A new one is sized once: its height is a quarter of the
     * screen width, so a screen 1080 px wide gives 270 px cells, and its width fills the column.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) convertView;
        if (view == null) {
            view = new ImageView(context);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int size = context.getResources().getDisplayMetrics().widthPixels / 4;
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
        }
        // load tags the view with this item, so a thumbnail still decoding for the view's old item
        // is not shown on it.
        loader.load(view, (MediaItem) getItem(position));
        return view;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (listener != null) {
            listener.onItemClick((MediaItem) getItem(position));
        }
    }
}
