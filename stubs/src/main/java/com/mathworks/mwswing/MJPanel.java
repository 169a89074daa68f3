package com.mathworks.mwswing;

import javax.swing.JPanel;

/**
 * Stand-in for the desktop host's class of this name: a plain {@link JPanel}.
 */
public class MJPanel extends JPanel
{
}
