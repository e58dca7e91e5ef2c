/*
 * Groups the three photo cells of one row, left, middle and right, and builds a holder for each at
 * array positions 0, 1 and 2. Each holder points back to this row.
 */
package com.jalmebex.cmbackup.ui.phototrim;

import android.view.View;

import com.kuaitu.suishou.kankslagdsgecm.R;

public class PhotoTrimItems {
	public PhotoTrimItemHolder[] items = new PhotoTrimItemHolder[3];
	
	public PhotoTrimItems(View view) {
		items[0] = new PhotoTrimItemHolder(this, view.findViewById(R.id.photo_trim_item_left));
		items[1] = new PhotoTrimItemHolder(this, view.findViewById(R.id.photo_trim_item_middle));
		items[2] = new PhotoTrimItemHolder(this, view.findViewById(R.id.photo_trim_item_right));
	}
}
