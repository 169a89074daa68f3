package com.mathworks.addons_import_api;

import java.nio.file.Path;
import java.util.Set;
import java.util.concurrent.Future;

/**
 * Stand-in for the desktop host's interface of its add-on installer clients, which are
 * registered as services on the classpath.
 */
public interface ImportApi
{
    /**
     * The legacy add-on files that this client can import.
     */
    Set<Path> getLegacyAddOnsFiles();

    boolean isFileSupported(Path legacyAddOnFile);

    /**
     * Starts importing the file and returns at once; the future completes with the outcome.
     */
    Future<InstallCompletionStatus> importAddOn(Path legacyAddOnFile);
}
