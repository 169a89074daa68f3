package com.mathworks.addons_import;

import static com.mathworks.addons_import.ImportUtils.BUNDLE;
import static com.mathworks.addons_import.SwingTestSupport.awaitClosed;
import static com.mathworks.addons_import.SwingTestSupport.awaitFind;
import static com.mathworks.addons_import.SwingTestSupport.click;
import static com.mathworks.addons_import.SwingTestSupport.find;
import static com.mathworks.addons_import.SwingTestSupport.showingDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.Dialog;
import java.awt.Robot;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.junit.Test;

/**
 * The import dialog as the host opens it (job 3).
 */
public class ImportDialogTest
{
    @Test
    public void opensWithItsMessagesAndEnterStartsTheImport() throws Exception
    {
        ImportDialog.createAndShowDialog();

        final Dialog dialog = showingDialog(BUNDLE.getString("ImportTool.Title"));
        assertEquals(BUNDLE.getString("ImportTool.MessagePart1"),
                find(dialog, JTextArea.class, "message1TextArea").getText());
        assertEquals(BUNDLE.getString("ImportTool.MessagePart2"),
                find(dialog, JTextArea.class, "message2TextArea").getText());
        assertNotNull(find(dialog, JTextArea.class, "listTextArea"));

        final Robot robot = new Robot();
        robot.keyPress(KeyEvent.VK_ENTER);
        robot.keyRelease(KeyEvent.VK_ENTER);

        awaitFind(dialog, JLabel.class, "importingLabel");
        assertNull(find(dialog, JButton.class, "importButton"));
        dialog.dispose();
    }

    @Test
    public void cancelClosesTheDialog() throws Exception
    {
        ImportDialog.createAndShowDialog();

        final Dialog dialog = showingDialog(BUNDLE.getString("ImportTool.Title"));
        click(find(dialog, JButton.class, "closeButton"));
        awaitClosed(dialog);
    }
}
