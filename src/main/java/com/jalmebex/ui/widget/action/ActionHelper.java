package com.jalmebex.ui.widget.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.kuaitu.suishou.kankslagdsgecm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The delete and share actions of a selection: delete asks to confirm; share offers a cloud
 * upload and the apps that take a shared photo, in a panel over the container.
 */
public class ActionHelper {
    public interface Listener {
        void onDelete();

        /** channel: "sms", "mail" or "other", by the chosen app's package. */
        void onShare(ResolveInfo info, String channel);

        void onUpload();
    }

    private final Activity activity;
    private final ViewGroup container;
    private Listener listener;
    private int top;
    /**
     * The panel's top margin and bottom padding, set with setInsets before share.
     */
    private int bottom;

    public ActionHelper(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setInsets(int top, int bottom) {
        this.top = top;
        this.bottom = bottom;
    }

    public void delete() {
        new AlertDialog.Builder(activity).setTitle(R.string.delete).setMessage(R.string.delete_confirm)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // onDelete is called only after the user confirms; cancel just closes the
                        // dialog.
                        listener.onDelete();
                    }
                }).show();
    }

    public void share() {
        PackageManager pm = activity.getPackageManager();
        final List apps = pm.queryIntentActivities(new Intent(Intent.ACTION_SEND).setType("image/*"), 0);
        List labels = new ArrayList();
        // The upload entry takes position 0, so each app sits one position past its index in apps.
        labels.add(activity.getString(R.string.upload_to_cloud));
        for (Object app : apps) {
            labels.add(((ResolveInfo) app).loadLabel(pm).toString());
        }
        new ActionPanel(activity, labels, new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                if (position == 0) {
                    listener.onUpload();
                    return;
                }
                // The offset by one undoes the upload entry at the head of the labels.
                ResolveInfo info = (ResolveInfo) apps.get(position - 1);
                String pkg = info.activityInfo.packageName.toLowerCase();
                // The package name is lowercased, and "mms" or "sms" is tested before "mail", so a
                // package whose name contains both kinds of word is classed as "sms".
                listener.onShare(info, pkg.contains("mms") || pkg.contains("sms") ? "sms" : pkg.contains("mail") ? "mail" : "other");
            }
        }).show(container, top, bottom);
    }
}
