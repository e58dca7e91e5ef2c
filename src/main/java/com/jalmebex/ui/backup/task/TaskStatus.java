/*
 * Phases of a BackgroundTask: before execute, running, and after delivery.
 */
package com.jalmebex.ui.backup.task;

public enum TaskStatus
{
    PENDING, RUNNING, FINISHED
}
