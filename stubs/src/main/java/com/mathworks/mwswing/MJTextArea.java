package com.mathworks.mwswing;

import javax.swing.JTextArea;

/**
 * Stand-in for the desktop host's class of this name: a plain {@link JTextArea}.
 */
public class MJTextArea extends JTextArea
{
    public MJTextArea()
    {
    }

    public MJTextArea(final String text, final int rows, final int columns)
    {
        super(text, rows, columns);
    }
}
