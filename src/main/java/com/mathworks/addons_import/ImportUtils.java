/*
 * Holds the resource bundle, text width and spacing shared by the import dialogs. It also gathers
 * the legacy add-on files offered by every ImportApi implementor that ClasspathOSGiManager finds.
 */
package com.mathworks.addons_import;

import com.mathworks.addons_import_api.ImportApi;
import com.mathworks.util.Log;
import com.mathworks.util.ResolutionUtils;
import com.mathworks.util.osgi.ClasspathOSGiManager;

import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.border.EmptyBorder;

import org.jetbrains.annotations.NotNull;

/**
 * This class contains items needed by both {@link com.mathworks.addons_import.ImportDialog} and
 * {@link com.mathworks.addons_import.NoAddOnsFoundDialog}.
 */
public final class ImportUtils
{
    /**
     * Loaded once when the class is initialised, so a missing bundle makes that initialisation
     * fail.
     */
    static final ResourceBundle BUNDLE =
            ResourceBundle.getBundle("com.mathworks.addons_import.resources.RES_AddonsImport");

    // Define the number of columns for wrapping text in dialogs
    static final int NUM_COLUMNS = 80;

    // Define spacing variables for dialogs
    static final int GAP_IN_PIXELS = ResolutionUtils.scaleSize(10);
    /**
     * A single border with GAP_IN_PIXELS on every side, shared by several components in the
     * dialogs.
     */
    static final EmptyBorder EMPTY_BORDER = new EmptyBorder(GAP_IN_PIXELS, GAP_IN_PIXELS, GAP_IN_PIXELS, GAP_IN_PIXELS);

    private ImportUtils()
    {
    }

    @NotNull
    public static Set<Path> getLegacyAddOnsFiles()
    {
        // A LinkedHashSet drops a file reported by more than one client and keeps the order in
        // which the clients return their files.
        final Set<Path> legacyAddOnsFiles = new LinkedHashSet<>();
        final Collection<ImportApi> legacyAddOnsInstallerClients =
                ClasspathOSGiManager.getInstance().getImplementors(ImportApi.class);

        for (final ImportApi legacyAddOnsInstallerClient : legacyAddOnsInstallerClients)
        {
            try
            {
                legacyAddOnsFiles.addAll(legacyAddOnsInstallerClient.getLegacyAddOnsFiles());
            }
            catch (Exception e)
            {
                // A client that throws is logged and skipped, so the other clients still
                // contribute; with no clients, or only failing ones, the result is an empty set.
                Log.logException(e);
            }
        }

        return legacyAddOnsFiles;
    }
}
