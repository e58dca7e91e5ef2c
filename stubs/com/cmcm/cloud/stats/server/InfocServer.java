package com.cmcm.cloud.stats.server;

import com.jalmebex.PicFolder.QuickApp;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the analytics server, which can't be had here: each submitted row is appended, as
 * one line "table key=value key=value ...", to the file infoc.log in the app's files folder.
 */
public class InfocServer {
	public static final String FILE_NAME = "infoc.log";

	public static synchronized void upload(String table, Map columns) {
		StringBuilder line = new StringBuilder(table);
		for (Iterator it = columns.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			line.append(' ').append(entry.getKey()).append('=').append(entry.getValue());
		}
		line.append('\n');
		try {
			FileWriter writer = new FileWriter(new File(QuickApp.getContext().getFilesDir(), FILE_NAME), true);
			try {
				writer.write(line.toString());
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
