package com.mathworks.addons_import;

import com.mathworks.mwswing.MJOptionPane;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

/**
 * This class handles the window closing event for {@link com.mathworks.addons_import.ImportDialog} while add-ons are being imported.
 */
class CancelImportWindowListener extends WindowAdapter
{
    private final ImportDialog importDialog;

    /**
     * Index of the first label in buttonLabels, the "OK" button; choosing it confirms that the
     * running import should be cancelled.
     */
    private static final int CANCEL_IMPORT_OPERATION = 0;

    CancelImportWindowListener(ImportDialog importDialog)
    {
        this.importDialog = importDialog;
    }

    @Override
    public void windowClosing(final WindowEvent windowEvent)
    {
        final String[] buttonLabels = {
                ImportUtils.BUNDLE.getString("CancelDialog.OK"),
                ImportUtils.BUNDLE.getString("CancelDialog.Cancel")
        };

        // The second label is the initial choice, so pressing Enter keeps the import running.
        // Closing the option box returns CLOSED_OPTION (-1), which also keeps it running.
        final int selectedButtonIndex = MJOptionPane.showOptionDialog(
                importDialog.getDialog(),
                ImportUtils.BUNDLE.getString("CancelDialog.Message"),
                ImportUtils.BUNDLE.getString("CancelDialog.Title"),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.PLAIN_MESSAGE,
                null,
                buttonLabels,
                buttonLabels[1]);

        if (selectedButtonIndex == CANCEL_IMPORT_OPERATION)
        {
            // The flag is set before the dialog is disposed, so no file starts after the user
            // confirmed; tasks already running still finish and report their results.
            importDialog.cancelImportOperation();
            importDialog.dispose();
        }

        super.windowClosing(windowEvent);
    }
}
