package com.jalmebex.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.jalmebex.cache.MediaItem;
import com.jalmebex.models.folder.FolderInfo;
import com.jalmebex.ui.backup.recent.RecentFullPanel;
import com.jalmebex.ui.backup.recent.RecentPanelListener;

import java.io.File;

/**
 * The start: shows the recent photos panel over the content view.
 */
public class RecentActivity extends Activity implements RecentPanelListener {
    private RecentFullPanel panel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        panel = new RecentFullPanel(this);
        panel.setListener(this);
        panel.show(findViewById(android.R.id.content));
    }

    public void onTakePhoto(View view) {
        startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
    }

    public void onOpenPhoto(MediaItem item) {
        open(new File(item.getPath()).getParentFile());
    }

    public void onOpenFolder(FolderInfo folder) {
        open(folder);
    }

    private void open(File folder) {
        startActivity(new Intent(this, FolderActivity.class).putExtra("extra_mode", 2)
                .putExtra("extra_folder_path", folder.getPath()).putExtra("extra_folder_mode", folder.getName()));
    }
}
