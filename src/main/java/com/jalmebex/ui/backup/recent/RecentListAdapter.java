package com.jalmebex.ui.backup.recent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmebex.cache.MediaItem;
import com.jalmebex.models.folder.FolderInfo;
import com.jalmebex.ui.backup.recent.icon.AppIconLoader;
import com.kuaitu.suishou.kankslagdsgecm.R;

import java.util.List;

/**
 * One row per folder: its newest thumbnail, and the icon and name of the app or kind that owns
 * it. Rows are not reused, because a late icon is applied to whichever views asked for it.
 */
class RecentListAdapter extends BaseAdapter {
    private Context context;
    private List items;
    private RecentHandler handler;
    private RecentDataLoader loader;

    RecentListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    void setHandler(RecentHandler handler) {
        this.handler = handler;
    }

    void setLoader(RecentDataLoader loader) {
        this.loader = loader;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.recent_full_panel_list_item, parent, false);
        FolderInfo folder = (FolderInfo) items.get(position);
        if (folder.items != null && folder.items.size() > 0) {
            loader.load((ImageView) view.findViewById(R.id.thumb), (MediaItem) folder.items.get(0));
        }
        AppIconLoader.getInstance().loadIconInto((ImageView) view.findViewById(R.id.icon),
                (TextView) view.findViewById(R.id.name), folder.getPath(), folder.getPath(), handler);
        return view;
    }
}
