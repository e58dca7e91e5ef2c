/*
 * Holds the title, info text and check views of one photo trim group row, looked up once by view
 * id when the holder is built.
 */
package com.jalmebex.cmbackup.ui.phototrim;

import android.view.View;
import android.widget.TextView;

import com.jalmebex.ui.backup.widget.CheckView;
import com.kuaitu.suishou.kankslagdsgecm.R;

public class PhotoTrimGroupHolder {
	public TextView title;
	public TextView info;
	public CheckView check;
	
	public PhotoTrimGroupHolder(View view) {
		this.title = (TextView) view.findViewById(R.id.photo_trim_select_title);
		this.info = (TextView) view.findViewById(R.id.photo_trim_select_info);
		this.check = (CheckView) view.findViewById(R.id.photo_trim_check);
	}
}
