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
import java.util.Random;

/**
 * Stand-in for the cloud API's gift-code check, which can't be had here. The codes are in the
 * file named by the system property cloud.giftcode.file (by default "giftcodes.tsv" in the app's
 * files folder), one line per code: "code TAB owner id TAB limit TAB redeemed", where limit is
 * how many may receive it and redeemed (may be empty) is a comma-separated list of "user id@device id" entries. A valid check adds the signed-in user
 * on this device to its code's list and grants space on the CloudServer. The device id is the
 * system property cloud.device.id, by default "local". A user's own code is made on first use.
 */
public class CloudApi {
    public static final String FILE_PROPERTY = "cloud.giftcode.file";
    private static final CloudApi instance = new CloudApi();
    private static final long GIFT_SPACE = 1000L * 1024 * 1024 * 1024;
    private static final String CODE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private final Random random = new Random();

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
     * when the file can't be read or written. A valid code gives 1000 GB of cloud space to the user
     * and to the code's owner.
     */
    public synchronized GiftCodeResult checkGiftCode(String code) {
        if (!code.matches("[A-Za-z0-9]{6}")) {
            return new GiftCodeResult(32, "");
        }
        String user = AccountManager.getInstance().getUserId();
        String device = System.getProperty("cloud.device.id", "local");
        File file = getFile();
        try {
            List<String[]> lines = read(file);
            String[] found = null;
            boolean received = false;
            boolean sameDevice = false;
            for (String[] entry : lines) {
                for (String redeemer : entry[3].split(",")) {
                    received |= redeemer.startsWith(user + "@");
                    sameDevice |= redeemer.endsWith("@" + device);
                }
                if (entry[0].equalsIgnoreCase(code)) {
                    found = entry;
                }
            }
            if (found == null) {
                return new GiftCodeResult(31, "");
            }
            int count = found[3].length() == 0 ? 0 : found[3].split(",").length;
            int error = found[1].equals(user) ? 33 : received ? 30 : sameDevice ? 37
                    : count >= Integer.parseInt(found[2]) ? 34 : 0;
            if (error == 0) {
                found[3] = (count == 0 ? "" : found[3] + ",") + user + "@" + device;
                write(file, lines);
                CloudServer.getInstance().grant(user, GIFT_SPACE);
                CloudServer.getInstance().grant(found[1], GIFT_SPACE);
            }
            return new GiftCodeResult(error, found[1]);
        } catch (IOException e) {
            return new GiftCodeResult(-1, "");
        }
    }

    /**
     * The signed-in user's own code. A user who has none gets a new one, six random letters and
     * digits that 5 may receive, written into the file. Null when the file can't be read or written.
     */
    public synchronized String getOwnGiftCode() {
        String user = AccountManager.getInstance().getUserId();
        File file = getFile();
        try {
            List<String[]> lines = file.exists() ? read(file) : new ArrayList<String[]>();
            for (String[] entry : lines) {
                if (entry[1].equals(user)) {
                    return entry[0];
                }
            }
            String code;
            boolean taken;
            do {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < 6; i++) {
                    builder.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
                }
                code = builder.toString();
                taken = false;
                for (String[] entry : lines) {
                    taken |= entry[0].equalsIgnoreCase(code);
                }
            } while (taken);
            lines.add(new String[] {code, user, "5", ""});
            write(file, lines);
            return code;
        } catch (IOException e) {
            return null;
        }
    }

    private static File getFile() {
        return new File(System.getProperty(FILE_PROPERTY,
                new File(QuickApp.getContext().getFilesDir(), "giftcodes.tsv").getPath()));
    }

    /**
     * The file's codes, each as {code, owner id, limit, redeemed}.
     */
    private static List<String[]> read(File file) throws IOException {
        List<String[]> lines = new ArrayList<String[]>();
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split("\t", 4);
                if (parts.length >= 3) {
                    lines.add(new String[] {parts[0], parts[1], parts[2], parts.length > 3 ? parts[3] : ""});
                }
            }
        } finally {
            reader.close();
        }
        return lines;
    }

    private static void write(File file, List<String[]> lines) throws IOException {
        FileWriter writer = new FileWriter(file);
        try {
            for (String[] entry : lines) {
                writer.write(entry[0] + "\t" + entry[1] + "\t" + entry[2] + "\t" + entry[3] + "\n");
            }
        } finally {
            writer.close();
        }
    }
}
