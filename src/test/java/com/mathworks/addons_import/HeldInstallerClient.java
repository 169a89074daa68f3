package com.mathworks.addons_import;

import com.mathworks.addons_import_api.ImportApi;
import com.mathworks.addons_import_api.InstallCompletionStatus;

import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.Semaphore;

/**
 * The tests' own installer client, registered beside the stand-in: it lists the files that a test
 * gives it, and each of its imports succeeds once the test releases it.
 */
public final class HeldInstallerClient implements ImportApi
{
    /**
     * Static, since the tests reach the instance made by the service registry only through these
     * fields.
     */
    static final Set<Path> FILES = new CopyOnWriteArraySet<>();

    /**
     * Written on the import threads and read on the test thread, so a concurrent list; it keeps
     * start order.
     */
    static final List<Path> STARTED_IMPORTS = new CopyOnWriteArrayList<>();

    /**
     * Starts with no permits: each import blocks until the test releases one.
     */
    static final Semaphore RELEASED_IMPORTS = new Semaphore(0);

    /**
     * Forgets the files and the imports of the last test, and clears the stand-in client's folders.
     */
    static void reset()
    {
        FILES.clear();
        STARTED_IMPORTS.clear();
        // A permit left over would let the next test's first import succeed without being held.
        RELEASED_IMPORTS.drainPermits();
        System.clearProperty("addons.legacy.folder");
        System.clearProperty("addons.install.folder");
    }

    @Override
    public Set<Path> getLegacyAddOnsFiles()
    {
        // A copy, so a caller cannot change FILES; it keeps the order in which the test added
        // them.
        return new LinkedHashSet<>(FILES);
    }

    @Override
    public boolean isFileSupported(final Path legacyAddOnFile)
    {
        return FILES.contains(legacyAddOnFile);
    }

    @Override
    public Future<InstallCompletionStatus> importAddOn(final Path legacyAddOnFile)
    {
        // Recorded before the thread starts, so the start is visible as soon as this returns.
        STARTED_IMPORTS.add(legacyAddOnFile);
        final FutureTask<InstallCompletionStatus> heldImport = new FutureTask<>(new Callable<InstallCompletionStatus>()
        {
            @Override
            public InstallCompletionStatus call() throws InterruptedException
            {
                // An interrupt here ends the future with an exception instead of SUCCESS.
                RELEASED_IMPORTS.acquire();
                return InstallCompletionStatus.SUCCESS;
            }
        });
        new Thread(heldImport).start();
        return heldImport;
    }
}
