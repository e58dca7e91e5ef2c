/*
 * Shows a grid of media items either for recent photos or for one folder path, picked by the
 * intent's "extra_mode" (1 or 2; 0 closes the screen at once). onCreate builds the views and reads
 * sort settings from a placeholder folder. onResume reloads the folder and starts a media scan
 * whose messages reach handleMessage, which calls loadEntries. The insertion-ordered selectedItems
 * set is shared by the menu actions (copy, move, delete, share, upload), which mostly work on the
 * snapshot from copySelected. leaveFolder stores the grid's scroll position per folder path in a
 * static map and cancels thumbnail loads; it runs on pause and when the sort order changes.
 */
package com.jalmebex.ui.folder;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.cache.DataCallback;
import com.jalmebex.cache.MediaDatabase;
import com.jalmebex.cache.MediaEntry;
import com.jalmebex.cache.MediaItem;
import com.jalmebex.cache.MediaQueue;
import com.jalmebex.cache.ThumbnailCache;
import com.jalmebex.cmbackup.backup.BackupManager;
import com.jalmebex.models.FolderLoader;
import com.jalmebex.models.MediaStorage;
import com.jalmebex.models.folder.FolderInfo;
import com.jalmebex.models.folder.FolderWatcher;
import com.jalmebex.ui.activity.BrowseState;
import com.jalmebex.ui.activity.ShareLauncher;
import com.jalmebex.ui.backup.sync.BackupSyncManager;
import com.jalmebex.ui.view.ImageNavigationGridView;
import com.jalmebex.ui.view.ItemSource;
import com.jalmebex.ui.widget.SelectionBar;
import com.jalmebex.ui.widget.action.ActionHelper;
import com.jalmebex.ui.widget.action.ActionPanel;
import com.jalmebex.util.file.PathUtil;
import com.jalmebex.util.menu.MenuHelper;
import com.cmcm.cloud.common.util.CollectionUtil;
import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.cloud.engine.backup.BackupEngine;
import com.cmcm.quickpic.report.ActionReporter;
import com.cmcm.quickpic.report.EventReporter;
import com.cmcm.quickpic.report.ReportHelper;
import com.cmcm.quickpic.report.StatsCollector;
import com.kuaitu.suishou.kankslagdsgecm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Fields such as activity, intent, handler, state, bottomBar and contentView are inherited from
 * BaseBrowser and used directly here.
 */
public class FolderBrowser extends BaseBrowser {
    public static final String[] formatTokens = new String[]{"%Y", "%M", "%D", "%h", "%m", "%s"};
    /**
     * Static, so it is shared by every browser instance; keys are folder paths and values are
     * boxed grid scroll positions written by leaveFolder.
     */
    protected static final HashMap scrollPositions = new HashMap(16);
    /**
     * A LinkedHashSet keeps the order in which items were selected, so collectUris and
     * buildShareIntent emit items in that order; 256 is only the initial capacity.
     */
    protected final LinkedHashSet selectedItems = new LinkedHashSet(256);
    /**
     * Holds folder.items, the unsorted list used for counts and for releasing visible thumbnails;
     * sortedEntries holds folder.getSortedItems(); onDestroy clears both.
     */
    List entries;
    List sortedEntries;
    String title;
    protected FolderInfo folder;
    /**
     * From BrowseState.getPickMode: 5 turns on multi-select in onCreate, 2 makes onPause store the
     * folder in pickedFolderUri, and any nonzero value passes a RESULT_OK for request 2 back to
     * the caller.
     */
    protected int pickMode;
    protected ImageNavigationGridView gridView;
    /**
     * sortField and sortOrder mirror the folder's packed options and are compared against the
     * folder's values in onOptionsItemSelected to detect changes.
     */
    protected int sortField;
    protected int sortOrder;
    private ActionHelper actionHelper;
    private final DataCallback dataCallback = new FolderDataCallback(this);
    /**
     * 0 = none (close), 1 = recent photos loaded through MediaStorage, 2 = a folder at folderPath
     * loaded through FolderLoader.
     */
    private int folderMode = 0;
    private String folderPath;
    private FolderLoader loader;
    private SelectionBar selectionBar;
    MediaStorage storage = null;
    private long startTime = 0;
    private StatsCollector statsCollector = new StatsCollector();
    /**
     * Set in onCreate and cleared by the first folder load in loadEntries, which sends the open
     * report; onResume reports only when this is false, so a fresh open reports once rather than
     * twice.
     */
    boolean reportPending = false;
    /**
     * Filled in place by activity.getContentInsets on every onLayout, avoiding an allocation per
     * layout pass.
     */
    private final Rect insets = new Rect();
    private final ItemSource itemSource = new FolderGridListener(this);
    /**
     * When nonzero, onResume subtracts it from the content view's top padding and resets it, and
     * getSelectionRect shifts the item rect down by it.
     */
    private int topPaddingOffset;

