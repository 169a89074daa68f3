package com.mathworks.util;

/**
 * Stand-in for the desktop host's log: writes to standard error.
 */
public final class Log
{
    private Log()
    {
    }

    /**
     * Writes the exception and its stack trace to standard error.
     */
    public static void logException(final Exception exception)
    {
        exception.printStackTrace();
    }
}
