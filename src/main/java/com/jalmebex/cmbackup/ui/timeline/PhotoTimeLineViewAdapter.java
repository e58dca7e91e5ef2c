/*
 * Shows grouped pictures as a timeline in an ExpandableListView: each group gets a header row with
 * a date title, info text and a tri-state check, followed by rows of up to three square photo
 * cells. Groups, check state and the selection come from a PictureListProvider chosen by mode, and
 * refreshSource copies every group's pictures in order into one flat list in ImageCacheManager's
 * cache. Scrolling feeds prefetchRange, which turns list row positions into a flat photo range;
 * updateVisibleRange centres a load window of at most one slot per cache slot on that range, and
 * updateLoadedRange and loadVisibleImages create, request or cancel ImageSlot loaders for it.
 * Slots are addressed by flat index modulo the slot count, so bindPhotoItem shows a bitmap only
 * when the slot still holds the same Picture. Any notifyDataSetChanged goes through reload(true),
 * which drops the window, rebuilds the flat list and titles and restarts the index cache task.
 */
package com.jalmebex.cmbackup.ui.timeline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.cmbackup.ImageCacheManager;
import com.jalmebex.cmbackup.cache.ImageSlot;
import com.jalmebex.cmbackup.format.TimeTitleFormatter;
import com.jalmebex.cmbackup.ui.widget.PhotoTimeLineView;
import com.jalmebex.cmbackup.ui.phototrim.PhotoTrimGroupHolder;
import com.jalmebex.cmbackup.ui.phototrim.PhotoTrimItemHolder;
import com.jalmebex.cmbackup.ui.phototrim.PhotoTrimItems;
import com.jalmebex.ui.backup.core.PictureListLoader;
import com.jalmebex.ui.backup.core.MathUtils;
import com.jalmebex.ui.backup.core.PictureRepository;
import com.jalmebex.ui.backup.util.DisplayUtils;
import com.jalmebex.ui.backup.util.DateHeaderFormatter;
import com.jalmebex.ui.backup.util.AppSettings;
import com.jalmebex.ui.backup.widget.CheckView;
import com.jalmebex.ui.backup.widget.SelectionCallback;
import com.jalmebex.ui.backup.widget.RecycledBitmapDrawable;
import com.cmcm.cloud.common.util.log.LogLevel;
import com.cmcm.cloud.common.util.log.RemoteLogger;
import com.cmcm.cloud.core.datastore.DataQuery;
import com.cmcm.cloud.core.picture.model.Picture;
import com.cmcm.cloud.engine.picturecache.PictureListProvider;
import com.cmcm.cloud.engine.picturecache.CheckState;
import com.cmcm.cloud.engine.picturecache.PictureGroup;
import com.cmcm.cloud.engine.task.picturecache.PictureListFactory;
import com.cmcm.cloud.engine.picturecache.PictureQuery;
import com.kuaitu.suishou.kankslagdsgecm.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Adapter for the photo timeline list; it also takes pinned-header taps and refreshes through the
 * SelectionCallback methods below.
 */
