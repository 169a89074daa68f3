package com.mathworks.addons_installer;

import com.mathworks.addons_import_api.ImportApi;
import com.mathworks.addons_import_api.InstallCompletionStatus;
import com.mathworks.util.Log;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Stand-in for one of the desktop host's add-on installer clients. Its legacy add-ons are the
 * regular files in the folder that the system property {@code addons.legacy.folder} names, and it
 * installs one by copying it into the folder that {@code addons.install.folder} names.
 */
public final class FolderInstallerClient implements ImportApi
{
    private static final String LEGACY_FOLDER_PROPERTY = "addons.legacy.folder";

    private static final String INSTALL_FOLDER_PROPERTY = "addons.install.folder";

    /**
     * The regular files in the legacy folder, in name order; none while the property is unset.
     *
     * @throws UncheckedIOException when the folder cannot be read
     */
    @Override
    public Set<Path> getLegacyAddOnsFiles()
    {
        final Set<Path> legacyAddOnsFiles = new TreeSet<>();
        final String legacyFolder = System.getProperty(LEGACY_FOLDER_PROPERTY);
        if (legacyFolder == null)
        {
            return legacyAddOnsFiles;
        }

        try (DirectoryStream<Path> folderEntries = Files.newDirectoryStream(Paths.get(legacyFolder)))
        {
            for (final Path folderEntry : folderEntries)
            {
                if (Files.isRegularFile(folderEntry))
                {
                    legacyAddOnsFiles.add(folderEntry);
                }
            }
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
        return legacyAddOnsFiles;
    }

    /**
     * True for a file in the legacy folder.
     */
    @Override
    public boolean isFileSupported(final Path legacyAddOnFile)
    {
        final String legacyFolder = System.getProperty(LEGACY_FOLDER_PROPERTY);
        return legacyFolder != null && Paths.get(legacyFolder).equals(legacyAddOnFile.getParent());
    }

    /**
     * Copies the file into the install folder on a thread of its own. An add-on of that name
     * already installed is not overwritten: the import fails.
     */
    @Override
    public Future<InstallCompletionStatus> importAddOn(final Path legacyAddOnFile)
    {
        final FutureTask<InstallCompletionStatus> copyTask = new FutureTask<>(new Callable<InstallCompletionStatus>()
        {
            @Override
            public InstallCompletionStatus call()
            {
                try
                {
                    final Path installFolder = Paths.get(System.getProperty(INSTALL_FOLDER_PROPERTY));
                    Files.copy(legacyAddOnFile, installFolder.resolve(legacyAddOnFile.getFileName()));
                    return InstallCompletionStatus.SUCCESS;
                }
                catch (IOException | RuntimeException e)
                {
                    Log.logException(e);
                    return InstallCompletionStatus.FAILURE;
                }
            }
        });
        // Not a daemon, even when started from one, so that a copy once begun is not cut short.
        final Thread copyThread = new Thread(copyTask, "FolderInstallerClient");
        copyThread.setDaemon(false);
        copyThread.start();
        return copyTask;
    }
}
