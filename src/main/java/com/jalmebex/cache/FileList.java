/*
 * Keeps a sorted list of MediaEntry folders, plus a set of hash codes of their lowercased paths.
 * Lookups binary-search the list with the active comparator, and fall back to a linear path scan
 * when the hash set says the path is present but the search misses. The sort mode is one int that
 * packs a reverse flag, a sort field and an order; setSortMode turns it into a comparator and
 * re-sorts when the comparator changes. Inserts first drop any entry with the same path, then
 * place the new one at its binary-search insertion point. removeAt, insert and sortItems then move
 * the app's cloud entry back to index 1. A read-write lock guards most list access, and the hash
 * set is synchronized on its own.
 */
package com.jalmebex.cache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.util.common.Utils;
import com.jalmebex.util.file.PathUtil;
import com.jalmebex.util.text.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class FileList {
    /**
     * Shared comparator instances. setSortMode chooses among the numbered ones by sort field, and
     * only fields 1 and 2 have reverse variants.
     */
    public static final Comparator SORT_MODE_3 = new SortMode3Comparator();
    public static final Comparator SORT_MODE_4 = new SortMode4Comparator();
    public static final Comparator SORT_MODE_1 = new SortMode1Comparator();
    public static final Comparator SORT_MODE_2 = new SortMode2Comparator();
    public static final Comparator SORT_MODE_5 = new SortMode5Comparator();
    public static final Comparator SORT_MODE_6 = new SortMode6Comparator();
    public static final Comparator SORT_MODE_1_REVERSE = new SortMode1ReverseComparator();
    public static final Comparator SORT_MODE_2_REVERSE = new SortMode2ReverseComparator();
    public static final Comparator BY_ORDER = new OrderComparator();
    /**
     * Kept in comparator order so find and insertionPoint can binary-search it, except that
     * ensureCloudFirst may move the cloud entry to index 1.
     */
    private final ArrayList items;
    private int sortMode;
    public Comparator comparator;
    /**
     * Hash codes of the lowercased paths of stored entries. find uses them only to decide whether
     * a missed binary search is worth a linear scan.
     */
    private final Set pathHashes;
    private ReadWriteLock lock;

    public FileList() {
        this.comparator = SORT_MODE_1;
        this.items = new ArrayList(256);
        this.pathHashes = Collections.synchronizedSet(new HashSet(256));
        this.lock = new ReentrantReadWriteLock();
        // packSortMode(false, 0, 1) is 0x100: field 1, not reversed, order 0, which matches the
        // SORT_MODE_1 comparator set above.
        this.sortMode = packSortMode(false, 0, 1);
    }

    // Bit 16: reverse flag, bits 8-15: sort field, bits 0-7: order.
    public static int packSortMode(boolean reverse, int order, int sortField) {
        // Example: packSortMode(true, 2, 3) is 0x10000 | 0x300 | 2 = 0x10302. Neither order nor
        // sortField is masked, so values above 255 overlap the neighbouring bits.
        return (reverse ? 0x10000 : 0) | sortField << 8 | order;
    }

    /**
     * Two paths compare equal when they have the same length and match ignoring case; otherwise
     * StringUtil's natural order decides. A null on either side yields 0.
     */
    public static final int comparePath(MediaEntry mediaEntry, MediaEntry mediaEntry2) {
        if (mediaEntry == null || mediaEntry2 == null) {
            return 0;
        }
        String path = mediaEntry.getPath();
        String path2 = mediaEntry2.getPath();
        if (path.length() == path2.length() && path.equalsIgnoreCase(path2)) {
            return 0;
        }
        return StringUtil.naturalOrder.compare(path, path2);
    }

    /**
     * Entries with the same path are equal before order is looked at. Otherwise the difference of
     * the order fields decides, and path order breaks ties.
     */
    public static final int compareByOrder(MediaEntry mediaEntry, MediaEntry mediaEntry2) {
        if (mediaEntry == null || mediaEntry2 == null) {
            return 0;
        }
        int result = comparePath(mediaEntry, mediaEntry2);
        if (result == 0) {
            return result;
        }
        int d = mediaEntry.order - mediaEntry2.order;
        if (d != 0) {
            return d;
        }
        return result;
    }

    /**
     * Same path gives 0; otherwise names compare in natural order, and path order breaks ties
     * between equal names.
     */
    public static final int compareByName(MediaEntry mediaEntry, MediaEntry mediaEntry2) {
        if (mediaEntry == null || mediaEntry2 == null) {
            return 0;
        }
        int result = comparePath(mediaEntry, mediaEntry2);
        if (result == 0) {
            return result;
        }
        int byName = StringUtil.naturalOrder.compare(mediaEntry.getName(), mediaEntry2.getName());
        if (byName != 0) {
            return byName;
        }
        return result;
    }

    /**
     * Entries with at least one item rank 0 and come before empty ones, which rank 1. For example,
     * 3 items against 0 items returns 0 - 1 = -1. Equal ranks fall through to name, then path.
     */
    public static final int compareByFolderThenName(MediaEntry mediaEntry, MediaEntry mediaEntry2) {
        if (mediaEntry == null || mediaEntry2 == null) {
            return 0;
        }
        int result = comparePath(mediaEntry, mediaEntry2);
        if (result == 0) {
            return result;
        }
        int i;
        int j;
        if (mediaEntry.itemCount() > 0) {
            i = 0;
        } else {
            i = 1;
        }
        if (mediaEntry2.itemCount() > 0) {
            j = 0;
        } else {
            j = 1;
        }
        if (i != j) {
            return i - j;
        }
        int byName = StringUtil.naturalOrder.compare(mediaEntry.getName(), mediaEntry2.getName());
        if (byName != 0) {
            return byName;
        }
        return result;
    }

    /**
     * Rank 0 goes to state 1, or to state 0 with kind 2, and every other entry ranks 1, so the
     * result is -1, 0 or 1. There is no path tie-break, so distinct entries can compare equal
     * here.
     */
    public static final int compareByState(MediaEntry mediaEntry, MediaEntry mediaEntry2) {
        int i;
        int i2 = 0;
        if (mediaEntry == null || mediaEntry2 == null) {
            return 0;
        }
        int state = mediaEntry.getState();
        int state2 = mediaEntry2.getState();
        if (state == 1 || (state == 0 && mediaEntry.kind == 2)) {
            i = 0;
        } else {
            i = 1;
        }
        if (!(state2 == 1 || (state2 == 0 && mediaEntry2.kind == 2))) {
            i2 = 1;
        }
        return i - i2;
    }

    private void lockRead(String tag) {
        this.lock.readLock().lock();
    }

    private void lockWrite() {
        this.lock.writeLock().lock();
    }

    private void unlockWrite() {
        this.lock.writeLock().unlock();
    }

    private void unlockRead() {
        this.lock.readLock().unlock();
    }

    /**
     * insert calls this before storing an entry; an entry holding exactly one item is unloaded.
     */
    private void releaseIfUnused(MediaEntry mediaEntry) {
        if (mediaEntry != null && mediaEntry.itemCount() == 1) {
            mediaEntry.unload();
        }
    }

    // Removes the stored entry with the same path, carrying over its flags.
    private int removeExisting(MediaEntry mediaEntry) {
        // A null entry has nothing to replace; -1 reports that.
        if (mediaEntry == null) {
            return -1;
        }
        int index = find(mediaEntry);
        if (index >= 0) {
            MediaEntry existing = (MediaEntry) this.items.get(index);
            // The incoming flags win only when they are nonzero and differ, so an incoming entry
            // with flags 0 never clears the stored flags. A change is written through
            // MediaDatabase.
            if (existing.flags != mediaEntry.flags && mediaEntry.flags != 0) {
                existing.flags = mediaEntry.flags;
                MediaDatabase.getInstance(QuickApp.getInstance()).saveFlags(existing);
            }
            lockWrite();
            this.items.remove(index);
            unlockWrite();
            // The hash of the replaced entry's own path is dropped, which keeps pathHashes in step
            // with items.
            this.pathHashes.remove(existing.getPath().toLowerCase().hashCode());
            // The cache record of the old object is invalidated only when isSame with argument 4
            // reports a difference from the new entry.
            if (!mediaEntry.isSame(existing, 4)) {
                QuickApp.entryCache.invalidate(existing);
            }
        }
        return index;
    }

    /**
     * A negative insertion point means the entry is still found, so the list is left unchanged and
     * -1 is returned. The path hash is added either way.
     */
    private int insertSorted(MediaEntry mediaEntry) {
        int i = insertionPoint(mediaEntry);
        if (i >= 0) {
            lockWrite();
            this.items.add(i, mediaEntry);
            unlockWrite();
        }
        this.pathHashes.add(mediaEntry.getPath().toLowerCase().hashCode());
        return i;
    }

    // Returns -1 when the entry is already present.
    private int insertionPoint(MediaEntry mediaEntry) {
        if (mediaEntry == null) {
            return -1;
        }
        int index = find(mediaEntry);
        // Reads find's result in the binarySearch form -(insertion point) - 1. For example, -3
        // gives insertion point 2. Any found index (>= 0) maps to -1.
        return index < 0 ? (-index) - 1 : -1;
    }

    // Keeps the cloud entry at position 1 (or 0 when it is the only entry).
    private boolean ensureCloudFirst() {
        if (this.items == null || QuickApp.cloudEntry == null) {
            return false;
        }
        // The index is read under the read lock, but the size check and the move below run after
        // it is released.
        lockRead("ensureCmCloudPositon");
        int index = this.items.indexOf(QuickApp.cloudEntry);
        unlockRead();
        if (index < 0) {
            return false;
        }
        int size = this.items.size();
        // No move is needed if the cloud entry is already alone at 0, or at 1 in a longer list.
        if ((index == 0 && size == 1) || (index == 1 && size > 1)) {
            return false;
        }
        lockWrite();
        this.items.remove(index);
        // After removal the entry goes to 1 if anything remains, otherwise to 0. Example: size 5
        // with cloud at 3 leaves size 4 after removal, so cloud goes to 1. Returning true tells
        // callers that indices have shifted.
        this.items.add(this.items.size() > 0 ? 1 : 0, QuickApp.cloudEntry);
        unlockWrite();
        return true;
    }

    public final int getOrder() {
        // The order value sits in the low 8 bits of sortMode.
        return this.sortMode & 255;
    }

    /**
     * Builds an entry for newName in the same parent folder. It returns -1 if that target exists,
     * if Utils.renameFile fails or throws, or if the index or parent is missing. On success it
     * copies the old entry's state, removes the old slot and returns the new entry's position from
     * insert.
     */
    public int rename(int index, String newName) {
        if (index < 0 || index >= this.items.size()) {
            return -1;
        }
        MediaEntry mediaEntry = (MediaEntry) this.items.get(index);
        File parentFile = mediaEntry.getParentFile();
        if (parentFile == null) {
            return -1;
        }
        MediaEntry renamed = new MediaEntry(parentFile, newName, 0);
        try {
            if (renamed.exists() || !Utils.renameFile(mediaEntry, newName)) {
                return -1;
            }
        } catch (Throwable th) {
            return -1;
        }
        renamed.copyFrom(mediaEntry, true);
        removeAt(index);
        return insert(renamed);
    }

    /**
     * Binary-searches under the read lock. On a miss whose lowercased path hash is known, it logs
     * and scans linearly, returning that index if found. Otherwise it returns the negative
     * binary-search result.
     */
    public int find(MediaEntry mediaEntry) {
        if (mediaEntry == null) {
            return -1;
        }
        lockRead("find");
        int index = Utils.binarySearch(this.items, mediaEntry, this.comparator);
        unlockRead();
        if (index < 0 && this.pathHashes.contains(mediaEntry.getPath().toLowerCase().hashCode())) {
            Log.w("Gallery", "not found: " + mediaEntry.getPath());
            int linear = indexOfPath(mediaEntry);
            if (linear >= 0) {
                return linear;
            }
        }
        return index;
    }

    /**
     * Resolves the URI to a path. A directory becomes an entry for itself; a file becomes an entry
     * for its parent, or null if there is no parent. Flags load from MediaDatabase. An entry not
     * in the list is returned new and unstored. A listed directory gets current -1. For a file,
     * the stored entry's current item is kept if it already has this path. If not, a matching item
     * (type 'I' when getMediaType gives '\0') becomes current, or a new item is added and made
     * current.
     */
    public MediaEntry getEntry(Context context, Uri uri) {
        String path = QuickApp.uriResolver.getPath(uri);
        if (path == null) {
            return null;
        }
        File file = new File(path);
        boolean isDirectory = file.isDirectory();
        MediaEntry mediaEntry = isDirectory ? new MediaEntry(path, -1) : file.getParent() != null ? new MediaEntry(file.getParent(), -1) : null;
        if (mediaEntry == null) {
            return null;
        }
        mediaEntry.flags = MediaDatabase.getInstance(context).loadFlags(mediaEntry);
        int index = find(mediaEntry);
        if (index < 0) {
            return mediaEntry;
        }
        mediaEntry = get(index);
        if (isDirectory) {
            mediaEntry.current = -1;
            return mediaEntry;
        } else if (path.equals(mediaEntry.getItemPath(mediaEntry.current))) {
            return mediaEntry;
        } else {
            char type = PathUtil.getMediaType(path);
            if (type == '\0') {
                type = 'I';
            }
            mediaEntry.current = mediaEntry.indexOf(file, type);
            if (mediaEntry.current >= 0) {
                return mediaEntry;
            }
            mediaEntry.current = mediaEntry.addItem(new MediaItem(file, type, -1));
            return mediaEntry;
        }
    }

    /**
     * Works the same as the Uri overload, but takes the path directly and returns null when it is
     * null.
     */
    public MediaEntry getEntry(Context context, String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        boolean isDirectory = file.isDirectory();
        MediaEntry mediaEntry = isDirectory ? new MediaEntry(path, -1) : file.getParent() != null ? new MediaEntry(file.getParent(), -1) : null;
        if (mediaEntry == null) {
            return null;
        }
        mediaEntry.flags = MediaDatabase.getInstance(context).loadFlags(mediaEntry);
        int index = find(mediaEntry);
        if (index < 0) {
            return mediaEntry;
        }
        mediaEntry = get(index);
        if (isDirectory) {
            mediaEntry.current = -1;
            return mediaEntry;
        } else if (path.equals(mediaEntry.getItemPath(mediaEntry.current))) {
            return mediaEntry;
        } else {
            char type = PathUtil.getMediaType(path);
            if (type == '\0') {
                type = 'I';
            }
            mediaEntry.current = mediaEntry.indexOf(file, type);
            if (mediaEntry.current >= 0) {
                return mediaEntry;
            }
            mediaEntry.current = mediaEntry.addItem(new MediaItem(file, type, -1));
            return mediaEntry;
        }
    }

    /**
     * An unknown sort field leaves the previous comparator in place. Items are re-sorted only when
     * the comparator object changes, so changing just the order bits, or the reverse flag on
     * fields 3 to 6, does not re-sort.
     */
    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
        boolean isReversed = isReversed();
        Comparator previous = this.comparator;
        switch (getSortField()) {
            case 1:
                this.comparator = isReversed ? SORT_MODE_1_REVERSE : SORT_MODE_1;
                break;
            case 2:
                this.comparator = isReversed ? SORT_MODE_2_REVERSE : SORT_MODE_2;
                break;
            case 3:
                this.comparator = SORT_MODE_3;
                break;
            case 4:
                this.comparator = SORT_MODE_4;
                break;
            case 5:
                this.comparator = SORT_MODE_5;
                break;
            case 6:
                this.comparator = SORT_MODE_6;
                break;
        }
        if (this.comparator != previous) {
            sortItems();
        }
    }

    public void execute(int type, Object key, Handler handler) {
        // Posts the job to the app's task queue, wrapped in a HandlerCallback that holds this list
        // and the caller's handler.
        QuickApp.taskQueue.post(type, key, new HandlerCallback(this, handler));
    }

    public void updateEntry(MediaEntry mediaEntry, boolean invalidate) {
        if (mediaEntry != null) {
            mediaEntry.update();
            // Grouped sorts (fields 3 and 4) re-sort after update, because the update can change
            // their keys.
            if (isGroupedSort()) {
                sortItems();
            }
            // An entry that is empty after update leaves the list; otherwise its cache record is
            // invalidated only on request.
            if (mediaEntry.isEmpty()) {
                removeItem(mediaEntry);
            } else if (invalidate) {
                QuickApp.entryCache.invalidate(mediaEntry);
            }
        }
    }

    public boolean removeInvalid(boolean deep) {
        boolean removed = false;
        // Walks backward so removeAt does not shift the indices still to be visited.
        for (int i = this.items.size() - 1; i >= 0; i--) {
            MediaEntry mediaEntry = (MediaEntry) this.items.get(i);
            if (mediaEntry != null && mediaEntry.isInvalid(deep)) {
                removeAt(i);
                removed = true;
            }
        }
        return removed;
    }

    /**
     * Plain binary search with no hash-set fallback. A miss returns the negative insertion code.
     */
    public int findByOrder(MediaEntry mediaEntry) {
        lockRead("findByOrder");
        int index = Utils.binarySearch(this.items, mediaEntry, this.comparator);
        unlockRead();
        return index;
    }

    /**
     * An index out of range yields null instead of throwing.
     */
    public final MediaEntry get(int i) {
        MediaEntry mediaEntry = null;
        lockRead("get");
        if (i >= 0 && i < this.items.size()) {
            mediaEntry = (MediaEntry) this.items.get(i);
        }
        unlockRead();
        return mediaEntry;
    }

    public final boolean isReversed() {
        // Any set bit from 16 up to 23 counts as reversed; packSortMode sets only bit 16.
        return ((this.sortMode >> 16) & 255) != 0;
    }

    public final int getSortField() {
        return (this.sortMode >> 8) & 255;
    }

    /**
     * Linear, unlocked scan using comparePath, so a path differing only in letter case still
     * matches. Returns -1 when nothing matches.
     */
    public int indexOfPath(MediaEntry mediaEntry) {
        int size = this.items.size();
        for (int i = 0; i < size; i++) {
            if (comparePath((MediaEntry) this.items.get(i), mediaEntry) == 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * An index out of range returns null. Otherwise the entry leaves the list, its hash and its
     * cache record, and the cloud entry is put back in place.
     */
    public MediaEntry removeAt(int i) {
        if (i < 0 || i >= this.items.size()) {
            return null;
        }
        lockWrite();
        MediaEntry mediaEntry = (MediaEntry) this.items.remove(i);
        unlockWrite();
        this.pathHashes.remove(mediaEntry.getPath().toLowerCase().hashCode());
        QuickApp.entryCache.invalidate(mediaEntry);
        ensureCloudFirst();
        return mediaEntry;
    }

    /**
     * The order matters: unload a single-item entry, remove any same-path entry, then insert
     * sorted. If the cloud entry moved, the earlier index is stale, so the position is read again.
     */
    public int insert(MediaEntry mediaEntry) {
        releaseIfUnused(mediaEntry);
        removeExisting(mediaEntry);
        int i = insertSorted(mediaEntry);
        if (ensureCloudFirst()) {
            lockRead("insert");
            i = this.items.indexOf(mediaEntry);
            unlockRead();
        }
        return i;
    }

    /**
     * Fields 3 and 4 are the ones updateEntry re-sorts after each update.
     */
    public final boolean isGroupedSort() {
        int sortField = getSortField();
        return sortField == 3 || sortField == 4;
    }

    public final int getSortMode() {
        return this.sortMode;
    }

    // Removes the entry and every entry below its path.
    public void removeWithChildren(MediaEntry mediaEntry) {
        // The entry itself goes first; then a backward scan removes every stored entry that
        // Utils.isParentOf places under its path.
        removeItem(mediaEntry);
        String path = mediaEntry.getPath();
        for (int i = this.items.size() - 1; i >= 0; i--) {
            if (Utils.isParentOf(path, ((MediaEntry) this.items.get(i)).getPath())) {
                removeAt(i);
            }
        }
    }

    public final int size() {
        return this.items.size();
    }

    public MediaEntry removeItem(MediaEntry mediaEntry) {
        int index = find(mediaEntry);
        // Returns null when the entry is not found.
        return (index < 0 || index >= this.items.size()) ? null : removeAt(index);
    }

    /**
     * Each entry is recycled under the write lock before the list is emptied; the path hashes are
     * cleared afterwards.
     */
    public void clear() {
        lockWrite();
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            ((MediaEntry) it.next()).recycle();
        }
        this.items.clear();
        unlockWrite();
        this.pathHashes.clear();
    }

    public final ArrayList getSnapshot() {
        // Returns a new list, so callers can iterate without holding the lock. Null entries and
        // kind-3 entries are left out.
        ArrayList arrayList = new ArrayList();
        if (this.items == null) {
            return arrayList;
        }
        lockRead("getSnapshot");
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            MediaEntry mediaEntry = (MediaEntry) it.next();
            if (!(mediaEntry == null || mediaEntry.kind == 3)) {
                arrayList.add(mediaEntry);
            }
        }
        unlockRead();
        return arrayList;
    }

    public void sortItems() {
        lockWrite();
        Utils.sort(this.items, this.comparator);
        unlockWrite();
        // A full sort can move the cloud entry, so it is put back at index 1 afterwards.
        ensureCloudFirst();
    }
}
