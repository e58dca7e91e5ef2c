/*
 * Builds and shows the photo trim popup menu, creating the window, its six items and the click
 * listener lazily and reusing them on later shows. Item ids equal their list positions, and
 * PhotoTrimMenuListener switches on those values. The context, popup and handler fields are
 * package-private so the listener can dismiss the popup, start pages and post handler messages.
 * requestDeleteMode is the delete path's last guard before message 3 is sent.
 */
package com.jalmebex.cmbackup.ui.phototrim;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.jalmebex.cmbackup.ui.activity.CloudTimeLineHandler;
import com.jalmebex.cmbackup.ui.activity.PhotoCloudTimeLineActivity;
import com.jalmebex.ui.backup.util.CloudScanManager;
import com.jalmebex.ui.backup.util.ToastUtil;
import com.jalmebex.ui.backup.widget.popup.AccountPopupMenuItem;
import com.jalmebex.ui.backup.widget.popup.OnPopupMenuItemClickListener;
import com.jalmebex.ui.backup.widget.popup.PopupMenuItem;
import com.jalmebex.ui.backup.widget.popup.PopupMenuWindow;
import com.jalmebex.ui.backup.widget.popup.TextPopupMenuItem;
import com.kuaitu.suishou.kankslagdsgecm.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoTrimPopupMenu {
	Context context;
	PopupMenuWindow popup;
	CloudTimeLineHandler handler;
	private OnPopupMenuItemClickListener listener;
	private ArrayList menuItems;
	
	public PhotoTrimPopupMenu(Context context, CloudTimeLineHandler handler) {
		this.context = context;
		this.handler = handler;
	}
	
	private List buildMenuItems() {
		// The list is built once, on the first show. Later calls return the same instance, so item
		// texts are read from resources only once.
		if (this.menuItems == null) {
			this.menuItems = new ArrayList();
			AccountPopupMenuItem auth = new AccountPopupMenuItem(this.context);
			auth.id = 0;
			this.menuItems.add(auth);
			TextPopupMenuItem freeSpace = new TextPopupMenuItem(this.context, this.context.getString(R.string.photostrim_tag_menu_get_free_space));
			freeSpace.id = 1;
			this.menuItems.add(freeSpace);
			TextPopupMenuItem restore = new TextPopupMenuItem(this.context, this.context.getString(R.string.photostrim_tag_select_cloud_title_restore));
			restore.id = 2;
			this.menuItems.add(restore);
			TextPopupMenuItem delete = new TextPopupMenuItem(this.context, this.context.getString(R.string.photostrim_tag_page_cloud_popwindow_title_delete));
			delete.id = 3;
			this.menuItems.add(delete);
			TextPopupMenuItem settings = new TextPopupMenuItem(this.context, this.context.getString(R.string.photostrim_tag_menu_settings));
			settings.id = 4;
			this.menuItems.add(settings);
			TextPopupMenuItem feedback = new TextPopupMenuItem(this.context, this.context.getString(R.string.activity_title_tips_and_feedback));
			feedback.id = 5;
			this.menuItems.add(feedback);
			
		}
		
		return this.menuItems;
	}
	
	private OnPopupMenuItemClickListener createListener() {
		if (this.listener == null) {
			this.listener = new PhotoTrimMenuListener(this);
		}
		
		return this.listener;
	}
	
	final void requestDeleteMode() {
		// Shows the scanning toast instead of sending the message while the timeline loads or a
		// cloud scan runs.
		if (PhotoCloudTimeLineActivity.isLoading || CloudScanManager.getInstance().isScanning()) {
			ToastUtil.show(this.context, this.context.getString(R.string.photostrim_tag_page_cloud_scanning_toast));
		} else {
			Message msg = this.handler.obtainMessage();
			msg.what = 3;
			this.handler.sendMessage(msg);
		}
	}
	
	public PopupMenuItem getMenuItem(int index) {
		PopupMenuItem selected = null;
		// Returns null before the first show, since the list is only built there.
		if (this.menuItems == null) {
			return selected;
		} else if (this.menuItems.size() <= index) {
			return selected;
		} else {
			// A negative index passes the size check, but get then throws
			// IndexOutOfBoundsException, which is caught here, so getMenuItem(-1) also returns
			// null.
			try {
				selected = (PopupMenuItem) this.menuItems.get(index);
			} catch (Exception ignored) {
			}
			
			return selected;
		}
	}
	
	public void show(View anchor) {
		if (this.popup == null) {
			this.popup = new PopupMenuWindow(this.context);
		}
		
		// Items and listener are set again on every show, though both are cached after the first.
		this.popup.setItems(this.buildMenuItems());
		this.popup.setOnItemClickListener(this.createListener());
		this.popup.show(anchor);
	}
}
