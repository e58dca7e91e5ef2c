/*
 * Caches the image, cover, unrestorable background and check views of one photo cell, along with
 * the whole cell view. It also keeps a back reference to the PhotoTrimItems row that created it.
 */
package com.jalmebex.cmbackup.ui.phototrim;

import android.view.View;
import android.widget.ImageView;

import com.jalmebex.ui.backup.widget.CheckedImage;
import com.kuaitu.suishou.kankslagdsgecm.R;

public class PhotoTrimItemHolder {
	public View itemView;
	public ImageView image;
	public View cover;
	public View unrestorableBg;
	public CheckedImage check;
	final PhotoTrimItems row;
	
	public PhotoTrimItemHolder(PhotoTrimItems row, View view) {
		this.row = row;
		this.itemView = view;
		this.image = (ImageView) view.findViewById(R.id.photo_trim_item_image);
		this.cover = view.findViewById(R.id.photo_trim_item_cover);
		this.unrestorableBg = view.findViewById(R.id.photo_trim_item_unrestoreable_bg);
		this.check = (CheckedImage) view.findViewById(R.id.photo_trim_item_check);
	}
}
