/*
 * Full-screen panel that shows recent photos as a four-column grid inside a list header, with
 * folder entries as the list rows below it. createView inflates the layout, initViews wires the
 * views and the menu, and initAdapters builds the handler, the storage and the adapters from the
 * grid and list that initViews found. show attaches the panel, replays cached model results once,
 * then calls loadData, which shows a loading indicator and asks MediaStorage to load through
 * ModelListener. Results arrive in onGroupResult and onFolderResult, are posted to the handler as
 * tasks, and are rendered by showGroupResult and showFolderItems.
 */
package com.jalmebex.ui.backup.recent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.cache.MediaItem;
import com.jalmebex.models.DataListener;
import com.jalmebex.models.MediaStorage;
import com.jalmebex.models.RecentModel;
import com.jalmebex.models.folder.FolderInfo;
import com.jalmebex.ui.activity.MainPreference;
import com.jalmebex.ui.activity.Navigator;
import com.jalmebex.ui.backup.widget.menu.MenuItem;
import com.jalmebex.ui.backup.widget.menu.MenuPopup;
import com.jalmebex.ui.panel.BasePanel;
import com.icon.tint.IconTint;
import com.cmcm.cloud.common.util.CollectionUtil;
import com.cmcm.cloud.common.util.log.LogLevel;
import com.cmcm.cloud.common.util.log.RemoteLogger;
import com.cmcm.quickpic.cache.ThumbCache;
import com.cmcm.quickpic.report.ReportHelper;
import com.kuaitu.suishou.kankslagdsgecm.R;

import java.util.ArrayList;
import java.util.List;

public class RecentFullPanel extends BasePanel implements View.OnClickListener {
    /**
     * Passed to every dataManager.load call; it routes results back into onGroupResult and
     * onFolderResult.
     */
    private DataListener modelListener = new ModelListener(this);
    private MediaStorage dataManager;
    private RecentDataLoader dataLoader;
    /**
     * Last group whose first item was non-null; getItemCount reads its size for reports.
     */
    private FolderInfo currentGroup;
    private RecentGridAdapter gridAdapter;
    private RecentListAdapter listAdapter;
    RecentPanelListener listener;
    private ListView listView;
    private View headerView;
    private GridView gridView;
    /**
     * Backing list shared with listAdapter; showFolderItems refills it in place so the adapter
     * sees the new rows.
     */
    private List items;

    private View takePhotoView;
    private ViewStub emptyStub;
    /**
     * Created in initAdapters; result callbacks that arrive before then are dropped.
     */
    private RecentHandler handler;
    /**
     * Set when show attaches the panel; the next folder result that arrives while the handler
     * exists sends one report and clears the flag.
     */
    private boolean pendingReport = false;
    MenuPopup popupMenu;
    private View contentView;
    View menuButton;
    private ProgressBar progressBar;
    private ProgressDialog progressDialog;

