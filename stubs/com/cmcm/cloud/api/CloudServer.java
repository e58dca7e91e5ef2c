package com.cmcm.cloud.api;

import com.cmcm.cloud.engine.account.login.AccountManager;
import com.jalmebex.PicFolder.QuickApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the cloud server that holds the user's backed-up photos, which can't be had here.
 * It serves the signed-in account only, and keeps each account's photos in a folder named by its
 * user id: each photo's bytes in the file "&lt;id&gt;.dat", one line "id TAB time TAB size TAB local
 * path" per photo in "photos.tsv", and the space granted to the account, in bytes, in "granted".
 * The folders are under the system property cloud.server.dir, by default "cloud_server" in the
 * app's files folder. With nobody signed in it lists no photo and takes no upload. The total
 * space is the property cloud.server.quota in bytes, by default 5 GB, plus the granted space.
 */
public class CloudServer {
    public static final String DIR_PROPERTY = "cloud.server.dir";
    public static final String QUOTA_PROPERTY = "cloud.server.quota";
    private static final String INDEX = "photos.tsv";
    private static final String GRANTED = "granted";

    private static CloudServer instance;

    /** One stored photo. */
    public static class Photo {
        public final long id;
        public final long time;
        public final long size;
        public final String localPath;

        Photo(long id, long time, long size, String localPath) {
            this.id = id;
            this.time = time;
            this.size = size;
            this.localPath = localPath;
        }
    }

    public static synchronized CloudServer getInstance() {
        if (instance == null) {
            instance = new CloudServer();
        }
        return instance;
    }

    /**
     * The account's folder, or null for no account.
     */
    private File getFolder(String userId) {
        if (userId == null) {
            return null;
        }
        String dir = System.getProperty(DIR_PROPERTY);
        File folder = new File(dir != null ? new File(dir) : new File(QuickApp.getContext().getFilesDir(), "cloud_server"), userId);
        folder.mkdirs();
        return folder;
    }

    private File getFolder() {
        return getFolder(AccountManager.getInstance().getUserId());
    }

    /**
     * Every photo, newest first; photos of the same time by id, highest first.
     */
    public synchronized List<Photo> list() {
        List<Photo> photos = new ArrayList<Photo>();
        File folder = getFolder();
        File index = new File(folder, INDEX);
        if (folder == null || !index.exists()) {
            return photos;
        }
        try {
            BufferedReader reader = new BufferedReader(new FileReader(index));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] parts = line.split("\t", 4);
                    if (parts.length == 4) {
                        photos.add(new Photo(Long.parseLong(parts[0]), Long.parseLong(parts[1]),
                                Long.parseLong(parts[2]), parts[3]));
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Collections.sort(photos, new Comparator<Photo>() {
            @Override
            public int compare(Photo a, Photo b) {
                if (a.time != b.time) {
                    return a.time > b.time ? -1 : 1;
                }
                return a.id == b.id ? 0 : (a.id > b.id ? -1 : 1);
            }
        });
        return photos;
    }

    public synchronized Photo get(long id) {
        for (Photo photo : list()) {
            if (photo.id == id) {
                return photo;
            }
        }
        return null;
    }

    /**
     * Stores a copy of the file, taken at the given time, and returns its new id.
     */
    public synchronized long upload(File file, long time) throws IOException {
        File folder = getFolder();
        if (folder == null) {
            throw new IOException("nobody is signed in");
        }
        long id = 1;
        for (Photo photo : list()) {
            id = Math.max(id, photo.id + 1);
        }
        copy(new FileInputStream(file), new FileOutputStream(new File(folder, id + ".dat")));
        FileWriter writer = new FileWriter(new File(folder, INDEX), true);
        try {
            writer.write(id + "\t" + time + "\t" + file.length() + "\t" + file.getPath() + "\n");
        } finally {
            writer.close();
        }
        return id;
    }

    /**
     * The photo's bytes, or null when there is no such photo.
     */
    public synchronized InputStream open(long id) throws IOException {
        File data = new File(getFolder(), id + ".dat");
        return get(id) == null || !data.exists() ? null : new FileInputStream(data);
    }

    public synchronized boolean delete(long id) throws IOException {
        File folder = getFolder();
        if (folder == null) {
            return false;
        }
        List<Photo> photos = list();
        boolean found = false;
        FileWriter writer = new FileWriter(new File(folder, INDEX), false);
        try {
            for (Photo photo : photos) {
                if (photo.id == id) {
                    found = true;
                } else {
                    writer.write(photo.id + "\t" + photo.time + "\t" + photo.size + "\t" + photo.localPath + "\n");
                }
            }
        } finally {
            writer.close();
        }
        new File(folder, id + ".dat").delete();
        return found;
    }

    public synchronized long getUsedSpace() {
        long used = 0;
        for (Photo photo : list()) {
            used += photo.size;
        }
        return used;
    }

    public synchronized long getTotalSpace() {
        return Long.parseLong(System.getProperty(QUOTA_PROPERTY, String.valueOf(5L * 1024 * 1024 * 1024)))
                + getGrantedSpace(getFolder());
    }

    private static long getGrantedSpace(File folder) {
        File granted = new File(folder, GRANTED);
        if (folder == null || !granted.exists()) {
            return 0;
        }
        try {
            BufferedReader reader = new BufferedReader(new FileReader(granted));
            try {
                return Long.parseLong(reader.readLine().trim());
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Adds the given space to the account's total.
     */
    public synchronized void grant(String userId, long bytes) throws IOException {
        File folder = getFolder(userId);
        long granted = getGrantedSpace(folder) + bytes;
        FileWriter writer = new FileWriter(new File(folder, GRANTED), false);
        try {
            writer.write(granted + "\n");
        } finally {
            writer.close();
        }
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
