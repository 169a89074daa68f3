package com.mathworks.addons_import;

import com.mathworks.addons_import_api.ImportApi;
import com.mathworks.addons_import_api.InstallCompletionStatus;
import com.mathworks.util.Log;
import com.mathworks.util.ThreadUtils;
import com.mathworks.util.osgi.ClasspathOSGiManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/**
 * This class listens to click events that occur when the user clicks the 'Import' button in {@link com.mathworks.addons_import.ImportDialog}.
 */
final class ImportButtonActionListener implements ActionListener
{
    private final ImportDialog importDialog;

    private final Set<Path> legacyAddOnsFiles;

    ImportButtonActionListener(final ImportDialog importDialog, final Set<Path> legacyAddOnsFiles)
    {
        this.importDialog = importDialog;
        // The set is copied in insertion order so the import order matches the order in the dialog
        // list.
        this.legacyAddOnsFiles = new LinkedHashSet<>(legacyAddOnsFiles);
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent)
    {
        // Set applicable UI adjustments
        importDialog.applyCustomWindowClosingBehavior();
        // Must come before any result is shown so updateList adds the status suffix.
        importDialog.setIsImporting(true);
        importDialog.disableCloseButton();
        importDialog.removeImportButton();
        importDialog.createAndAddImportingLabel();
        importDialog.createAndStartSpinner();
        importDialog.revalidateAndRepaint();

        // Submit the importing client task onto a daemon background thread
        final ExecutorService backgroundThreadExecutor = ThreadUtils.newSingleDaemonThreadExecutor("ImportAddOns");
        backgroundThreadExecutor.submit(new ImportAddOnsTask());

        // Shut down the background thread executor
        backgroundThreadExecutor.shutdown();
    }

    /**
     * Runs on the background thread. The outer loop goes over the installer clients and the inner
     * loop over the files, so each file is offered to every client that supports it.
     */
    private class ImportAddOnsTask implements Callable<Void>
    {
        /**
         * The files whose last reported status is INCOMPLETE or that have no result yet, as in the
         * dialog's list.
         */
        private final Set<Path> incompleteAddOnsFiles = new LinkedHashSet<>(legacyAddOnsFiles);

        @Override
        public Void call() throws Exception
        {
            // The clients are looked up again here, not taken from the earlier file scan, so this
            // set can differ from the clients that listed the files.
            final Collection<ImportApi> legacyAddOnsInstallerClients =
                    ClasspathOSGiManager.getInstance().getImplementors(ImportApi.class);

            for (final ImportApi legacyAddOnsInstallerClient : legacyAddOnsInstallerClients)
            {
                for (final Path legacyAddOnFile : legacyAddOnsFiles)
                {
                    // The internal state of the import dialog could change anytime due to the user interaction, so check
                    // for cancel request on-the-go.
                    importAddOn(legacyAddOnsInstallerClient, legacyAddOnFile);
                }
            }

            // A file that no client supported, or whose import stayed incomplete, has not been
            // imported: it is reported as failed so that the import can complete.
            for (final Path legacyAddOnFile : incompleteAddOnsFiles)
            {
                if (!importDialog.isCancelRequested().get())
                {
                    importDialog.putResultAndUpdateUi(legacyAddOnFile, InstallCompletionStatus.FAILURE);
                }
            }

            return null;
        }

        /**
         * Blocks until this client finishes the file. Any exception, including an interrupt or an
         * ExecutionException from the future, is logged and recorded as FAILURE so the loop
         * carries on.
         */
        private void importAddOn(final ImportApi legacyAddOnsInstallerClient, final Path legacyAddOnFile)
        {
            // Cancellation is checked before each file, not during one, so the file already
            // importing still completes. Unsupported files are skipped without a result here.
            if (importDialog.isCancelRequested().get() || !legacyAddOnsInstallerClient.isFileSupported(legacyAddOnFile))
            {
                return;
            }

            InstallCompletionStatus installCompletionStatus;

            try
            {
                installCompletionStatus = legacyAddOnsInstallerClient.importAddOn(legacyAddOnFile).get();
            }
            catch (Exception e)
            {
                Log.logException(e);
                installCompletionStatus = InstallCompletionStatus.FAILURE;
            }

            // Results are reported per client, so a file supported by two clients is reported
            // twice and the later status overwrites the earlier one.
            importDialog.putResultAndUpdateUi(legacyAddOnFile, installCompletionStatus);
            if (installCompletionStatus.equals(InstallCompletionStatus.INCOMPLETE))
            {
                incompleteAddOnsFiles.add(legacyAddOnFile);
            }
            else
            {
                incompleteAddOnsFiles.remove(legacyAddOnFile);
            }
        }
    }
}