    public RecentFullPanel(Context context) {
        super(context, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Called by ModelListener, possibly off the main thread. Logs the item count, which is -1 for
     * a null group or item list, and defers display to the handler.
     */
    void onGroupResult(FolderInfo group) {
        RemoteLogger.log(LogLevel.alone, "RecentNormalFullPanel onGroupResult " + (group == null || group.items == null ? -1 : group.items.size()));
        if (handler != null) {
            handler.post(new GroupResultTask(this, group));
        }
    }

    /**
     * Defers folder rows the same way as onGroupResult. The one-shot report uses getItemCount as
     * it stands now, and currentGroup changes only when a posted group task actually runs.
     */
    void onFolderResult(List list) {
        RemoteLogger.log(LogLevel.alone, "RecentNormalFullPanel onChangeFolderResult " + (list == null ? -1 : list.size()));
        if (handler != null) {
            handler.post(new FolderResultTask(this, list));
            if (pendingReport) {
                pendingReport = false;
                ReportHelper.report((byte) 1, (byte) 4, (byte) 0, getItemCount(), (byte) 0, 0, "", (byte) 0, 0);
            }
        }
    }

    /**
     * Runs on the handler thread. The grid is hidden first and stays hidden for a null group or a
     * null first item. A null or empty item list instead inflates the empty-state stub once, wires
     * its take-photo button to onClick and shows it.
     */
    void showGroupResult(FolderInfo group) {
        gridView.setVisibility(View.INVISIBLE);
        if (group == null) return;
        if (group.items == null || group.items.size() == 0) {
            if (takePhotoView == null) {
                // ViewStub.inflate works only once, so the inflated view is kept in takePhotoView
                // and reused on later empty results.
                takePhotoView = emptyStub.inflate();
                takePhotoView.findViewById(R.id.recent_photos_take_photo_btn).setOnClickListener(this);
            }
            takePhotoView.setVisibility(View.VISIBLE);
            return;
        }
        MediaItem first = (MediaItem) group.items.get(0);
        if (null == first) {
            return;
        }
        // Removes the first item's entry from ThumbCache before the grid adapter is refreshed.
        ThumbCache.get(QuickApp.getInstance()).remove(first.id);
        currentGroup = group;
        if (gridAdapter != null) {
            gridAdapter.setGroup(currentGroup);
        }
        gridAdapter.notifyDataSetChanged();
        gridView.setVisibility(View.VISIBLE);
        if (takePhotoView != null) {
            takePhotoView.setVisibility(View.GONE);
        }
    }

    /**
     * An empty or null list hides the list view and leaves items and the adapter as they were.
     * Because the grid lives in the list header, hiding the list also hides the grid.
     */
    void showFolderItems(List folderItems) {
        if (CollectionUtil.isEmpty(folderItems)) {
            listView.setVisibility(View.GONE);
            return;
        }
        items.clear();
        items.addAll(folderItems);
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Needs contentView already inflated. Both icons are tinted from raw resources with the same
     * gray. The list starts hidden, and its header, which holds the grid, is added here before
     * initAdapters sets any adapter.
     */
    private void initViews() {
        View leftButton = contentView.findViewById(R.id.ll_back);
        leftButton.setOnClickListener(this);
        Resources resources = getContext().getResources();
        ImageView imageView = (ImageView) leftButton.findViewById(R.id.back_btn_iv);
        imageView.setImageDrawable(IconTint.tint(resources, R.raw.ic_button_back, Color.parseColor("#4f4f4f")));

        ImageView menuButton = (ImageView) contentView.findViewById(R.id.menu_btn_iv);
        menuButton.setImageDrawable(IconTint.tint(resources, R.raw.ic_menu_overflow, Color.parseColor("#4f4f4f")));
        menuButton.setOnClickListener(this);
        this.menuButton = menuButton;
        initMenu();

        this.progressBar = (ProgressBar) contentView.findViewById(R.id.progress_bar);

        // 初始化header
        this.listView = (ListView) contentView.findViewById(R.id.list);
        // The list is passed only to supply layout parameters; attachToRoot is false because
        // addHeaderView attaches the header.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.recent_full_pannel_list_header, listView, false);
        listView.setVisibility(View.GONE);
        listView.addHeaderView(this.headerView);
        listView.setOnItemClickListener(new ListItemClickListener(this));
        listView.setOnScrollListener(createScrollListener());

        // The grid is looked up inside the header, so it scrolls together with the list rows.
        this.gridView = (GridView) headerView.findViewById(R.id.grid);

        gridView.setVisibility(View.GONE);
        gridView.setNumColumns(4);
        // The spacing is 2dp, for example 6px at density 3.0.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0F, getContext().getResources().getDisplayMetrics());
        gridView.setHorizontalSpacing(margin);
        gridView.setVerticalSpacing(margin);

        // Empty-state stub, inflated on demand by showGroupResult.
        this.emptyStub = (ViewStub) contentView.findViewById(R.id.empty_layout);
    }

    private AbsListView.OnScrollListener createScrollListener() {
        return new ListScrollListener(this);
    }

    /**
     * Creates the handler that every result task and the list adapter post to, the storage that
     * loadData uses, and one RecentDataLoader shared by both adapters. It must run after initViews
     * because it sets adapters on gridView and listView.
     */
    private void initAdapters() {
        handler = new PanelHandler(this);
        dataManager = new MediaStorage(getContext());
        dataLoader = new RecentDataLoader(handler);


        gridAdapter = new RecentGridAdapter(getContext());
        gridAdapter.setLoader(dataLoader);
        gridAdapter.setListener(new GridAdapterListener(this));
        gridView.setAdapter(gridAdapter);
        // The grid adapter handles its own item clicks.
        gridView.setOnItemClickListener(gridAdapter);

        // Created here and never replaced, so showFolderItems and hasData can rely on it being
        // non-null after createView.
        items = new ArrayList();
        listAdapter = new RecentListAdapter(getContext(), items
        );
        listAdapter.setHandler(handler);
        listAdapter.setLoader(dataLoader);
        listView.setAdapter(listAdapter);
    }

    /**
     * The popup is created once and reused, while its single settings entry of type 1 is rebuilt
     * on each call. Selections go to MenuItemListener.
     */
    private void initMenu() {
        if (popupMenu == null) {
            popupMenu = new MenuPopup(getContext());
        }
        List menuItems = new ArrayList();
        MenuItem item = new MenuItem(getContext(), getContext().getString(R.string.photostrim_tag_menu_settings));
        item.setColor(Color.parseColor("#000000"));
        item.type = 1;
        menuItems.add(item);
        popupMenu.setItems(menuItems);
        popupMenu.setBackground(R.drawable.photostrim_tag_photo_menu_white_bg);
        popupMenu.setListener(new MenuItemListener(this));
    }

    private void showMenu() {
        if (popupMenu != null) {
            popupMenu.show(menuButton);
        }
    }

    /**
     * Starts MainPreference through Navigator, passing the browse screen name and a from value of
     * 100 as extras.
     */
    final void openSettings() {
        Intent intent = new Intent(getContext(), MainPreference.class);
        intent.putExtra("screen", getContext().getString(R.string.browse));
        intent.putExtra("from", 100);
        Navigator.start(getContext(), intent);
    }

    /**
     * Does nothing when the context is a finishing Activity. When data is already on screen, only
     * the inline progress bar appears. Otherwise a non-cancelable dialog is created once and
     * shown.
     */
    private void showLoading() {
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) return;
        }

        if (hasData()) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getContext());
                progressDialog.setMessage(getContext().getString(R.string.loading));
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(false);
            }
            progressDialog.show();
        }
    }

    /**
     * The dialog is hidden rather than dismissed, so showLoading can show the same instance again.
     */
    final void hideLoading() {
        progressBar.setVisibility(View.GONE);
        if (progressDialog != null) progressDialog.hide();
    }

    /**
     * True when either the grid adapter or the folder list holds an item; a missing grid adapter
     * counts as empty.
     */
    private boolean hasData() {
        return !CollectionUtil.isEmpty(gridAdapter != null ? gridAdapter.getItems() : null) || !CollectionUtil.isEmpty(items);
    }

    /**
     * Returns 0 when no group has been shown or its items are empty. Every report call in this
     * class passes this value as its count.
     */
    public int getItemCount() {
        if (currentGroup != null && !CollectionUtil.isEmpty(currentGroup.items)) {
            return currentGroup.items.size();
        }
        return 0;
    }

    /**
     * Only a call on a detached panel attaches it and arms pendingReport. A model cache not yet
     * marked loaded is pushed through the normal result path once and then marked loaded, so later
     * calls skip it. A fresh load follows every call.
     */
    public void show(View parent) {
        if (!isAttached()) {
            pendingReport = true;
            attachTo(parent);
        }
        if (RecentModel.getInstance().hasCache() && !RecentModel.getInstance().isLoaded()) {
            onGroupResult(RecentModel.getInstance().getGroup());
            onFolderResult(RecentModel.getInstance().getFolders());
            RecentModel.getInstance().setLoaded(true);
        }
        loadData();
    }

    public void setListener(RecentPanelListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the popup anchored to the menu icon, the same as the private showMenu.
     */
    public void refreshMenu() {
        if (popupMenu != null) {
            popupMenu.show(menuButton);
        }
    }

    /**
     * Only FolderResultTask clears the indicator; a group result alone leaves it showing.
     */
    public void loadData() {
        showLoading();
        dataManager.load(modelListener);
    }

    /**
     * Inflates the layout without a parent, then runs initViews before initAdapters, because
     * initAdapters uses the grid and list that initViews found.
     */
    @Override
    protected View createView() {
        contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.recent_full_panel_2, null);
        initViews();
        initAdapters();
        return contentView;
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Sends a report with the current item count each time the panel is shown.
        ReportHelper.report((byte) 2, (byte) 4, (byte) 20, getItemCount(), (byte) 0, 0, "", (byte) 0, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_btn_iv:
                showMenu();
                break;
            case R.id.ll_back:
                ReportHelper.report((byte) 2, (byte) 4, (byte) 19, getItemCount(), (byte) 0, 0, "", (byte) 0, 0);
                dismiss();
                break;
            case R.id.recent_photos_take_photo_btn:
                if (listener != null)
                    listener.onTakePhoto(view);
                break;
        }
    }
}
