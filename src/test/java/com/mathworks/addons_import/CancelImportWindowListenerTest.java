/*
 * Checks that closing the import dialog mid-import asks for confirmation, that answering Cancel
 * leaves the dialog and the import running, and that answering OK closes the dialog and starts no
 * further file. The test lets the import through one file at a time by releasing one permit of
 * RELEASED_IMPORTS per file, and reads STARTED_IMPORTS to see how far it got. With the legacy
 * folder property unset, the folder client lists nothing, so all three files come from
 * HeldInstallerClient.
 */
package com.mathworks.addons_import;

import static com.mathworks.addons_import.HeldInstallerClient.RELEASED_IMPORTS;
import static com.mathworks.addons_import.HeldInstallerClient.STARTED_IMPORTS;
import static com.mathworks.addons_import.ImportUtils.BUNDLE;
import static com.mathworks.addons_import.SwingTestSupport.await;
import static com.mathworks.addons_import.SwingTestSupport.awaitClosed;
import static com.mathworks.addons_import.SwingTestSupport.click;
import static com.mathworks.addons_import.SwingTestSupport.find;
import static com.mathworks.addons_import.SwingTestSupport.showingDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JButton;

import org.junit.After;
import org.junit.Test;

/**
 * Closing the import dialog while the import runs, with the tests' own client holding
 * each import until the test releases it.
 */
public class CancelImportWindowListenerTest
{
    @After
    public void resetInstallerClients()
    {
        // The files, started imports, permits and folder properties are static or system-wide, so
        // each test must clear them or they leak into the next test.
        HeldInstallerClient.reset();
    }

    @Test
    public void closingDuringTheImportAsksAndOnlyOkStopsTheFilesNotYetStarted() throws Exception
    {
        final List<Path> files = Arrays.asList(Paths.get("first.mltbx"), Paths.get("second.mltbx"),
                Paths.get("third.mltbx"));
        HeldInstallerClient.FILES.addAll(files);
        ImportDialog.createAndShowDialog();
        final Dialog dialog = showingDialog(BUNDLE.getString("ImportTool.Title"));
        click(find(dialog, JButton.class, "importButton"));
        // The first import is now held on its permit, so the close below happens while the import
        // runs.
        awaitStartedImports(1);

        answerTheCloseQuestion(dialog, "CancelDialog.Cancel");
        assertTrue(dialog.isDisplayable());
        // One permit lets the first held import finish; the dialog then starts the second file,
        // which again waits.
        RELEASED_IMPORTS.release();
        awaitStartedImports(2);

        answerTheCloseQuestion(dialog, "CancelDialog.OK");
        awaitClosed(dialog);
        // Lets the second held import finish so that the import can end after the OK answer.
        RELEASED_IMPORTS.release();
        // Waits up to ten seconds on each thread named ImportAddOns, so that a third import, had
        // one begun after OK, would be in STARTED_IMPORTS before the check.
        for (final Thread thread : Thread.getAllStackTraces().keySet())
        {
            if (thread.getName().equals("ImportAddOns"))
            {
                thread.join(10000);
            }
        }
        // Only first.mltbx and second.mltbx started: the OK answer kept third.mltbx from
        // beginning.
        assertEquals(files.subList(0, 2), STARTED_IMPORTS);
    }

    /**
     * Closes the window as the window manager does, and answers the question that it asks.
     */
    private static void answerTheCloseQuestion(final Dialog dialog, final String answerKey) throws Exception
    {
        // Posting WINDOW_CLOSING on the system event queue reaches the dialog's window listeners
        // as a title-bar close would, unlike calling dispose().
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
        final Dialog question = showingDialog(BUNDLE.getString("CancelDialog.Title"));
        click(find(question, JButton.class, BUNDLE.getString(answerKey)));
        awaitClosed(question);
    }

    private static void awaitStartedImports(final int count) throws Exception
    {
        await(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                return STARTED_IMPORTS.size() == count;
            }
        });
    }
}
