package com.mathworks.util;

import java.awt.Toolkit;

/**
 * Stand-in for the desktop host's class of this name.
 */
public final class ResolutionUtils
{
    private static final int ONE_TO_ONE_DPI = 96;

    private ResolutionUtils()
    {
    }

    /**
     * A size in pixels scaled to the screen's resolution, 96 dpi being one to one.
     */
    public static int scaleSize(final int sizeInPixels)
    {
        return sizeInPixels * Toolkit.getDefaultToolkit().getScreenResolution() / ONE_TO_ONE_DPI;
    }
}
