package com.mathworks.widgets;

import javax.swing.JComponent;
import javax.swing.JProgressBar;

/**
 * Stand-in for the desktop host's spinner: an indeterminate progress bar that runs between
 * {@link #start()} and {@link #stop()}.
 */
public class BusyAffordance
{
    private final JProgressBar progressBar = new JProgressBar();

    public JComponent getComponent()
    {
        return progressBar;
    }

    public void start()
    {
        progressBar.setIndeterminate(true);
    }

    public void stop()
    {
        progressBar.setIndeterminate(false);
    }
}