    /**
     * A count of exactly 1 reports singleCode under category 8; a count above 1 reports multiCode
     * under category 7; a zero count or zero code reports nothing. For example, copying 3 items in
     * pickDestination reports (7, 6, 1).
     */
    private void singleOrMultipleItemAction(int singleCode, int multiCode, int count) {
        if (count > 0) {
            if (count != 1) {
                if (multiCode != 0) {
                    StatsCollector.report(7, multiCode, 1);
                }
            }
            else if (singleCode != 0) {
                StatsCollector.report(8, singleCode, 1);
                return;
            }
        }
    }

    /**
     * Shows the select item as an action unless hideSelect is true, in which case it is hidden,
     * then strips every folder-level action listed below from the inflated menu.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void prepareMenu(Menu menu, boolean hideSelect) {
        if (!hideSelect) {
            this.setShowAsAction(menu, R.id.select, MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        else {
            this.setItemVisible(menu, R.id.select, false);
        }
        menu.removeItem(R.id.slideshow);
        menu.removeItem(R.id.cm_upload);
        menu.removeItem(R.id.browse_mode);
        menu.removeItem(R.id.sort);
        menu.removeItem(R.id.hide);
        menu.removeItem(R.id.top);
        menu.removeItem(R.id.exclude);
        menu.removeItem(R.id.delete);
        menu.removeItem(R.id.rename);
        menu.removeItem(R.id.cover);
        menu.removeItem(R.id.fix_date);
        menu.removeItem(R.id.desktop_link);
    }

    /**
     * The load is asynchronous; its result goes to dataCallback, which caches it and redraws the
     * grid only while the browser's state is 2.
     */
    private void loadThumbnail(MediaItem item) {
        QuickApp.imageLoader.load(item, false, this.dataCallback);
    }

    /**
     * A move first checks the base browser's restriction and may stop there; the action is then
     * reported with separate codes for copy (9/6) and move (8/5).
     */
    private void pickDestination(boolean copy) {
        int count;
        boolean isMove = !copy;
        // Moving may be blocked by the base browser's restriction check
        if (isMove) {
            if(this.moveRestricted) {
                if (this.checkMoveRestriction()) {
                    return;
                }
            }
        }

        if(this.selectedItems != null) {
            count = this.selectedItems.size();
        }
        else {
            count = 0;
        }

        if(copy) {
            this.singleOrMultipleItemAction(9, 6, count);
        }
        else {
            this.singleOrMultipleItemAction(8, 5, count);
        }

        // chooseDestination receives a snapshot of the selection, so later changes to
        // selectedItems do not alter the set being copied or moved.
        this.chooseDestination(this.copySelected(), copy, new DestinationCallback(this));
    }

    final void showEmptyText(String text) {
        this.gridView.setTextColor(Color.parseColor("#000000"));
        this.gridView.setEmptyText(text);
    }

    /**
     * Returns 0 until entries has been loaded, so reports sent before loading carry a zero count.
     */
    final int getItemCount() {
        int count = 0;
        if(this.entries != null) {
            count = this.entries.size();
        }
        return count;
    }

    /**
     * Works only in multi-select. If fewer items are selected than the folder holds, it adds all
     * folder items (the set ignores those already present) and reports; otherwise it clears. For
     * example, 3 of 10 selected becomes 10, reported as category 7 with code 8, and the title
     * shows "10/10".
     */
    private void toggleSelectAll() {
        if(this.gridView.multiSelect && this.folder != null && this.selectedItems != null) {
            if(this.selectedItems.size() < this.folder.getCount()) {
                this.selectedItems.addAll(this.folder.items);
                this.singleOrMultipleItemAction(12, 8, this.selectedItems.size());
            }
            else {
                this.selectedItems.clear();
            }

            this.gridView.refresh();
            // The "selected/total" title is only pushed while the activity is in selection mode.
            if(this.activity.isSelectionMode()) {
                this.activity.setSelectionTitle(Integer.toString(this.selectedItems.size()) + "/" + this.folder.getCount(), false);
            }
        }
    }

    /**
     * Delegates to the grid, which animates, or jumps when animate is false, to the current item
     * using the top inset, and writes its bounds into out.
     */
    @Override public long getItemPosition(boolean animate, RectF out) {
        return this.gridView.animateTo(animate, this.activity.getTopInset(animate), out);
    }

    @Override protected String getTag() {
        return "Folder";
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK for request 2 in pick mode is passed through to the caller and closes the
        // activity. RESULT_OK for request 5 starts the upload of the selection.
        if(this.pickMode != 0 && requestCode == 2 && resultCode == Activity.RESULT_OK) {
            this.activity.setResult(resultCode, data);
            this.activity.finish();
        }
        else if(requestCode == 5 && resultCode == Activity.RESULT_OK) {
            this.uploadSelected();
        }
    }

