/*
 * Lazily creates one engine, and creating it posts a bind step to the main thread. Listeners
 * registered before that step runs hear both callbacks. The bound flag it sets is what
 * isServiceBound and CloudServiceState read. The engine also owns the PictureDataOperator that the
 * picture lists and counts query.
 */
package com.cmcm.cloud.engine.picture;

import android.os.Handler;
import android.os.Looper;

import com.cmcm.cloud.engine.picture.data.PictureDataOperator;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The in-process picture service. Creating it starts binding: on the main thread each BindListener
 * hears onBindBegin, the service becomes bound, then each hears onBindEnd(0).
 */
public class PictureEngine
{
    /**
     * Package-visible so CloudServiceState can test it without creating the engine; volatile so
     * that test sees the published instance.
     */
    static volatile PictureEngine instance;
    private volatile boolean bound;
    /**
     * Copy-on-write, so adding or removing a listener, even from inside a callback, never disturbs
     * the loops in bind.
     */
    private final List listeners = new CopyOnWriteArrayList();
    private final PictureDataOperator dataOperator = new PictureDataOperator();

    public static synchronized PictureEngine getInstance()
    {
        if (instance == null)
        {
            instance = new PictureEngine();
            // bind only posts, so the caller returns before any listener is told, and a listener
            // added in between still hears onBindBegin.
            instance.bind();
        }
        return instance;
    }

    private void bind()
    {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run()
            {
                for (Object listener : listeners)
                    ((BindListener) listener).onBindBegin();
                bound = true;
                for (Object listener : listeners)
                    ((BindListener) listener).onBindEnd(0);
            }
        });
    }

    /**
     * The first call creates the engine and so starts binding; a listener added after the posted
     * step has run hears nothing.
     */
    public static void addListener(BindListener listener)
    {
        if (listener != null)
            getInstance().listeners.add(listener);
    }

    public static void removeListener(BindListener listener)
    {
        if (listener != null)
            getInstance().listeners.remove(listener);
    }

    public static boolean isServiceBound()
    {
        // Reads the field once, so the null test and the bound read apply to the same engine.
        PictureEngine engine = instance;
        return engine != null && engine.bound;
    }

    public static PictureDataOperator getPictureDataOperator()
    {
        return getInstance().dataOperator;
    }
}
