/*
 * Static helpers that send a message to the Android log at info, debug or error priority, and turn
 * a throwable's stack trace into text for such a message.
 */
package com.cmcm.cloud.common.util.log;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Writes through android.util.Log, with the level's name as the tag.
 */
public class RemoteLogger {
	/**
	 * Writes at info priority, the same as info, so the two give identical output.
	 */
	public static void log(LogLevel level, String msg) {
		Log.i(level.name(), msg);
	}

	public static void debug(LogLevel level, String msg) {
		Log.d(level.name(), msg);
	}

	public static void info(LogLevel level, String msg) {
		Log.i(level.name(), msg);
	}

	public static void error(LogLevel level, String msg) {
		Log.e(level.name(), msg);
	}

	/**
	 * Prints the trace into an in-memory writer and returns its text; a null t throws
	 * NullPointerException.
	 */
	public static String getStackTrace(Throwable t) {
		StringWriter writer = new StringWriter();
		t.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
