/*
 * Callback that receives a page id, a result id and a flush flag.
 */
package com.cmcm.cloud.c.infoc;

public interface InfocEventListener {
	void onEvent(String pageid, String resultid, boolean flush);
}
