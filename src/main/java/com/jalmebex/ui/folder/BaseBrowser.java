/*
 * Base for folder screens hosted by FolderActivity. attach must come first: it supplies the
 * activity, launch intent and handler that later calls use. setContentLayout then inflates and
 * installs the content view, which getSelectionRect, findView, getContainer and initLayout all
 * need. ActionMode callbacks route selection-mode menus to the subclass hooks, and action clicks
 * go through onOptionsItemSelected like normal menu items. The copy and move helpers work relative
 * to the folder set by setCurrentPath, and the file transfer in chooseDestination runs in the
 * dialog's click handler on the UI thread.
 */
package com.jalmebex.ui.folder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.RectF;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.cache.MediaItem;
import com.jalmebex.models.MediaStorage;
import com.jalmebex.ui.activity.FolderActivity;
import com.kuaitu.suishou.kankslagdsgecm.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * A screen shown inside its host activity, which forwards the lifecycle, menu, back, layout and
 * selection-mode (ActionMode) calls to it. state: 0 not created or destroyed, 1 created or paused,
 * 2 resumed.
 */
public abstract class BaseBrowser implements Handler.Callback, ActionMode.Callback {
    protected FolderActivity activity;
    protected Intent intent;
    protected Handler handler;
    protected View contentView;
    protected ViewGroup bottomBar;
    protected boolean moveRestricted;
    /**
     * Changed only by the base lifecycle methods, so overrides must call super to keep it correct.
     */
    int state;
    private String currentPath;

    public void attach(FolderActivity activity, Intent intent, Handler handler) {
        this.activity = activity;
        this.intent = intent;
        this.handler = handler;
    }

    public void onCreate(Bundle savedState) {
        state = 1;
    }

    public void onResume() {
        state = 2;
    }

    public void onPause() {
        state = 1;
    }

    public void onStop() {
    }

    public void onDestroy() {
        state = 0;
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onLayout(int left, int top, int right, int bottom) {
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // No options menu unless a subclass overrides this.
        return false;
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    /** true lets the host go back (close). */
    public boolean onBackPressed() {
        return true;
    }

    public RectF getSelectionRect() {
        // Covers the whole content area in its own coordinates; needs setContentLayout first, or
        // contentView is null.
        return new RectF(0, 0, contentView.getWidth(), contentView.getHeight());
    }

    public abstract long getItemPosition(boolean animate, RectF out);

    protected abstract String getTag();

    protected abstract Uri[] getSelectedUris();

    protected abstract boolean onCreateSelectionMenu(Menu menu);

    protected abstract boolean onPrepareSelectionMenu(Menu menu);

    protected abstract void onExitSelection();

    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return onCreateSelectionMenu(menu);
    }

    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return onPrepareSelectionMenu(menu);
    }

    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Selection-mode actions share the options-menu handler, so one switch on item ids serves
        // both.
        return onOptionsItemSelected(item);
    }

    public void onDestroyActionMode(ActionMode mode) {
        // Runs whenever selection mode ends, so the subclass resets its selection state here.
        onExitSelection();
    }

    protected void setContentLayout(int layout) {
        // Inflated without a parent, so the root's layout_* attributes are ignored; setContentView
        // makes it fill the window.
        contentView = activity.getLayoutInflater().inflate(layout, null);
        activity.setContentView(contentView);
    }

    /** The host hears of the content's layout changes and forwards them to onLayout. */
    protected void initLayout() {
        contentView.addOnLayoutChangeListener(activity);
    }

    protected View findView(int id) {
        return contentView.findViewById(id);
    }

    protected ViewGroup getContainer() {
        // Works only when the layout root is a ViewGroup; otherwise the cast throws.
        return (ViewGroup) contentView;
    }

    protected void setTitle(CharSequence title) {
        activity.setTitle(title);
    }

    protected void close() {
        activity.finish();
    }

    protected String loadString(int id) {
        return activity.getString(id);
    }

    protected void setShowAsAction(Menu menu, int id, int flag) {
        MenuItem item = menu.findItem(id);
        if (item != null) {
            item.setShowAsAction(flag);
        }
    }

    protected void setItemVisible(Menu menu, int id, boolean visible) {
        MenuItem item = menu.findItem(id);
        if (item != null) {
            item.setVisible(visible);
        }
    }

    /** The large cells: two to a screen's width. */
    protected int[] getCellSize() {
        // A width of 1080 px gives 540 x 540; for an odd width the integer division drops the last
        // pixel.
        int size = QuickApp.screenWidth / 2;
        return new int[] {size, size};
    }

    protected void setCurrentPath(String path) {
        currentPath = path;
    }

    /** true (move blocked, with a note) when the current folder can't be written. */
    protected boolean checkMoveRestriction() {
        // With no path set nothing is blocked; otherwise the check is whether the folder can be
        // written right now.
        boolean blocked = currentPath != null && !new File(currentPath).canWrite();
        if (blocked) {
            Toast.makeText(activity, R.string.move_not_allowed, Toast.LENGTH_SHORT).show();
        }
        return blocked;
    }

    /**
     * Offers the gallery's other folders; copies or moves the selected files into the chosen one,
     * leaving out names it holds already, and hands the callback the items done.
     */
    protected void chooseDestination(final HashSet selection, final boolean copy, final DestinationCallback callback) {
        final List folders = MediaStorage.scan();
        // Walks backwards so that removing an entry doesn't shift the ones still to check. The
        // current folder is removed so it isn't offered as a target, which requires the list from
        // scan to allow remove.
        for (int i = folders.size() - 1; i >= 0; i--) {
            if (((File) folders.get(i)).getPath().equals(currentPath)) {
                folders.remove(i);
            }
        }
        String[] names = new String[folders.size()];
        for (int i = 0; i < names.length; i++) {
            // Only the folder name is shown, so folders with the same name on different paths look
            // alike in the dialog.
            names[i] = ((File) folders.get(i)).getName();
        }
        new AlertDialog.Builder(activity).setTitle(copy ? R.string.copy_to : R.string.move_to)
                .setItems(names, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        List done = new ArrayList();
                        for (Object o : selection) {
                            File source = new File(((MediaItem) o).getPath());
                            // which indexes folders directly, since names was built from the same
                            // filtered list in the same order.
                            File target = new File((File) folders.get(which), source.getName());
                            // An existing target is skipped, not overwritten, and that item stays
                            // out of done. A move first tries renameTo; if that fails, for example
                            // across file systems, it copies the file and then needs the source
                            // delete to succeed.
                            if (!target.exists() && (copy ? copyFile(source, target)
                                    : source.renameTo(target) || copyFile(source, target) && source.delete())) {
                                done.add(o);
                            }
                        }
                        // Called once per choice with only the items that went through; cancelling
                        // the dialog never calls it.
                        callback.onResult(copy, done);
                    }
                }).show();
    }

    /**
     * Copies in 64 KB chunks, then gives the target the source's modified time. On any IOException
     * it deletes the target, which may be partly written, and returns false.
     */
    private static boolean copyFile(File source, File target) {
        try {
            InputStream in = new FileInputStream(source);
            try {
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[65536];
                    // read returns -1 at the end of the stream, which ends the loop.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    // The nested finally blocks close the output and then the input, even when a
                    // read or write throws.
                    out.close();
                }
            } finally {
                in.close();
            }
            // The result isn't checked, so a failed time stamp still counts as a successful copy.
            target.setLastModified(source.lastModified());
            return true;
        } catch (IOException e) {
            target.delete();
            return false;
        }
    }
}
