package com.jalmebex.ui.backup.autobackup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.jalmebex.cmbackup.backup.BackupManager;
import com.kuaitu.suishou.kankslagdsgecm.R;

/**
 * The cloud settings page: the auto backup switch.
 */
public class PhotoTrimSettingActivity extends Activity implements CompoundButton.OnCheckedChangeListener {
    public static void start(Activity from, int source, int requestCode) {
        Intent intent = new Intent(from, PhotoTrimSettingActivity.class);
        intent.putExtra("extra_from", source);
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Switch autoBackup = new Switch(this);
        autoBackup.setText(R.string.timeline_auto_backup);
        autoBackup.setChecked(BackupManager.getInstance(this).isAutoBackupEnabled());
        autoBackup.setOnCheckedChangeListener(this);
        setContentView(autoBackup);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        BackupManager.getInstance(this).setAutoBackupEnabled(this, checked);
        setResult(RESULT_OK);
    }
}
