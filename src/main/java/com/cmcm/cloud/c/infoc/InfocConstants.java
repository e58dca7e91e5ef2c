/*
 * Holds one public static, non-final prefix string that any code can read or reassign.
 */
package com.cmcm.cloud.c.infoc;

public class InfocConstants {
	public static String TABLE_PREFIX = "cmqp_";
}
