/*
 * Selection state of a list or day group: all, some or no pictures checked.
 */
package com.cmcm.cloud.engine.picturecache;

public enum CheckState
{
    ALL_CHECK, NOT_ALL_CHECK, NOT_CHECK
}
