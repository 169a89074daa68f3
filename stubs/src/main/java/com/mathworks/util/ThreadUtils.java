package com.mathworks.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the desktop host's class of this name.
 */
public final class ThreadUtils
{
    private ThreadUtils()
    {
    }

    /**
     * An executor that runs its tasks on one daemon thread of the given name.
     */
    public static ExecutorService newSingleDaemonThreadExecutor(final String threadName)
    {
        return Executors.newSingleThreadExecutor(new ThreadFactory()
        {
            @Override
            public Thread newThread(final Runnable runnable)
            {
                final Thread thread = new Thread(runnable, threadName);
                thread.setDaemon(true);
                return thread;
            }
        });
    }
}
