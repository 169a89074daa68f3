package com.mathworks.mwswing;

import javax.swing.JButton;

/**
 * Stand-in for the desktop host's class of this name: a plain {@link JButton}.
 */
public class MJButton extends JButton
{
    public MJButton(final String text)
    {
        super(text);
    }
}
