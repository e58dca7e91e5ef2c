package com.cmcm.cloud.push.listener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the push service client, whose server can't be had here: it keeps the registered
 * listeners, and push(message) delivers a message to each of them.
 */
public class PushManager {
    public interface PushListener {
        void onPush(String message);
    }

    private static final List listeners = new CopyOnWriteArrayList();

    public static void register(PushListener listener) {
        listeners.add(listener);
    }

    public static void unregister(PushListener listener) {
        listeners.remove(listener);
    }

    public static void push(String message) {
        for (Object listener : listeners) {
            ((PushListener) listener).onPush(message);
        }
    }
}
