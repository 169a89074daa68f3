/*
 * Opens the no-add-ons message by itself, checks its title, text and information type, then checks
 * that its button closes it.
 */
package com.mathworks.addons_import;

import static com.mathworks.addons_import.ImportUtils.BUNDLE;
import static com.mathworks.addons_import.SwingTestSupport.awaitClosed;
import static com.mathworks.addons_import.SwingTestSupport.click;
import static com.mathworks.addons_import.SwingTestSupport.find;
import static com.mathworks.addons_import.SwingTestSupport.showingDialog;
import static org.junit.Assert.assertEquals;

import java.awt.Dialog;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import org.junit.Test;

public class NoAddOnsFoundDialogTest
{
    @Test
    public void showsTheNoAddOnsFoundMessageUntilOk() throws Exception
    {
        NoAddOnsFoundDialog.createAndShowDialog();

        final Dialog dialog = showingDialog(BUNDLE.getString("ImportTool.Title"));
        // A null name matches the first JOptionPane in the dialog.
        final JOptionPane optionPane = find(dialog, JOptionPane.class, null);
        assertEquals(BUNDLE.getString("NoAddOnsFoundDialog.Message"), optionPane.getMessage());
        assertEquals(JOptionPane.INFORMATION_MESSAGE, optionPane.getMessageType());

        // An information message has a single button, so the first button found is the one that
        // dismisses it.
        click(find(optionPane, JButton.class, null));
        awaitClosed(dialog);
    }
}
