package com.mathworks.mwswing;

import javax.swing.JLabel;

/**
 * Stand-in for the desktop host's class of this name: a plain {@link JLabel}.
 */
public class MJLabel extends JLabel
{
    public MJLabel(final String text)
    {
        super(text);
    }
}
