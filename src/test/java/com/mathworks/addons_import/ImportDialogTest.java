/*
 * Drives the import dialog through its states: it opens with two messages and a file list, Enter
 * or the Import button starts the import, Close ends it, and each file gets a result when the
 * import finishes. The two system properties point the folder client at temporary folders, so each
 * import is a real file copy whose outcome the test arranges and checks on disk.
 * HeldInstallerClient holds no files here, so every listed file comes from the folder client.
 */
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
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The import dialog as the host opens it, and the import through the stand-in folder
 * client.
 */
public class ImportDialogTest
{
    /**
     * Gives each test fresh, empty folders that JUnit deletes afterwards.
     */
    @Rule
    public final TemporaryFolder temporaryFolder = new TemporaryFolder();

    @After
    public void resetInstallerClients()
    {
        HeldInstallerClient.reset();
    }

    @Test
    public void opensWithItsMessagesAndEnterStartsTheImport() throws Exception
    {
        // No legacy folder is set, yet the dialog opens, because the test calls it directly rather
        // than through the host's empty-list check.
        ImportDialog.createAndShowDialog();

        final Dialog dialog = showingDialog(BUNDLE.getString("ImportTool.Title"));
        assertEquals(BUNDLE.getString("ImportTool.MessagePart1"),
                find(dialog, JTextArea.class, "message1TextArea").getText());
        assertEquals(BUNDLE.getString("ImportTool.MessagePart2"),
                find(dialog, JTextArea.class, "message2TextArea").getText());
        assertNotNull(find(dialog, JTextArea.class, "listTextArea"));

        // Robot sends a real key press to the focused window, so this passes only if Enter alone,
        // with no click, starts the import; it needs a display.
        final Robot robot = new Robot();
        robot.keyPress(KeyEvent.VK_ENTER);
        robot.keyRelease(KeyEvent.VK_ENTER);

        awaitFind(dialog, JLabel.class, "importingLabel");
        // Once importing, the Import button is removed from the dialog, not just disabled.
        assertNull(find(dialog, JButton.class, "importButton"));
        // Nothing else closes this dialog, and one left showing could be picked up by a later
        // test's showingDialog, which matches by title only.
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

    @Test
    public void importMarksEachFileAndEndsCompleteWithErrorsWhenOneFails() throws Exception
    {
        final Path legacyFolder = temporaryFolder.newFolder("legacy").toPath();
        final Path installFolder = temporaryFolder.newFolder("installed").toPath();
        for (final String name : new String[] {"alpha.mltbx", "beta.mltbx", "gamma.mltbx"})
        {
            write(legacyFolder.resolve(name), name);
        }
        // beta.mltbx already exists in the install folder, so the folder client's Files.copy,
        // which does not replace, throws, and that import returns FAILURE.
        write(installFolder.resolve("beta.mltbx"), "installed before");
        System.setProperty("addons.legacy.folder", legacyFolder.toString());
        System.setProperty("addons.install.folder", installFolder.toString());

        final Dialog dialog = openAndImport();
        assertEquals(BUNDLE.getString("ImportTool.ImportCompleteWithErrors"),
                find(dialog, JLabel.class, "importCompleteLabel").getText());
        // Each line is the file's full path, four spaces and its result, in the folder client's
        // name order; for example, beta's line ends with ( Importing Failed ).
        assertEquals(legacyFolder.resolve("alpha.mltbx") + "    ( Importing Done )\n"
                        + legacyFolder.resolve("beta.mltbx") + "    ( Importing Failed )\n"
                        + legacyFolder.resolve("gamma.mltbx") + "    ( Importing Done )\n",
                find(dialog, JTextArea.class, "listTextArea").getText());
        // After completion, the spinner and the importing label are gone and Close is offered,
        // enabled.
        assertNull(find(dialog, JComponent.class, "spinner"));
        assertNull(find(dialog, JLabel.class, "importingLabel"));
        final JButton closeButton = find(dialog, JButton.class, "closeButton");
        assertEquals(BUNDLE.getString("ImportTool.Close"), closeButton.getText());
        assertTrue(closeButton.isEnabled());
        assertEquals("alpha.mltbx", read(installFolder.resolve("alpha.mltbx")));
        // The earlier beta is left as it was, while alpha and gamma were copied with their own
        // names as contents.
        assertEquals("installed before", read(installFolder.resolve("beta.mltbx")));
        assertEquals("gamma.mltbx", read(installFolder.resolve("gamma.mltbx")));
        click(closeButton);
        awaitClosed(dialog);

        // A new, empty install folder removes the clash, so the same three files all import and
        // the dialog reports plain completion.
        System.setProperty("addons.install.folder", temporaryFolder.newFolder("empty").toString());
        final Dialog dialogWithoutFailure = openAndImport();
        assertEquals(BUNDLE.getString("ImportTool.ImportComplete"),
                find(dialogWithoutFailure, JLabel.class, "importCompleteLabel").getText());
        dialogWithoutFailure.dispose();

        // No client supports the listed files once their folder is no longer the legacy folder.
        ImportDialog.createAndShowDialog();
        final Dialog dialogWithUnsupportedFile = showingDialog(BUNDLE.getString("ImportTool.Title"));
        // The property is cleared only after the dialog is showing, so its list still names the
        // three files, yet alpha, the first, fails to import.
        System.clearProperty("addons.legacy.folder");
        click(find(dialogWithUnsupportedFile, JButton.class, "importButton"));
        assertEquals(BUNDLE.getString("ImportTool.ImportCompleteWithErrors"),
                awaitFind(dialogWithUnsupportedFile, JLabel.class, "importCompleteLabel").getText());
        // Only the first line is checked, because alpha comes first in name order.
        assertTrue(find(dialogWithUnsupportedFile, JTextArea.class, "listTextArea").getText()
                .startsWith(legacyFolder.resolve("alpha.mltbx") + "    ( Importing Failed )\n"));
        dialogWithUnsupportedFile.dispose();
    }

    /**
     * Opens the import dialog, clicks Import and waits until the import is complete.
     */
    private static Dialog openAndImport() throws Exception
    {
        ImportDialog.createAndShowDialog();
        final Dialog dialog = showingDialog(BUNDLE.getString("ImportTool.Title"));
        click(find(dialog, JButton.class, "importButton"));
        // Polls for up to ten seconds until the completion label appears.
        awaitFind(dialog, JLabel.class, "importCompleteLabel");
        return dialog;
    }

    private static void write(final Path file, final String text) throws Exception
    {
        // Writes the text as UTF-8, replacing any existing file; read decodes the same way, so
        // contents compare as strings.
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(final Path file) throws Exception
    {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }
}