    /**
     * initLayout must run before the findView calls below. Mode 0 closes and returns before the
     * grid, storage or helpers are created, so none of them exist on that path.
     */
    @Override public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        super.setContentLayout(R.layout.timeline_browser);
        this.reportPending = true;
        this.initLayout();
        Uri data = this.intent.getData();
        // Falls back to the "current_uri" stored by onSaveInstanceState when the relaunch intent
        // carries no data.
        if (savedState != null && data == null) {
            data = (Uri) savedState.getParcelable("current_uri");
        }

        this.folderMode = this.intent.getIntExtra("extra_mode", 0);
        if(this.folderMode == 0) {
            this.close();
            return;
        }

        if(this.folderMode == 1) {
            this.title = this.activity.getString(R.string.recent_photo);
        }
        else if(this.folderMode == 2) {
            // In folder mode the title comes from the "extra_folder_mode" extra, and the path that
            // FolderLoader reads later comes from "extra_folder_path".
            this.title = this.intent.getStringExtra("extra_folder_mode");
            this.folderPath = this.intent.getStringExtra("extra_folder_path");
        }

        this.setTitle(this.title);
        this.storage = new MediaStorage(this.activity);
        // A placeholder folder keeps this.folder non-null, and gives the sort settings read at the
        // end of this method, until loadEntries or reloadFolder loads the real one.
        this.folder = new FolderInfo("", 0);
        this.pickMode = BrowseState.getPickMode(this.intent);
        this.bottomBar = (ViewGroup) this.findView(R.id.bottom_bar);
        this.gridView = (ImageNavigationGridView) this.findView(R.id.grid);
        this.gridView.setOnScrollChangedListener(new FolderScrollListener(this));
        this.actionHelper = new ActionHelper(this.activity, this.getContainer());
        this.actionHelper.setListener(new FolderActionListener(this));
        this.gridView.setFastScrollEnabled(true);
        // Integer division sizes the gap in 320-pixel steps: a 1080-pixel-wide screen gives 1080 /
        // 320 = 3, times 2 = 6; any width under 320 gives 0.
        this.gridView.setSpaceWidth(QuickApp.screenWidth / 320 * 2);

