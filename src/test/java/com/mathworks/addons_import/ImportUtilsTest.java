/*
 * Checks how ImportUtils.getLegacyAddOnsFiles combines the clients' lists: files keep the order in
 * which they first appear, each appears once, a client that throws is skipped, and the result is
 * an empty set when no client lists anything.
 */
package com.mathworks.addons_import;

import static org.junit.Assert.assertEquals;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Finding the legacy add-ons through every registered installer client. The tests' own
 * client comes first on the test classpath, the stand-in folder client second.
 */
public class ImportUtilsTest
{
    @Rule
    public final TemporaryFolder temporaryFolder = new TemporaryFolder();

    @After
    public void resetInstallerClients()
    {
        HeldInstallerClient.reset();
    }

    @Test
    public void joinsTheFilesOfEveryClientInFirstSeenOrderWithoutDuplicates() throws Exception
    {
        final Path legacyFolder = temporaryFolder.newFolder("legacy").toPath();
        final Path alpha = temporaryFolder.newFile("legacy/alpha.mltbx").toPath();
        final Path beta = temporaryFolder.newFile("legacy/beta.mltbx").toPath();
        final Path other = temporaryFolder.getRoot().toPath().resolve("other.mltbx");
        System.setProperty("addons.legacy.folder", legacyFolder.toString());
        // other.mltbx is never created, and HeldInstallerClient lists what it is given without
        // checking the disk.
        HeldInstallerClient.FILES.addAll(Arrays.asList(beta, other));

        // The held client gives beta, other; the folder client gives alpha, beta in name order;
        // beta is already seen, so the result is beta, other, alpha.
        assertEquals(Arrays.asList(beta, other, alpha), new ArrayList<>(ImportUtils.getLegacyAddOnsFiles()));
    }

    @Test
    public void skipsAClientThatThrowsAndGivesAnEmptySetWhenNothingIsFound()
    {
        final Path other = temporaryFolder.getRoot().toPath().resolve("other.mltbx");
        // This folder does not exist, so the folder client's directory listing throws
        // UncheckedIOException.
        System.setProperty("addons.legacy.folder", temporaryFolder.getRoot().toPath().resolve("missing").toString());
        HeldInstallerClient.FILES.add(other);

        assertEquals(Collections.singleton(other), ImportUtils.getLegacyAddOnsFiles());

        HeldInstallerClient.FILES.clear();
        assertEquals(Collections.emptySet(), ImportUtils.getLegacyAddOnsFiles());
    }
}
