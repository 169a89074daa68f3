package com.mathworks.mwswing;

import javax.swing.JDialog;

/**
 * Stand-in for the desktop host's class of this name: a plain {@link JDialog}.
 */
public class MJDialog extends JDialog
{
}
