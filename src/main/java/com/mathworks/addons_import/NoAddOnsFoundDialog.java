package com.mathworks.addons_import;

import com.mathworks.mwswing.MJOptionPane;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * This class creates GUI when there is no add-on to be imported.
 */
public final class NoAddOnsFoundDialog
{
    private NoAddOnsFoundDialog()
    {
    }

    /**
     * Creates and shows a modal {@link com.mathworks.addons_import.NoAddOnsFoundDialog}.
     */
    public static void createAndShowDialog()
    {
        // Returns at once. The message box is built on the event thread, and with a null parent it
        // is centred on the screen.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                MJOptionPane.showMessageDialog(null,
                        ImportUtils.BUNDLE.getString("NoAddOnsFoundDialog.Message"),
                        ImportUtils.BUNDLE.getString("ImportTool.Title"),
                        JOptionPane.INFORMATION_MESSAGE);
            }
        });
    }
}
