/*
 * Checks that NetStatusReporter.report writes one row per call to the InfocServer file, including
 * the network state read from the ConnectivityManager. The first call runs with Robolectric's
 * default network and gives net_type=2 net_status=1; after the active network is set to null, both
 * fields are 0.
 */
package com.cmcm.cloud.report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.cmcm.cloud.stats.server.InfocServer;
import com.jalmebex.PicFolder.QuickApp;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetStatusReporterTest {
    @Test
    public void reportSubmitsOneRowWithTheNetworkState() throws Exception {
        NetStatusReporter.report(4, "photos", -5, "cloud", "page1");
        ConnectivityManager manager = (ConnectivityManager) QuickApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        NetStatusReporter.report(1, "none", 0, "cloud", "page2");

        List<String> lines = Files.readAllLines(new File(QuickApp.getContext().getFilesDir(), InfocServer.FILE_NAME).toPath());
        assertEquals(2, lines.size());
        // The -5 passed in is written as unread_num=5, and page_detail carries the same number as
        // net_type in both rows.
        assertEquals("cmqp_cloud_report reason_id=4 catalog=photos unread_num=5 photo_module=cloud page_id=page1"
                + " page_detail=page1:2 net_type=2 net_status=1", lines.get(0));
        assertEquals("cmqp_cloud_report reason_id=1 catalog=none unread_num=0 photo_module=cloud page_id=page2"
                + " page_detail=page2:0 net_type=0 net_status=0", lines.get(1));
    }
}
