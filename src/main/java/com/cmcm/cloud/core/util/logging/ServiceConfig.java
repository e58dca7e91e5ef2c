package com.cmcm.cloud.core.util.logging;

/**
 * The service settings GlobalHolder keeps.
 */
public class ServiceConfig {
}
