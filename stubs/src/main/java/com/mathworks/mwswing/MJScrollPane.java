package com.mathworks.mwswing;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * Stand-in for the desktop host's class of this name: a plain {@link JScrollPane}.
 */
public class MJScrollPane extends JScrollPane
{
    public MJScrollPane(final Component view)
    {
        super(view);
    }
}
