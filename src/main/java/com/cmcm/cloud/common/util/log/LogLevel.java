/*
 * Names the three log channels; RemoteLogger passes the chosen constant's name as the Android log
 * tag.
 */
package com.cmcm.cloud.common.util.log;

public enum LogLevel {
	alone, scan, task
}
