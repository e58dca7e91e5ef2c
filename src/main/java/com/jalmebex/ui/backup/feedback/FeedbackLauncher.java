package com.jalmebex.ui.backup.feedback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kuaitu.suishou.kankslagdsgecm.R;

/**
 * Opens a mail to the feedback address; it may be started from the application context, so it
 * starts a new task.
 */
public class FeedbackLauncher {
    public static void start(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.timeline_feedback_address)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.timeline_feedback_subject));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
