package com.cmcm.cloud.api;

import com.cmcm.cloud.engine.account.login.AccountManager;
import com.jalmebex.PicFolder.QuickApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the cloud API's gift-code check, which can't be had here. The codes are in the
 * file named by the system property cloud.giftcode.file (by default "giftcodes.tsv" in the app's
 * files folder), one line per code: "code TAB owner id TAB limit TAB redeemed", where limit is
 * how many may receive it and redeemed (may be empty) is a comma-separated list of "user id@device id" entries. A valid check adds the signed-in user
 * on this device to its code's list. The device id is the system property cloud.device.id, by
 * default "local".
 */
public class CloudApi {
    public static final String FILE_PROPERTY = "cloud.giftcode.file";
    private static final CloudApi instance = new CloudApi();

    /** The outcome of a check: an error code (0 = valid) and the code owner's id. */
    public static class GiftCodeResult {
        private final int errorCode;
        private final String ownerId;

        GiftCodeResult(int errorCode, String ownerId) {
            this.errorCode = errorCode;
            this.ownerId = ownerId;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getOwnerId() {
            return ownerId;
        }
    }

    public static CloudApi getInstance() {
        return instance;
    }

    /**
     * 32 malformed (not 6 letters or digits), 31 unknown, 33 the user's own code, 30 the user has
     * already received a gift, 37 this device has, 34 the code's limit is used up, 0 valid; -1
     * when the file can't be read or written.
     */
    public synchronized GiftCodeResult checkGiftCode(String code) {
        if (!code.matches("[A-Za-z0-9]{6}")) {
            return new GiftCodeResult(32, "");
        }
        String user = AccountManager.getInstance().getUserId();
        String device = System.getProperty("cloud.device.id", "local");
        File file = new File(System.getProperty(FILE_PROPERTY,
                new File(QuickApp.getContext().getFilesDir(), "giftcodes.tsv").getPath()));
        try {
            List<String[]> lines = new ArrayList<String[]>();
            String[] found = null;
            boolean received = false;
            boolean sameDevice = false;
            BufferedReader reader = new BufferedReader(new FileReader(file));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] parts = line.split("\t", 4);
                    if (parts.length < 3) {
                        continue;
                    }
                    String[] entry = {parts[0], parts[1], parts[2], parts.length > 3 ? parts[3] : ""};
                    lines.add(entry);
                    for (String redeemer : entry[3].split(",")) {
                        received |= redeemer.startsWith(user + "@");
                        sameDevice |= redeemer.endsWith("@" + device);
                    }
                    if (entry[0].equalsIgnoreCase(code)) {
                        found = entry;
                    }
                }
            } finally {
                reader.close();
            }
            if (found == null) {
                return new GiftCodeResult(31, "");
            }
            int count = found[3].length() == 0 ? 0 : found[3].split(",").length;
            int error = found[1].equals(user) ? 33 : received ? 30 : sameDevice ? 37
                    : count >= Integer.parseInt(found[2]) ? 34 : 0;
            if (error == 0) {
                found[3] = (count == 0 ? "" : found[3] + ",") + user + "@" + device;
                FileWriter writer = new FileWriter(file);
                try {
                    for (String[] entry : lines) {
                        writer.write(entry[0] + "\t" + entry[1] + "\t" + entry[2] + "\t" + entry[3] + "\n");
                    }
                } finally {
                    writer.close();
                }
            }
            return new GiftCodeResult(error, found[1]);
        } catch (IOException e) {
            return new GiftCodeResult(-1, "");
        }
    }
}