        if(this.pickMode == 5) {
            this.gridView.setMultiSelect(true);
        }
        this.sortField = this.folder.getSortField();
        this.sortOrder = this.folder.getSortOrder();
    }

    /**
     * Evicts each item's cached image before dropping it from the selection and the folder, then
     * requests a layout so the grid redraws without them.
     */
    public void removeItems(Collection items) {
        Iterator iterator = items.iterator();
        while(iterator.hasNext()) {
            QuickApp.imageCache.remove(iterator.next());
        }

        this.selectedItems.removeAll(items);
        this.folder.removeItems(items);
        this.gridView.requestLayout();
    }

    /**
     * Leaving selection mode drops every selection and restores the plain title.
     */
    @Override protected void onExitSelection() {
        this.selectedItems.clear();
        this.gridView.setMultiSelect(false);
        this.setTitle(this.title);
    }

    /**
     * Mode 1 loads asynchronously through MediaStorage, recreating it if onDestroy nulled it. Mode
     * 2 loads synchronously through a new FolderLoader and closes the screen when the load returns
     * null.
     */
    public void loadEntries(boolean scanning) {
        if(this.folderMode == 1) {
            if(this.activity != null) {
                if(this.storage == null) {
                    this.storage = new MediaStorage(this.activity);
                }

                this.storage.load(new RecentPhotosCallback(this));
            }
        }
        else if(this.folderMode == 2) {
            this.loader = new FolderLoader(this.folderPath);
            this.folder = this.loader.load();
            if(this.folder == null) {
                this.close();
            }
            else {
                this.sortedEntries = this.folder.getSortedItems();
                this.entries = this.folder.items;
                this.sortField = this.folder.getSortField();
                this.sortOrder = this.folder.getSortOrder();
                this.setViewMode(this.sortField);
                // The empty message appears only when storage is ready and no scan is running, so
                // a folder that is still being scanned is not shown as empty.
                if(CollectionUtil.isEmpty(this.entries) && QuickApp.storageReady && !scanning) {
                    this.showEmptyText(this.loadString(R.string.no_picture_in_folder));
                }

                // Sends the one-time open report that onResume skips while reportPending is set.
                if(this.reportPending) {
                    this.reportPending = false;
                    ReportHelper.report(((byte)1), ((byte)2), ((byte)0), this.getItemCount(), ((byte)0), 0, "", ReportHelper.getSource(), 0);
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB) @Override public boolean onCreateOptionsMenu(Menu menu) {
        MenuHelper.inflate(this.activity, R.menu.folder, menu);
        this.prepareMenu(menu, false);
        return true;
    }

    /**
     * Each handled case falls through to the options comparison below; unhandled ids return the
     * base result without it. Copy, move, delete and share show a toast instead of acting when
     * nothing is selected.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        this.activity.reportMenuClick(itemId);
        int selectedCount = this.selectedItems.size();
        // Captured before the switch so that any change to flags, sort field or order can be
        // detected afterwards.
        int oldOptions = this.folder.options;
        boolean handled = true;
        switch(itemId) {
            case 16908313: {
                this.toggleSelectAll();
                break;
            }
            case R.id.copy_to: {
                if(CollectionUtil.isEmpty(this.selectedItems)) {
                    Toast.makeText(this.activity, R.string.photostrim_tag_select_photos_tips, Toast.LENGTH_SHORT).show();
                }
                else {
                    this.pickDestination(true);
                }

                break;
            }
            case R.id.select: {
                if(!this.activity.isSelectionMode()) {
                    this.activity.setSelectionMode(true);
                    this.updateTitle();
                }

                ReportHelper.report(((byte)2), ((byte)2), ((byte)11), this.getItemCount(), ((byte)0), 0, "", ReportHelper.getSource(), 0);
                this.statsCollector.setAction(5).setPage(2).setSource(1).send();
                break;
            }
            case R.id.move_to: {
                if(CollectionUtil.isEmpty(this.selectedItems)) {
                    Toast.makeText(this.activity, R.string.photostrim_tag_select_photos_tips, Toast.LENGTH_SHORT).show();
                }
                else {
                    this.pickDestination(false);
                }

                break;
            }
            case R.id.delete: {
                if(CollectionUtil.isEmpty(this.selectedItems)) {
                    Toast.makeText(this.activity, R.string.photostrim_tag_select_photos_tips, Toast.LENGTH_SHORT).show();
                }
                else {
                    if(this.actionHelper != null) {
                        this.actionHelper.delete();
                    }

                    // Uses the count taken before the delete started, so the report reflects how
                    // many items were chosen.
                    this.singleOrMultipleItemAction(2, 2, selectedCount);
                }

                break;
            }
            case R.id.share: {
                if(CollectionUtil.isEmpty(this.selectedItems)) {
                    Toast.makeText(this.activity, R.string.photostrim_tag_select_photos_tips, Toast.LENGTH_SHORT).show();
                }
                else if(this.actionHelper != null) {
                    this.actionHelper.share();
                }

                break;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }

        // Packs the folder flags with the current sortField and sortOrder; only a value that
        // differs from the stored options is saved to the database and acted on.
        int newOptions = MediaEntry.packOptions(this.folder.getFlags(), this.sortField, this.sortOrder);
        if(newOptions != oldOptions) {
            int oldSortField = this.folder.getSortField();
            int oldSortOrder = this.folder.getSortOrder();
            this.folder.options = newOptions;
            MediaDatabase.getInstance(this.activity).update(this.folder);
            // A new sort field switches the grid layout and animates to the central half of the
            // grid: an 800x1200 grid targets the rect (200, 300, 600, 900). A zero-sized grid
            // skips the animation.
            if(this.sortField != oldSortField) {
                this.sortField = this.folder.getSortField();
                this.setViewMode(this.sortField);
                int width = this.gridView.getWidth();
                int height = this.gridView.getHeight();
                if(width > 0 && height > 0) {
                    this.gridView.animateTo(true, this.activity.getTopInset(true), new RectF(((float)(width / 4)), ((float)(height / 4)), ((float)(width * 3 / 4)), ((float)(height * 3 / 4))));
                }
            }

            // A new order discards all cached thumbnails, resets the remembered position to -1 and
            // rescans, so items are fetched again in the new order.
            if(this.sortOrder != oldSortOrder) {
                this.sortOrder = this.folder.getSortOrder();
                this.leaveFolder(true);
                this.folder.cachedPosition = -1;
                this.rescanEntries();
            }
        }

        return handled;
    }

    /**
     * The hide item reads "unhide" when the folder is hidden; a null folder counts as not hidden.
     * Nothing changes in multi-select.
     */
    @Override public boolean onPrepareOptionsMenu(Menu menu) {
        if(this.gridView != null && !this.gridView.multiSelect) {
            MenuItem item = menu.findItem(R.id.hide);
            if(item != null) {
                item.setTitle((this.folder == null ? false : this.folder.isHidden(true)) ? R.string.unhide : R.string.hide);
            }
        }
        return true;
    }

    /**
     * The item with id 16908313 reads "deselect all" only when the selection count equals the
     * grid's item count.
     */
    @Override protected boolean onPrepareSelectionMenu(Menu menu) {
        int selected = (this.selectedItems == null ? 0 : this.selectedItems.size());
        int count = this.gridView.getCount();
        MenuItem item = menu.findItem(16908313);
        if(item != null) {
            item.setTitle(selected == count ? R.string.deselect_all : 17039370);
        }
        return true;
    }

    /**
     * FolderInfo is passed to Uri.fromFile, so the folder itself is stored as a file uri under
     * "current_uri".
     */
    @Override public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("current_uri", Uri.fromFile(this.folder));
    }

    /**
     * Saves the scroll position under the folder path before stopping the grid and cancelling
     * every pending image load. clearCache true empties the whole image cache; false releases only
     * the visible thumbnails.
     */
    public void leaveFolder(boolean clearCache) {
        if(this.folder != null && this.gridView != null) {
            scrollPositions.put(this.folder.getPath(), Integer.valueOf(this.gridView.getScrollPos()));
        }

        if(this.gridView != null) {
            this.gridView.stopLoading();
        }

        QuickApp.imageLoader.cancelAll(true);
        if(clearCache) {
            QuickApp.imageCache.clear();
        }
        else {
            this.releaseVisibleThumbnails();
        }
    }

    /**
     * Each layout pass reapplies the activity's content insets as grid padding and passes the top
     * and bottom insets to the action helper.
     */
    @Override public void onLayout(int left, int top, int right, int bottom) {
        super.onLayout(left, top, right, bottom);
        this.activity.getContentInsets(this.insets);
        if(this.gridView != null) {
            this.gridView.setPadding(this.insets.left, this.insets.top, this.insets.right, this.insets.bottom);
        }

        if(this.actionHelper != null) {
            this.actionHelper.setInsets(this.insets.top, this.insets.bottom);
        }
    }

    /**
     * When the new intent's path differs from the current item, the current index is looked up by
     * path and media type; the grid then scrolls to that index in both cases.
     */
    @Override public void onNewIntent(Intent intent) {
        if(intent != null && this.folder != null) {
            Uri data = intent.getData();
            if(data != null) {
                String path = data.getPath();
                if(path != null && !path.equals(this.folder.getUri(this.folder.currentIndex))) {
                    this.folder.currentIndex = this.folder.indexOf(path, PathUtil.getMediaType(path));
                }

                this.gridView.scrollToItem(this.folder.currentIndex);
            }
        }
    }

    /**
     * Records the folder uri in the intent and in BrowseState (the picked slot in pick mode 2,
     * otherwise the last slot), and saves "last_folder" only when the "open_last_folder"
     * preference is on. leaveFolder(false) keeps the cache for a quick resume.
     */
    @Override public void onPause() {
        super.onPause();
        FolderWatcher.unregister(this.activity);
        if(this.folder != null) {
            Uri folderUri = Uri.fromFile(this.folder);
            this.intent.setData(folderUri);
            if(this.pickMode == 2) {
                BrowseState.pickedFolderUri = folderUri;
            }
            else {
                BrowseState.lastFolderUri = folderUri;
            }

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
            if(preferences.getBoolean("open_last_folder", false)) {
                preferences.edit().putString("last_folder", this.folder.getPath()).commit();
            }
        }

        this.leaveFolder(false);
        // Time on screen since onResume in whole seconds, clamped to 0 if the clock moved
        // backwards; for example, 5300 ms gives 5.
        long seconds = ((long)((((float)(System.currentTimeMillis() - this.startTime))) / 1000.0F));
        if(seconds < 0) {
            seconds = 0;
        }

        ReportHelper.report(((byte)3), ((byte)2), ((byte)0), 0, ((byte)(((int)seconds))), 0, "", ReportHelper.getSource(), 0);
    }

    /**
     * Registers the folder watcher that onPause unregisters, restarts the on-screen timer, reloads
     * the folder, rescans the known entries, and tells the backup sync manager which folder is
     * current.
     */
    @Override public void onResume() {
        super.onResume();

        FolderWatcher.register(this.activity);
        this.startTime = System.currentTimeMillis();
        if(this.topPaddingOffset != 0) {
            // Removes the stored top offset from the content view's padding once, then zeroes it
            // so the next resume does not subtract it again.
            this.contentView.setPadding(this.contentView.getPaddingLeft(), this.contentView.getPaddingTop() - this.topPaddingOffset, this.contentView.getPaddingRight(), this.contentView.getPaddingBottom());
            this.topPaddingOffset = 0;
        }
        if(!this.reportPending) {
            ReportHelper.report(((byte)1), ((byte)2), ((byte)0), this.getItemCount(), ((byte)0), 0, "", ReportHelper.getSource(), 0);
        }

        this.reloadFolder();
        this.rescanEntries();
        EventReporter.report(EventReporter.PAGE_FOLDER, EventReporter.ACTION_SHOW);
        BackupSyncManager.getInstance().setCurrentFolder(this.folder);
    }

    /**
     * Maps sort field 0 to layout 1, field 2 to layout 2 and anything else to layout 0. Layout 2
     * takes its cell size from getCellSize, the others from the media queue's cell size, and only
     * layout 2 passes true to setLayoutMode.
     */
    protected void setViewMode(int mode) {
        int layout;
        switch(mode) {
            case 0: {
                layout = 1;
                break;
            }
            case 2: {
                layout = 2;
                break;
            }
            default: {
                layout = 0;
                break;
            }
        }

        int width;
        int height;
        if(layout == 2) {
            int[] cellSize = this.getCellSize();
            width = cellSize[0];
            height = cellSize[1];
        }
        else {
            width = QuickApp.mediaQueue.cellWidth;
            height = QuickApp.mediaQueue.cellHeight;
        }

        this.gridView.setItemSource(this.itemSource, width, height);
        this.gridView.setLayoutMode(layout, layout == 2);
    }

    /**
     * Scrolls to and highlights the current item. A negative index, or an item whose rect cannot
     * be read, falls back to the base rect; otherwise the item rect is shifted down by
     * topPaddingOffset.
     */
    @Override public RectF getSelectionRect() {
        RectF result;
        RectF itemRect = new RectF();
        this.gridView.scrollToItem(this.folder.currentIndex);
        this.gridView.setHighlighted(this.folder.currentIndex);
        if(this.folder.currentIndex < 0 || !this.gridView.getItemRect(this.folder.currentIndex, itemRect)) {
            result = super.getSelectionRect();
        }
        else {
            result = itemRect;
            result.offset(0, this.topPaddingOffset);
        }

        return result;
    }

    /**
     * A visible action panel increments the stored recent-photos enter count. An open selection
     * bar is hidden and false is returned without calling the base class.
     */
    @Override public boolean onBackPressed() {
        if(ActionPanel.isVisible()) {
            int enterCount = UiPreferences.getInstance().getRecentPhotosEnterCount();
            UiPreferences.getInstance().setRecentPhotosEnterCount(enterCount + 1);
        }

        if(this.selectionBar != null && this.selectionBar.isShowing()) {
            this.selectionBar.hide();
            ActionReporter.report(((byte)2), ((byte)2), ((byte)4));
            return false;
        }
        else {
            return super.onBackPressed();
        }
    }

    /**
     * Clears the highlight set by getSelectionRect before the base class stops.
     */
    @Override public void onStop() {
        this.gridView.setHighlighted(-1);
        super.onStop();
    }

    /**
     * Empties both item lists and releases the folder before the base class tears down.
     */
    @Override public void onDestroy() {
        ReportHelper.reset(((byte)0));
        if(this.sortedEntries != null) {
            this.sortedEntries.clear();
        }

        if(this.entries != null) {
            this.entries.clear();
        }

        if(this.folder != null) {
            this.folder.release();
        }

        this.storage = null;
        super.onDestroy();
    }

    @Override protected Uri[] getSelectedUris() {
        return this.collectUris();
    }

    /**
     * Handles message codes 10 to 13 and returns true for every message, including unknown codes.
     */
    @Override public boolean handleMessage(Message message) {
        switch(message.what) {
            case 10: {
                // Code 10 with an arg1 other than 1 marks storage as not ready and stops the
                // scanner.
                if(message.arg1 != 1) {
                    QuickApp.storageReady = false;
                    QuickApp.mediaScanner.stop();
                }
                break;
            }
            case 11: {
                // Code 11 with arg1 == 1 is a scanning update that triggers a full rescan when
                // storage is not ready or nothing is pending; otherwise arg2 sets the
                // storage-ready flag. Both paths then reload the entries.
                boolean scanning = message.arg1 == 1 ? true : false;
                if(scanning) {
                    if(!QuickApp.storageReady || QuickApp.mediaScanner.getPendingCount() == 0) {
                        this.rescanAll();
                    }
                }
                else {
                    QuickApp.storageReady = message.arg2 == 1 ? true : false;
                }

                this.loadEntries(scanning);
                break;
            }
            case 12: {
                MediaEntry entry = (MediaEntry)message.obj;
                QuickApp.mediaScanner.add(entry);
                break;
            }
            case 13: {
                MediaEntry entry = (MediaEntry)message.obj;
                QuickApp.mediaScanner.remove(entry);
                break;
            }
            default: {
                break;
            }
        }

        return true;
    }

    /**
     * Does the same load as loadEntries but without the empty text or the open report; in mode 1
     * it only resets the view mode to layout 1.
     */
    public void reloadFolder() {
        if(this.folderMode == 1) {
            this.setViewMode(0);
        }
        else if(this.folderMode == 2) {
            this.loader = new FolderLoader(this.folderPath);
            this.folder = this.loader.load();
            if(this.folder == null) {
                this.close();
            }
            else {
                this.sortedEntries = this.folder.getSortedItems();
                this.entries = this.folder.items;
                this.sortField = this.folder.getSortField();
                this.sortOrder = this.folder.getSortOrder();
                this.setViewMode(this.sortField);
            }
        }
    }

    /**
     * Scan type 1 over the scanner's current entries, with progress messages sent to this
     * browser's handler.
     */
    public void rescanEntries() {
        QuickApp.mediaScanner.scan(1, QuickApp.mediaScanner.getEntries(), this.handler);
    }

    /**
     * Stops any running scan first so that the type 3 scan with no entry list starts on its own.
     */
    public void rescanAll() {
        if(QuickApp.mediaScanner.isRunning()) {
            QuickApp.mediaScanner.stop();
        }

        QuickApp.mediaScanner.scan(3, null, this.handler);
    }

    /**
     * Works on a snapshot and does nothing when it is empty. Visible thumbnails are released
     * before DeleteTask starts; the task is handed the empty deleted list along with the caches
     * and the queue.
     */
    public void deleteSelected() {
        int count = 0;
        HashSet selection = this.copySelected();
        count = selection.size();
        if(count == 0) {
            return;
        }

        this.leaveFolder(false);
        MediaQueue mediaQueue = QuickApp.mediaQueue;
        ThumbnailCache thumbnailCache = QuickApp.thumbnailCache;
        List deleted = new ArrayList(count);
        new DeleteTask(this, this.activity, this.loadString(R.string.delete), count, selection, thumbnailCache, mediaQueue, deleted).start();
    }

    /**
     * Registers the folder path and each selected file path with the backup engine, starts the
     * backup manager, then clears the selection, leaves selection mode and relayouts the grid.
     */
    public void uploadSelected() {
        List paths = new ArrayList();
        paths.add(this.folder.getPath());
        BackupEngine.addFolders(paths);
        HashSet set = new HashSet(this.copySelected());
        List filePaths = new ArrayList();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            filePaths.add(((MediaItem) iterator.next()).getPath());
        }
        BackupEngine.getInstance().addFiles(filePaths);
        BackupManager.getInstance(QuickApp.getInstance()).start();
        this.selectedItems.clear();
        this.activity.setSelectionMode(false);
        this.gridView.requestLayout();
    }

    /**
     * Returns null rather than an empty array when nothing is selected; otherwise it returns one
     * uri per item, in selection order, resolved through the item's index in the folder.
     */
    public Uri[] collectUris() {
        Uri[] uris = null;
        int size = this.selectedItems.size();
        if(size == 0) {
            uris = null;
        }
        else {
            uris = new Uri[size];
            int index = 0;
            Iterator iterator = this.selectedItems.iterator();
            while(iterator.hasNext()) {
                uris[index] = this.folder.getUri(((MediaItem) iterator.next()).index);
                ++index;
            }
        }

        return uris;
    }

    public Intent buildShareIntent() {
        int size = this.selectedItems.size();
        if(size == 0) {
            return null;
        }

        ArrayList uris = new ArrayList(size);
        ArrayList<String> files = new ArrayList<>(size);
        ArrayList<Integer> types = new ArrayList<>(size);
        int typeMask = 0;
        for (Object element: this.selectedItems) {
            MediaItem item = (MediaItem) element;
            File file = new File(item.getPath());
            if(item.type == 'I') {
                typeMask |= 1;
            }
            else if(item.type == 'V') {
                typeMask |= 2;
            }

            uris.add(Uri.fromFile(file));
            files.add(file.getPath());
            // The item's type char is boxed as its integer code, for example 'I' becomes 73.
            types.add(Integer.valueOf(item.type));
        }

        String type = typeMask == 1 ? "image/jpeg" : (typeMask == 2 ? "video/mp4" : "*/*");
        Intent intent;
        // size is at least 1 here, so this branch means exactly one item, sent as a single stream
        // without the extra lists.
        if(size <= 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, (Parcelable)uris.get(0));
        }
        else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            intent.putStringArrayListExtra("multiple_files", files);
            intent.putIntegerArrayListExtra("multiple_types", types);
        }

        intent.setType(type);
        // The receiver is granted read access to the stream uris.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        return intent;
    }

    /**
     * Puts share and delete in the action bar and move, copy and the added item 16908313 in the
     * overflow, and removes picture actions that do not apply. The selection is cleared and
     * multi-select turned on, so every selection session starts empty.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB) @Override protected boolean onCreateSelectionMenu(Menu menu) {
        MenuHelper.inflate(this.activity, R.menu.picture, menu);
        menu.add(0, 16908313, 0, 17039370);
        this.setShowAsAction(menu, R.id.share, MenuItem.SHOW_AS_ACTION_ALWAYS);
        this.setShowAsAction(menu, R.id.delete, MenuItem.SHOW_AS_ACTION_ALWAYS);
        this.setShowAsAction(menu, R.id.move_to, MenuItem.SHOW_AS_ACTION_NEVER);
        this.setShowAsAction(menu, R.id.copy_to, MenuItem.SHOW_AS_ACTION_NEVER);
        this.setShowAsAction(menu, 16908313, MenuItem.SHOW_AS_ACTION_NEVER);
        menu.removeItem(R.id.slideshow);
        menu.removeItem(R.id.cm_upload);
        menu.removeItem(R.id.details);
        menu.removeItem(R.id.rotate);
        menu.removeItem(R.id.edit);
        menu.removeItem(R.id.set_as);
        menu.removeItem(R.id.rename);
        menu.removeItem(R.id.show_in_map);
        menu.removeItem(R.id.settings);
        this.selectedItems.clear();
        this.gridView.setMultiSelect(true);
        if(this.folder != null) {
            this.setCurrentPath(this.folder.getPath());
        }

        EventReporter.report(EventReporter.PAGE_FOLDER, EventReporter.ACTION_SELECT);
        return true;
    }

    /**
     * Does something only for the "sms", "mail" and "other" channels. A single item is resent with
     * a content uri and a generic image or video type; a multiple share is prepared by the
     * activity and stripped of "multiple_files" first. Any exception is swallowed.
     */
    public void shareTo(ResolveInfo info, String channel) {
        Intent shareIntent = this.buildShareIntent();
        if(shareIntent == null) {
            return;
        }

        try {
            if("sms".equals(channel) || "mail".equals(channel) || "other".equals(channel)) {
                if(Intent.ACTION_SEND.equals(shareIntent.getAction())) {
                    boolean video = "video/mp4".equals(shareIntent.getType());
                    Uri streamUri = UriUtil.toContentUri((Uri) shareIntent.getParcelableExtra(Intent.EXTRA_STREAM), video ? 'V' : 'I');
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType(video ? "video/*" : "image/*");
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, streamUri);
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ShareLauncher.launch(this.activity, sendIntent, info);
                }
                else {
                    if(Intent.ACTION_SEND_MULTIPLE.equals(shareIntent.getAction())) {
                        this.activity.prepareMultipleShare(shareIntent);
                        shareIntent.removeExtra("multiple_files");
                    }
                    else {
                        shareIntent.setType(null);
                        shareIntent.setFlags(0);
                        shareIntent.removeExtra(Intent.EXTRA_STREAM);
                    }

                    ShareLauncher.launch(this.activity, shareIntent, info);
                }
            }
        }
        catch(Exception ignored) {
        }
    }

    /**
     * Returns a new LinkedHashSet with the items in selection order, so callers may change it
     * without touching selectedItems.
     */
    public HashSet copySelected() {
        LinkedHashSet copy = new LinkedHashSet(selectedItems.size());
        copy.addAll(selectedItems);
        return copy;
    }

    /**
     * Leaves selection mode when the last item has been deselected, then refreshes the title;
     * returns true when the folder has any items.
     */
    protected boolean checkSelection() {
        if(this.activity.isSelectionMode() && this.selectedItems.isEmpty()) {
            this.activity.setSelectionMode(false);
        }

        if(this.updateTitle() > 0) {
            return true;
        }

        return false;
    }

    /**
     * In multi-select the title is "selected/total", shown in the selection title or the normal
     * title depending on the mode; otherwise it is the folder name, or the camera string for
     * folder type 2, with the count, such as "Trip (12)". Returns the folder count.
     */
    protected int updateTitle() {
        int count = folder.getCount();
        if(gridView.multiSelect) {
            String title = Integer.toString(selectedItems.size()) + "/" + count;
            if(activity.isSelectionMode()) {
                activity.setSelectionTitle(title, true);
            } else {
                setTitle(title);
            }
        } else {
            String name = folder.getName();
            if(folder.type == 2)
                name = loadString(R.string.camera);
            setTitle(count > 0 ? name + " (" + count + ")" : name);
        }
        return count;
    }

    /**
     * Releases the cached thumbnails for positions first to last - 1, then trims the cache by that
     * span; for example, first 4 and last 20 release positions 4 to 19 and trim 16.
     */
    public void releaseVisibleThumbnails() {
        if(this.gridView != null) {
            int firstVisible = this.gridView.getFirstVisible();
            int end = this.gridView.getLastVisible();
            for(int i = firstVisible; i < end; i++) {
                if(entries != null) {
                    QuickApp.imageCache.release(entries.get(i));
                }
            }
            if(end > firstVisible) {
                QuickApp.imageCache.trim(end - firstVisible);
            }
        }
    }
}
