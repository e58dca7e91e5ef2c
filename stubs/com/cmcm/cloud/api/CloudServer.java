package com.cmcm.cloud.api;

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
 * It keeps them in a folder: each photo's bytes in the file "&lt;id&gt;.dat", and one line
 * "id TAB time TAB size TAB local path" per photo in "photos.tsv". The folder is the system
 * property cloud.server.dir, by default "cloud_server" in the app's files folder; the total space
 * is the property cloud.server.quota in bytes, by default 5 GB.
 */
public class CloudServer {
    public static final String DIR_PROPERTY = "cloud.server.dir";
    public static final String QUOTA_PROPERTY = "cloud.server.quota";
    private static final String INDEX = "photos.tsv";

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

    public File getFolder() {
        String dir = System.getProperty(DIR_PROPERTY);
        File folder = dir != null ? new File(dir) : new File(QuickApp.getContext().getFilesDir(), "cloud_server");
        folder.mkdirs();
        return folder;
    }

    /**
     * Every photo, newest first; photos of the same time by id, highest first.
     */
    public synchronized List<Photo> list() {
        List<Photo> photos = new ArrayList<Photo>();
        File index = new File(getFolder(), INDEX);
        if (!index.exists()) {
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
        long id = 1;
        for (Photo photo : list()) {
            id = Math.max(id, photo.id + 1);
        }
        copy(new FileInputStream(file), new FileOutputStream(new File(getFolder(), id + ".dat")));
        FileWriter writer = new FileWriter(new File(getFolder(), INDEX), true);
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
        List<Photo> photos = list();
        boolean found = false;
        FileWriter writer = new FileWriter(new File(getFolder(), INDEX), false);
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
        new File(getFolder(), id + ".dat").delete();
        return found;
    }

    public synchronized long getUsedSpace() {
        long used = 0;
        for (Photo photo : list()) {
            used += photo.size;
        }
        return used;
    }

    public long getTotalSpace() {
        return Long.parseLong(System.getProperty(QUOTA_PROPERTY, String.valueOf(5L * 1024 * 1024 * 1024)));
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
