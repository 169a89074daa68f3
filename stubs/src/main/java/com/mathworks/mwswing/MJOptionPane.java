package com.mathworks.mwswing;

import javax.swing.JOptionPane;

/**
 * Stand-in for the desktop host's class of this name: a plain {@link JOptionPane}.
 */
public class MJOptionPane extends JOptionPane
{
}
