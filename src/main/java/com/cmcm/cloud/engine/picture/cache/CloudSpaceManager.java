/*
 * Reads the total and used space from the CloudServer singleton on each call and wraps them in a
 * new CloudSpaceInfo. Nothing is cached, and the instance holds no state.
 */
package com.cmcm.cloud.engine.picture.cache;

import com.cmcm.cloud.api.CloudServer;
import com.cmcm.cloud.user.model.CloudSpaceInfo;

/**
 * The cloud space, read from the cloud server.
 */
public class CloudSpaceManager {
    private static final CloudSpaceManager instance = new CloudSpaceManager();

    public static CloudSpaceManager getInstance() {
        return instance;
    }

    /**
     * Never null.
     */
    public static CloudSpaceInfo getSpaceInfo() {
        CloudServer server = CloudServer.getInstance();
        return new CloudSpaceInfo(server.getTotalSpace(), server.getUsedSpace());
    }
}