public class PhotoTimeLineViewAdapter
        extends BaseExpandableListAdapter
        implements SelectionCallback {
    /**
     * Number of list positions ahead of the first group; findGroupAt and prefetchRange subtract it
     * before counting group rows.
     */
    private static final int HEADER_ROW_COUNT = 4;
    private static final String TAG = "PhotoTimeLineViewAdapter";
    private PictureListFactory dataFactory;
    private int photoCount;
    private boolean selectable;
    /**
     * Set by onPinnedHeaderRefresh and reported by onPinnedHeaderTap, so a tap is credited to the
     * group most recently bound into the pinned header.
     */
    private int pinnedGroupPosition;
    TapListener tapListener;
    /**
     * Group index (as Integer) to formatted start-time title, rebuilt by refreshSource and read by
     * bindGroupTitle.
     */
    private Map titles;
    OnPhotoClickListener photoClickListener;
    TimeTitleFormatter dateFormatter;
    PictureListProvider dataManager;
    private int placeholderColor = 0;
    private boolean compactDates = false;
    /**
     * While false, updateLoadedRange only records the new window bounds and updateVisibleRange
     * does not request any images.
     */
    boolean active;
    PhotoTimeLineView timeLineView;
    /**
     * Value 2 hides every check, 3 marks photos that are not checkable, and any other value shows
     * plain checks; the constructor sets 2.
     */
    int viewMode = 1;
    PictureListLoader photoLoader;
    PictureListLoader thumbLoader;
    private int scrollState = 0;
    /**
     * Cleared by rebuildIndexCache before work is handed to the executor; being volatile, a write
     * from another thread is seen by bindPhotoItem on the UI thread.
     */
    volatile boolean cacheEnabled;
    /**
     * Half-open range [loadStart, loadEnd) of flat photo indices that own cache slots;
     * updateVisibleRange keeps its length at or below the slot count, and reload(true) and pause
     * reset it to 0.
     */
    private int loadStart = 0;
    private int loadEnd = 0;
    /**
     * Half-open range of flat indices last passed in by prefetchRange, one row wider than the rows
     * on screen.
     */
    private int visibleStart = 0;
    private int visibleEnd = 0;
    private int loadedCount = 0;
    /**
     * Keys have the form "group:position" and map to the photo's flat index; bindPhotoItem reads
     * them only while cacheEnabled is set.
     */
    Map indexCache = new HashMap();
    /**
     * Runs IndexCacheTask instances off the UI thread.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    ImageCacheManager imageCache;
    Context context;
    Handler handler = new UiHandler(this);
    /**
     * Selects the provider taken from dataFactory, the path rule in getPicturePath and the task
     * type in commitSelection.
     */
    private int mode;

    /**
     * Sets up caches and loaders, then builds the flat list so photoCount is known before the
     * first getChildView call.
     */
    public PhotoTimeLineViewAdapter(Context context, PhotoTimeLineView timeLineView) {
        active = true;
        cacheEnabled = false;
        imageCache = ImageCacheManager.getInstance(QuickApp.getContext());
        this.context = context;
        dateFormatter = new TimeTitleFormatter(this.context);
        placeholderColor = AppSettings.getInstance(this.context).getPlaceholderColor();
        this.timeLineView = timeLineView;
        rebuildIndexCache();
        dataFactory = PictureListFactory.getInstance();
        mode = 5;

        // Provider for mode 5; setMode swaps it later only when the mode really changes.
        dataManager = dataFactory.getProvider(mode);

        viewMode = 2;
        photoLoader = new PictureListLoader(PictureRepository.getInstance().getPhotoList(), 2);
        thumbLoader = new PictureListLoader(PictureRepository.getInstance().getThumbList(), 2);
        refreshSource();
    }

    /**
     * Returns one third of the parent's width, falling back to the screen width while the parent
     * reports 0 because it has not been laid out yet.
     */
    private int getColumnWidth(ViewGroup parent) {
        Context context = QuickApp.getInstance().getApplicationContext();
        int width = parent.getWidth();
        if (width <= 0) {
            width = DisplayUtils.getScreenWidth(context);
        }
        return width / 3;
    }

    /**
     * Reuses the PhotoTrimGroupHolder stored as the view's tag, creating and storing one when the
     * tag is absent, so pinned-header views bind like group rows.
     */
    private PhotoTrimGroupHolder getGroupHolder(View convertView) {
        PhotoTrimGroupHolder holder = null;
        if (convertView.getTag() != null) {
            holder = (PhotoTrimGroupHolder) convertView.getTag();
        }
        if (null == holder) {
            holder = new PhotoTrimGroupHolder(convertView);
            convertView.setTag(holder);
        }

        return holder;
    }

    /**
     * For modes 2, 4 and 5 the local file is used when it exists and is non-empty, otherwise the
     * cached copy; other modes always use the cached path, and a null picture gives null.
     */
    private String getPicturePath(Picture picture) {
        String path;
        if (picture == null) {
            path = null;
        } else {
            switch (mode) {
                case 2:
                case 4:
                case 5:
                    path = picture.getLocalPath();
                    File file = new File(path);
                    if (!file.exists() || file.length() == 0) {
                        path = picture.getCachedPath();
                    }
                    break;
                default:
                    path = picture.getCachedPath();
                    break;
            }
        }
        return path;
    }

    private void bindGroupTitle(int groupPosition, TextView titleView) {
        titleView.setText((CharSequence) titles.get(Integer.valueOf(groupPosition)));
    }

    /**
     * Sets the three tri-state images, shows the provider's group state, and attaches a
     * GroupCheckListener that carries the group position; does nothing for a null view.
     */
    private void bindGroupCheck(final int groupPosition, CheckView checkView) {
        if (checkView != null) {
            CheckState state = dataManager.getGroupState(groupPosition);
            checkView.setAllCheckResId(R.drawable.photostrim_tag_blue_all_check);
            checkView.setNotAllCheckResId(R.drawable.photostrim_tag_blue_not_all_check);
            checkView.setNotCheckResId(R.drawable.photostrim_tag_blue_not_check);
            checkView.setCheckState(toCheckState(state));
            checkView.setOnClickListener(new GroupCheckListener(this, groupPosition));
            updateCheckVisibility(checkView, groupPosition);
        }
    }

    /**
     * Binds one photo cell: it works out the photo's flat index, clears the cell when that index
     * differs from the one it last showed, fills the bitmap from the matching cache slot, then
     * sets check, cover and unrestorable overlays by viewMode.
     */
    private void bindPhotoItem(PhotoTrimItemHolder holder, int groupPosition, int position) {
        if (holder != null) {
            PictureGroup group = getGroupData(groupPosition);
            Picture picture;
            if (group != null && group.getPictures() != null) {
                picture = (Picture) group.getPictures().get(position);
            } else {
                picture = null;
            }
            // The image view keeps the Picture as its tag; a missing group or list leaves the tag
            // null.
            holder.image.setTag(picture);
            holder.itemView.setVisibility(View.VISIBLE);

            Integer indexObj;
            // The per-position index cache is consulted only after loading has enabled it.
            // rebuildIndexCache turns it off, so stale entries are not used during a refresh.
            if (cacheEnabled) {
                indexObj = (Integer) indexCache.get(groupPosition + ":" + position);
            } else {
                indexObj = null;
            }
            int index;
            if (indexObj != null) {
                index = indexObj;
            } else {
                // Fallback sums the sizes of all earlier groups: with groups of 7 and 6 photos,
                // group 1 position 2 gives 7 + 2 = 9.
                index = position;
                for (int i = 0; i < groupPosition; i++) {
                    PictureGroup tmpGroup = getGroupData(i);
                    if (tmpGroup != null) {
                        List pictureList = tmpGroup.getPictures();
                        index += pictureList == null ? 0 : pictureList.size();
                    }
                }
            }
            int tagIndex;
            if (holder.itemView.getTag() != null) {
                try {
                    tagIndex = (Integer) holder.itemView.getTag();
                } catch (Exception e) {
                    e.printStackTrace();
                    tagIndex = -1;
                }
            } else {
                tagIndex = -1;
            }
            // A recycled cell that last showed a different flat index is reset to the placeholder
            // colour so it does not show the old bitmap while the new one loads.
            if (tagIndex != index) {
                holder.image.setBackgroundColor(placeholderColor);
                holder.image.setImageBitmap(null);
            }
            holder.itemView.setTag(index);

            // Slots form a ring indexed by flat index modulo their count, so one slot can belong
            // to several photos over time.
            ImageSlot slot = imageCache.cache.slots[index % imageCache.cache.slots.length];
            // The identity check on the Picture makes sure the slot currently holds this photo and
            // not another index that maps to the same slot.
            if (slot != null && slot.picture == picture && active && slot.loader != null) {
                Bitmap bitmap = slot.loader.getBitmap();
                if (active && bitmap != null && !bitmap.isRecycled()) {
                    holder.image.setImageDrawable(new RecycledBitmapDrawable(context.getResources(), bitmap));
                }
            }

            boolean checked = isPhotoChecked(groupPosition, position);
            boolean checkable;
            if (picture != null && dataManager.isCheckable(picture)) {
                checkable = true;
            } else {
                checkable = false;
            }
            holder.check.setChecked(checked);
            switch (viewMode) {
                case 2:
                    holder.check.setVisibility(View.GONE);
                    holder.cover.setVisibility(View.GONE);
                    holder.unrestorableBg.setVisibility(View.GONE);
                    break;
                case 3:
                    if (checkable) {
                        if (checked) {
                            holder.check.setVisibility(View.VISIBLE);
                            holder.unrestorableBg.setVisibility(View.GONE);
                            holder.cover.setVisibility(View.VISIBLE);
                        } else {
                            holder.check.setVisibility(View.VISIBLE);
                            holder.cover.setVisibility(View.GONE);
                            holder.unrestorableBg.setVisibility(View.GONE);
                        }
                    } else {
                        holder.check.setVisibility(View.GONE);
                        holder.unrestorableBg.setVisibility(View.VISIBLE);
                        holder.cover.setVisibility(View.GONE);
                    }
                    break;
                default:
                    holder.check.setVisibility(View.VISIBLE);
                    holder.cover.setVisibility(checked ? View.VISIBLE : View.GONE);
                    holder.unrestorableBg.setVisibility(View.GONE);
                    break;
            }

            // Both listeners carry the positions, so clicks need no lookup in the recycled view
            // later.
            holder.image.setOnClickListener(new PhotoClickListener(this, checkable, groupPosition, position));
            holder.check.setOnClickListener(new PhotoCheckListener(this, groupPosition, position));
        }
    }

    private void bindGroupHolder(PhotoTrimGroupHolder holder, int groupPosition) {
        if (holder != null) {
            bindGroupTitle(groupPosition, holder.title);
            bindGroupInfo(groupPosition, holder.info);
            bindGroupCheck(groupPosition, holder.check);
        }
    }

    /**
     * Viewmode 2 hides the group check; any mode other than 2 and 3 shows it and keeps it
     * clickable.
     */
    private void updateCheckVisibility(CheckView checkView, int groupPosition) {
        switch (viewMode) {
            case 2:
                checkView.setClickable(true);
                checkView.setVisibility(View.GONE);
                break;
            case 3:
                // In viewMode 3 the group check can only be clicked when the group has checkable
                // photos.
                boolean hasCheckable = dataManager.getGroupTotal(groupPosition) > 0;
                checkView.setVisibility(View.VISIBLE);
                if (hasCheckable) {
                    checkView.setClickable(true);
                } else {
                    checkView.setClickable(false);
                }
                break;
            default:
                checkView.setClickable(true);
                checkView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Maps the engine's CheckState to the widget's enum; anything other than ALL_CHECK or
     * NOT_ALL_CHECK, null included, becomes NOT_CHECK.
     */
    private com.jalmebex.ui.backup.widget.CheckState toCheckState(CheckState state) {
        if (state == CheckState.ALL_CHECK) {
            return com.jalmebex.ui.backup.widget.CheckState.ALL_CHECK;
        } else if (state == CheckState.NOT_ALL_CHECK) {
            return com.jalmebex.ui.backup.widget.CheckState.NOT_ALL_CHECK;
        } else {
            return com.jalmebex.ui.backup.widget.CheckState.NOT_CHECK;
        }

    }

    /**
     * A missing group gives time 0; in viewMode 2 the view is hidden and holds only the checkable
     * count, otherwise DateHeaderFormatter builds the text from time, checked and checkable
     * counts.
     */
    private void bindGroupInfo(int groupPosition, TextView infoView) {
        if (infoView != null) {
            infoView.setVisibility(View.VISIBLE);
            long time = getGroupData(groupPosition) == null ? 0 : getGroupData(groupPosition).getStartTime();
            int checkedCount = dataManager.getGroupChecked(groupPosition);
            int checkableCount = dataManager.getGroupTotal(groupPosition);

            String info;
            if (viewMode == 2) {
                infoView.setVisibility(View.GONE);
                info = "" + checkableCount;
            } else {
                infoView.setVisibility(View.VISIBLE);
                info = DateHeaderFormatter.format(time, checkedCount, checkableCount, compactDates);
            }

            infoView.setText(info);
        }
    }

    /**
     * Counts one header row plus ceil(n / 3) photo rows: 7 photos give 7 / 3 + 2 = 4 rows, 6
     * photos give 6 / 3 + 1 = 3, and an empty group gives 0.
     */
    private int getGroupRowCount(int groupPosition) {
        int childCount = getPhotoCount(groupPosition);
        if (childCount > 0) {
            if (childCount % 3 == 0) {
                return childCount / 3 + 1;
            }

            return childCount / 3 + 2;
        }

        return 0;
    }

    /**
     * Same count as the fallback in bindPhotoItem: with groups of 7 and 6 photos, (1, 2) gives 9.
     */
    final int getFlatIndex(int groupPosition, int childPosition) {
        int position = childPosition;
        for (int i = 0; i < groupPosition; i++) {
            position += getPhotoCount(i);
        }
        return position;
    }

    /**
     * This maps a row offset to a group. The first HEADER_ROW_COUNT rows belong to no group,
     * and offsets past the last group also give -1.
     */
    private int findGroupAt(int position) {
        // With groups of 7 and 6 photos (4 and 3 rows), position 8 gives targetRow 4, which passes
        // group 0's end of 4 and falls in group 1 where the end is 7; position 11 gives targetRow
        // 7 and no group, so -1.
        if (position >= HEADER_ROW_COUNT) {
            int targetRow = position - HEADER_ROW_COUNT;
            int groupCount = getGroupCount();
            if (groupCount != 0) {
                int rowEnd = 0;
                int i = 0;
                do {
                    rowEnd += getGroupRowCount(i);
                    if (rowEnd >= targetRow + 1) {
                        return i;
                    }

                    i++;
                } while (i != groupCount);
            }
        }

        return -1;
    }

    /**
     * Ignores ranges that are reversed, wider than the slot count or past photoCount, so the
     * window built from them always fits in the ring without two indices sharing a slot.
     */
    private void updateVisibleRange(int start, int end) {
        if (start <= end && end - start <= imageCache.cache.slots.length && end <= photoCount) {
            ImageSlot[] slots = imageCache.cache.slots;
            visibleStart = start;
            visibleEnd = end;
            int capacity = slots.length;
            int center = (visibleStart + visibleEnd) / 2;
            // The window is centred on the visible range and kept between 0 and photoCount -
            // capacity: with 40 slots and 100 photos, visible 50..60 gives 35..75, and visible
            // 90..100 gives 75, held at 60, so 60..100.
            int loadStart = MathUtils.clamp(center - capacity / 2, 0, Math.max(0, photoCount - capacity));
            int loadEnd = Math.min(loadStart + capacity, photoCount);
            updateLoadedRange(loadStart, loadEnd);
            if (active) {
                loadVisibleImages();
            }
        }
    }

    /**
     * Returns 0 for a missing group, a null picture list, or when the group lookup throws.
     */
    private int getPhotoCount(int groupPosition) {
        int size = 0;
        PictureGroup group;
        try {
            group = getGroupData(groupPosition);
            if (group == null) {
                return size;
            }
        } catch (Exception e) {
            return 0;
        }
        List pictureList = group.getPictures();
        if (pictureList != null) {
            size = pictureList.size();
        }

        return size;
    }

    /**
     * Brings the slots in line with a new window, touching only indices that enter or leave it,
     * and always records the new bounds.
     */
    private void updateLoadedRange(int loadStart, int loadEnd) {
        if (loadStart != this.loadStart || loadEnd != this.loadEnd) {
            if (!active) {
                this.loadStart = loadStart;
                this.loadEnd = loadEnd;
            } else {
                int i;
                // Disjoint windows: every old index is released and every new one gets a fresh
                // slot.
                if (loadStart >= this.loadEnd || this.loadStart >= loadEnd) {
                    for (i = this.loadStart; i < this.loadEnd; i++) {
                        releaseImage(i);
                    }
                    for (i = loadStart; i < loadEnd; i++) {
                        loadImage(i);
                    }
                } else {
                    // Overlapping windows: moving from 35..75 to 45..85 releases 35..44 and loads
                    // 75..84, leaving 45..74 untouched.
                    for (i = this.loadStart; i < loadStart; i++) {
                        releaseImage(i);
                    }

                    for (i = loadEnd; i < this.loadEnd; i++) {
                        releaseImage(i);
                    }

                    for (i = loadStart; i < this.loadStart; i++) {
                        loadImage(i);
                    }

                    for (i = this.loadEnd; i < loadEnd; i++) {
                        loadImage(i);
                    }
                }
                this.loadStart = loadStart;
                this.loadEnd = loadEnd;
            }
        }
    }

    private boolean isLoaded(int index) {
        boolean loaded = false;
        // Indices outside [loadStart, loadEnd) report not loaded. This lets loadNearby and
        // recycleNearby step past the window without bounds checks.
        if (imageCache.cache.slots != null && index >= loadStart && index < loadEnd) {
            ImageSlot slot = imageCache.cache.slots[index % imageCache.cache.slots.length];
            if (slot != null && slot.picture != null) {
                // Checking also calls request on the slot's loader, so loadVisibleImages and
                // loadNearby ask for loads through this method.
                slot.loader.request();
                loaded = slot.loader.isLoaded();
            }
        }

        return loaded;
    }

    private boolean isPhotoChecked(int groupPosition, int childPosition) {
        return dataManager.isPictureChecked(groupPosition, childPosition);
    }

    /**
     * Clears cacheEnabled first so bindPhotoItem falls back to summing group sizes until the cache
     * can be used again.
     */
    private void rebuildIndexCache() {
        cacheEnabled = false;
        executor.execute(new IndexCacheTask(this));
    }

    /**
     * Cancels the loader for an index inside the window but leaves the slot in place, unlike
     * releaseImage; indices outside the window are ignored.
     */
    private void recycleImage(int index) {
        if (index >= loadStart && index < loadEnd) {
            ImageSlot slot = null;
            if (imageCache.cache.slots != null && imageCache.cache.slots[index % imageCache.cache.slots.length] != null)
                slot = imageCache.cache.slots[index % imageCache.cache.slots.length];
            if (slot != null && slot.loader != null) {
                slot.loader.cancel();
            }
        }
    }

    /**
     * Clears the cache, rebuilds the titles map and appends each group's pictures in group order,
     * the same order getFlatIndex counts in, then sets photoCount from the list size.
     */
    private void refreshSource() {
        imageCache.cache.clear();
        // When the provider has no groups, titles and photoCount keep their earlier values.
        if (dataManager.getGroups() != null) {
            int size = dataManager.getGroups().size();
            if (titles == null) {
                titles = new HashMap(size);
            } else {
                titles.clear();
            }

            for (int i = 0; i < size; i++) {
                PictureGroup group = (PictureGroup) dataManager.getGroups().get(i);
                if (group != null) {
                    long time = group.getStartTime();
                    titles.put(i, dateFormatter.format(time));
                    List pictures = group.getPictures();
                    if (pictures != null) {
                        imageCache.cache.getPictures().addAll(pictures);
                    }
                }
            }

            if (imageCache.cache.getPictures() != null) {
                photoCount = imageCache.cache.getPictures().size();
            }
        }
        RemoteLogger.info(LogLevel.alone, TAG + " updateSource mSize: " + photoCount);
    }

    /**
     * Maps the flat index onto its ring slot before asking the cache to release it.
     */
    private void releaseImage(int index) {
        index = index % imageCache.cache.slots.length;
        imageCache.cache.release(index);
    }

    private void loadVisibleImages() {
        // In the low-memory state while the list is flinging, no load or cancel is issued at all.
        if (imageCache.isLowMemory() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            return;
        }

        // Counts visible photos that are loaded; isLoaded also requests each of them.
        loadedCount = 0;
        for (int i = visibleStart; i < visibleEnd; i++) {
            if (isLoaded(i)) {
                loadedCount++;
            }
        }

        // Neighbours are prefetched only when every visible photo is loaded and memory is not
        // low. Otherwise pending loads around the visible range are cancelled, so the visible ones
        // finish first.
        if (loadedCount == visibleEnd - visibleStart && !imageCache.isLowMemory()) {
            loadNearby();
        } else {
            recycleNearby();
        }
    }

    /**
     * Creates a fresh ImageSlot with an ImageLoadTask for the picture at the flat index and puts
     * it in the ring; indices at or beyond photoCount or the list size are skipped.
     */
    private void loadImage(int index) {
        if (index < photoCount) {
            ImageSlot slot = new ImageSlot();
            List list = imageCache.cache.getPictures();
            if (list.size() > index) {
                Picture p = slot.picture = (Picture) list.get(index);
                slot.loader = new ImageLoadTask(this, p);
                imageCache.cache.slots[index % imageCache.cache.slots.length] = slot;
            }
        }
    }

    private void loadNearby() {
        // Walks outward from the visible range one step per side per pass, far enough to reach the
        // further window edge; indices outside the window are ignored by isLoaded.
        int range = Math.max(loadEnd - visibleEnd, visibleStart - loadStart);
        for (int i = 0; i < range; i++) {
            isLoaded(visibleEnd + i);
            isLoaded(visibleStart - 1 - i);
        }
    }

    private void recycleNearby() {
        // Same outward walk as loadNearby, cancelling pending loads instead of requesting them.
        int range = Math.max(loadEnd - visibleEnd, visibleStart - loadStart);
        for (int i = 0; i < range; i++) {
            recycleImage(visibleEnd + i);
            recycleImage(visibleStart - 1 - i);
        }
    }

    public PictureListProvider getDataManager() {
        return dataManager;
    }

    /**
     * Applying a view mode goes through notifyDataSetChanged, so it also resets the image window.
     */
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        notifyDataSetChanged();
    }

    /**
     * Flips one photo's check, then reloads without resetting images so the loaded bitmaps stay in
     * place.
     */
    public void toggleCheck(int groupPosition, int childPosition) {
        if (isPhotoChecked(groupPosition, childPosition)) {
            dataManager.setPictureChecked(false, groupPosition, childPosition);
        } else {
            dataManager.setPictureChecked(true, groupPosition, childPosition);
        }
        reload(false);
    }

    /**
     * Reports a tap only when selection is on and the point falls inside the header's check view
     * hit rectangle; the group passed on is the one recorded by the last header refresh.
     */
    @Override
    public void onPinnedHeaderTap(View v, float x, float y) {
        if (selectable) {
            PhotoTrimGroupHolder holder = getGroupHolder(v);
            Rect checkRect = new Rect();
            holder.check.getHitRect(checkRect);
            if (checkRect.contains((int) x, (int) y)) {
                if (tapListener != null) {
                    tapListener.onTap(v, pinnedGroupPosition);
                }
            }
        }
    }

    /**
     * Records the pinned group before binding, so a later tap on this header reports the same
     * group.
     */
    @Override
    public void onPinnedHeaderRefresh(View v, int groupPosition) {
        if (selectable) {
            pinnedGroupPosition = groupPosition;
            PhotoTrimGroupHolder holder = getGroupHolder(v);
            bindGroupHolder(holder, groupPosition);
        }
    }

    public void setTapListener(TapListener listener) {
        this.tapListener = listener;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        this.photoClickListener = listener;
    }

    public void setAllCheckState(CheckState state) {
        dataManager.setCheckState(state);
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Rebuilds slots for the recorded window, which kept its bounds while inactive, and then
     * requests the visible images.
     */
    public void resume() {
        active = true;
        for (int i = loadStart; i < loadEnd; i++) {
            loadImage(i);
        }
        loadVisibleImages();
    }

    /**
     * getGroupCount reads the new provider at once, but titles and the flat list follow it only
     * after the next reload.
     */
    public void setMode(int mode) {
        if (this.mode != mode) {
            this.mode = mode;
            dataManager = dataFactory.getProvider(this.mode);
        }
    }

    /**
     * With resetImages, pending loads in the window are cancelled and all four bounds are zeroed,
     * so the next prefetchRange builds the window from scratch.
     */
    public void reload(boolean resetImages) {
        if (resetImages) {
            for (int p = loadStart; p < loadEnd; p++) {
                recycleImage(p);
            }

            visibleStart = visibleEnd = loadStart = loadEnd = 0;
        }
        refreshSource();
        rebuildIndexCache();
        // Calls the superclass method because this class's notifyDataSetChanged calls reload,
        // which would otherwise recurse.
        super.notifyDataSetChanged();
    }

    /**
     * Returns the in-group indices for one three-photo row: with 7 photos, row 2 starts at 6 and
     * yields only [6]; an out-of-range group yields an empty array.
     */
    public int[] getRowPhotoIndices(int groupPosition, int childPosition) {
        int[] photoIndices;
        if (dataManager.getGroups() != null && dataManager.getGroups().size() >= groupPosition + 1) {
            int groupSize = getGroupData(groupPosition).getPictures().size();
            int startIndex = childPosition * 3;
            if (startIndex + 2 < groupSize) { // full row
                photoIndices = new int[3];
                photoIndices[0] = startIndex + 0;
                photoIndices[1] = startIndex + 1;
                photoIndices[2] = startIndex + 2;
            } else if (startIndex + 1 < groupSize) { // two photos left
                photoIndices = new int[2];
                photoIndices[0] = startIndex + 0;
                photoIndices[1] = startIndex + 1;
            } else { // one photo left
                photoIndices = new int[1];
                photoIndices[0] = startIndex;
            }
        } else {
            photoIndices = new int[]{};
        }
        return photoIndices;
    }

    /**
     * Returns null for a missing group or an empty picture list.
     */
    public Picture getPicture(int groupPosition, int childPosition) {
        PictureGroup group = getGroupData(groupPosition);
        Picture picture = null;
        if (null != group && group.getPictures().size() > 0) {
            picture = (Picture) group.getPictures().get(childPosition);
        }
        return picture;
    }


    /**
     * Marks the adapter inactive first so the reloads below record bounds without loading, then
     * releases slots, reloads, clears ranges and ImageCacheManager, and reloads again through
     * notifyDataSetChanged.
     */
    public void pause() {
        active = false;
        for (int i = loadStart; i < loadEnd; i++) {
            releaseImage(i);
        }
        reload(false);
        System.gc();
        visibleStart = visibleEnd = loadStart = loadEnd = 0;
        ImageCacheManager.getInstance(QuickApp.getContext()).clear();
        notifyDataSetChanged();
    }

    /**
     * A fully checked group becomes unchecked; a partly checked or unchecked group becomes fully
     * checked.
     */
    public void toggleGroupCheck(int groupPosition) {
        if (dataManager.getGroupState(groupPosition) == CheckState.ALL_CHECK) {
            dataManager.setGroupCheckState(CheckState.NOT_CHECK, groupPosition);
        } else {
            dataManager.setGroupCheckState(CheckState.ALL_CHECK, groupPosition);
        }
        notifyDataSetChanged();

    }

    /**
     * Returns null for a null group list or a position outside it, which callers such as
     * getPhotoCount rely on.
     */
    public PictureGroup getGroupData(int groupPosition) {
        PictureGroup group;
        if (dataManager.getGroups() == null || groupPosition < 0 || groupPosition >= dataManager.getGroups().size()) {
            group = null;
        } else {
            group = (PictureGroup) dataManager.getGroups().get(groupPosition);
        }
        return group;
    }

    /**
     * Same rule as toggleGroupCheck, applied to the whole provider.
     */
    public void toggleAllCheck() {
        if (dataManager.getCheckState() == CheckState.ALL_CHECK) {
            dataManager.setCheckState(CheckState.NOT_CHECK);
        } else {
            dataManager.setCheckState(CheckState.ALL_CHECK);
        }
        notifyDataSetChanged();
    }

    /**
     * Converts list positions from the scroll callback into a flat photo range and passes it to
     * updateVisibleRange.
     */
    public void prefetchRange(int firstPosition, int lastPosition) {
        // Nothing happens with no photos, with both positions 0, or when neither position falls in
        // a group.
        if (photoCount == 0 || (firstPosition == 0 && lastPosition == 0)) {
            return;
        }

        int groupAtLast = findGroupAt(lastPosition);
        int groupAtFirst = findGroupAt(firstPosition);
        if (groupAtLast == -1 && groupAtFirst == -1) {
            return;
        }

        // startFlat and endFlat turn list row positions into flat photo indices. The photos of all
        // earlier groups are added first, then three photos per row past the group header.
        int startFlat = 0;
        // With groups of 7 and 6 photos, firstPosition 10 lands in group 1: startFlat starts at 7,
        // rowIndex is 10 - 4 - 4 = 2, adding 3 gives 10, and the decrement below leaves 9.
        if (firstPosition > HEADER_ROW_COUNT) {
            int rowsBefore = 0;
            for (int i = 0; i < groupAtFirst; i++) {
                startFlat += getPhotoCount(i);
                rowsBefore += getGroupRowCount(i);
            }

            int groupRowCount = getGroupRowCount(groupAtFirst);
            int rowIndex = firstPosition - rowsBefore - HEADER_ROW_COUNT;
            if (rowIndex > 0) {
                // For a found group rowIndex stays below its row count, so this branch is reached
                // only when the lookup gave -1, where groupRowCount is 0 and (rowIndex - 1) * 3
                // applies.
                if (rowIndex >= groupRowCount) {
                    if (groupRowCount % 3 == 0) {
                        startFlat += (rowIndex - 1) * 3;
                    } else {
                        startFlat += groupRowCount % 3 + (rowIndex - 2) * 3;
                    }
                } else {
                    startFlat += (rowIndex - 1) * 3;
                }
            }
        }

        // Starts one photo before the first visible one, held at 0 below.
        startFlat--; // visible since
        if (startFlat < 0)
            startFlat = 0;

        int endFlat = 0;
        int rowsBefore = 0;
        for (int i = 0; i < groupAtLast; i++) {
            endFlat += getPhotoCount(i);
            rowsBefore += getGroupRowCount(i);
        }

        int groupRowCount = getGroupRowCount(groupAtLast);
        int rowIndex = lastPosition - rowsBefore - HEADER_ROW_COUNT;
        if (rowIndex > 0) {
            if (rowIndex >= groupRowCount) {
                if (groupRowCount % 3 == 0) {
                    endFlat += (rowIndex - 1) * 3;
                } else {
                    endFlat += groupRowCount % 3 + (rowIndex - 2) * 3;
                }
            } else {
                endFlat += (rowIndex - 1) * 3;
            }
        }
        // This adds one row of three photos past the last visible row, capped at photoCount below.
        // For example, with the last position in group 0 at rowIndex 3 inside the group, endFlat
        // is 6 and becomes 9.
        endFlat += 3; // visible till
        updateVisibleRange(startFlat, Math.min(endFlat, photoCount));
    }

    /**
     * Returns 0 when selection is off or the group is negative, 1 for group 0 and 2 for every
     * later group.
     */
    @Override
    public int getItemKind(int groupPosition, int childPosition) {
        int kind;
        if (!selectable || groupPosition < 0) {
            kind = 0;
        } else if (groupPosition > 0) {
            kind = 2;
        } else {
            kind = 1;
        }
        return kind;
    }

    public com.jalmebex.ui.backup.widget.CheckState getAllCheckState() {
        return toCheckState(dataManager.getCheckState());
    }

    public void setScrollState(int scrollState) {
        this.scrollState = scrollState;
        // Loading is re-run under low memory unless the list is flinging, which blocks loading in
        // loadVisibleImages.
        if (imageCache.isLowMemory() && scrollState != AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            RemoteLogger.debug(LogLevel.alone, "low memory updateAllImageRequests");
            loadVisibleImages();
        }
    }

    /**
     * Refreshes now and posts RefreshRunnable on the timeline view to run 500 ms later.
     */
    public void refreshDelayed() {
        notifyDataSetChanged();
        timeLineView.postDelayed(new RefreshRunnable(this), 500L);
    }

    /**
     * Builds a selection from the provider and hands its checked ids, unchecked ids and query to
     * TaskEngine.
     */
    public void commitSelection() {
        if (dataManager != null) {
            PictureQuery selection = dataManager.buildDataSelection();
            long[] checkedIds = selection.getCheckedIds();
            DataQuery query = selection.getQuery();
            long[] uncheckedIds = selection.getUncheckedIds();
            // A task starts only when the selection has checked ids or a non-empty thumbnail database.
            if ((checkedIds != null && checkedIds.length != 0) || (query != null && query.getCount() != 0)) {
                int taskType = 2;
                if (mode == 2) {
                }

                // Mode 4 starts task type 3. Every other mode starts type 2.
                if (mode == 4) {
                    taskType = 3;
                }

                com.cmcm.cloud.engine.task.TaskEngine.getInstance().start(taskType, checkedIds, uncheckedIds, query);
            }
        }
    }

    public int getCheckedCount() {
        return dataManager.getCheckedCount();
    }

    public long getSelectedSize() {
        return dataManager.getCheckedSize();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getPicture(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A missing picture gets id 0.
        Picture picture = getPicture(groupPosition, childPosition);
        long id;
        if (picture == null) {
            id = 0L;
        } else {
            id = picture.getId();
        }
        return id;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        PhotoTrimItems trimItems;
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof PhotoTrimItems) {
            trimItems = (PhotoTrimItems) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.photostrim_tag_photo_trim_item, null);
            trimItems = new PhotoTrimItems(convertView);
            convertView.setTag(trimItems);

            // Cells are one third of the width; the left cell has no left padding, the right cell
            // no right padding, and all have 0.75 dp top and bottom.
            int itemWidth = getColumnWidth(parent);
            int peekMargin = DisplayUtils.dpToPx(context, 0.75f);
            int itemMargin = DisplayUtils.dpToPx(context, 1.f);
            int itemMarginHalf = DisplayUtils.dpToPx(context, 0.5f);

            trimItems.items[0].itemView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
            trimItems.items[0].itemView.setPadding(0, peekMargin, itemMargin, peekMargin);
            trimItems.items[1].itemView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
            trimItems.items[1].itemView.setPadding(itemMarginHalf, peekMargin, itemMarginHalf, peekMargin);
            trimItems.items[2].itemView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
            trimItems.items[2].itemView.setPadding(itemMargin, peekMargin, 0, peekMargin);
        }

        int[] photoIndices = getRowPhotoIndices(groupPosition, childPosition);
        if (null != trimItems && null != trimItems.items) {
            for (int i = 0; i < photoIndices.length; i++) {
                bindPhotoItem(trimItems.items[i], groupPosition, photoIndices[i]);
            }
        }
        if (trimItems.items != null) {
            // Cells past the row's photo count become INVISIBLE rather than GONE, so the row's
            // other cells keep their widths.
            for (int i = photoIndices.length; i < 3; i++) {
                if (trimItems.items[i] != null && trimItems.items[i].itemView != null) {
                    trimItems.items[i].itemView.setVisibility(View.INVISIBLE);
                }
            }
        }

        convertView.setBackgroundColor(AppSettings.getInstance(QuickApp.getInstance()).getChildBackgroundColor());

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        PictureGroup group = getGroupData(groupPosition);
        // Children are photo rows, ceil(n / 3): 7 photos give 3 rows and 6 give 2.
        return group == null ? 0 : group.getPictures().size() / 3 + (group.getPictures().size() % 3 == 0 ? 0 : 1);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupData(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return dataManager.getGroups() == null ? 0 : dataManager.getGroups().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The position is the id, matching hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        PhotoTrimGroupHolder groupHolder;
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof PhotoTrimGroupHolder) {
            groupHolder = (PhotoTrimGroupHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.photostrim_tag_photo_trim_item_group, null);
            groupHolder = new PhotoTrimGroupHolder(convertView);
            convertView.setTag(groupHolder);
        }
        ExpandableListView listView = (ExpandableListView) parent;
        // Expanding on every bind keeps each group open, so all photos show without taps.
        listView.expandGroup(groupPosition);
        bindGroupHolder(groupHolder, groupPosition);

        convertView.setBackgroundColor(AppSettings.getInstance(QuickApp.getInstance()).getGroupBackgroundColor());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are never selectable; clicks go to the per-cell listeners set in bindPhotoItem.
        return false;
    }

    @Override
    public void notifyDataSetChanged() {
        reload(true);
    }
}
