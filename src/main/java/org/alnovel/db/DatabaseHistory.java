package org.alnovel.db;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedMap;

import org.apache.commons.collections4.IteratorUtils;
import org.apache.commons.collections4.Predicate;
import org.apache.commons.lang3.StringUtils;
import org.alnovel.AlnovelVersion;

/**
 * Class holding information about the versions and scripts from every leaf application release
 */
public class DatabaseHistory {

    /**
     * The scan starts at 4.0; no earlier version files are looked up.
     */
    private final static int[] MIN_VERSION = {4, 0};
    // Handle first 2 parts, so e.g 3.1.16282 is considered as 3.1
    private final static int HANDLED_PARTS = 2;
    public static final String DIRECTORY = "/versions";

    /**
     * Newest first, because each version read is added at the head.
     */
    private LinkedList<VersionScripts> versions = new LinkedList<>();

    /**
     * Dump all versions to a file
     */
    public static void main(final String[] args) throws Exception {
        final DatabaseHistory history = new DatabaseHistory();

        // Writes to a fixed path, overwriting any previous dump.
        try (PrintWriter out = new PrintWriter(new FileOutputStream(new File("/tmp/versions")))) {

            for (final String version : history.getApplicationVersions()) {
                out.println("Scripts for version " + version + ":");
                for (final VersionScript script : history.getScripts(version).values()) {
                    out.println(script);
                    out.println("----------------");
                }
                out.println();
                out.println("===========================================");
                out.println();
            }
        }
    }

    /**
     * Reads classpath files database_<major.minor> from 4.0 up to the current version. For
     * example, with current 4.3 the loop reads 4.0, 4.1 and 4.2, and 4.3 is read after the loop.
     */
    public DatabaseHistory() {
        // Get the current version
        final int[] currentVersion = new int[HANDLED_PARTS];
        for (int i = 0; i < currentVersion.length; i++) {
            currentVersion[i] = AlnovelVersion.getPart(i);
        }

        // Iterate from the minimum version until the current version
        final int[] version = new int[HANDLED_PARTS];
        System.arraycopy(MIN_VERSION, 0, version, 0, version.length);
        final int lastPartPos = version.length - 1;
        while (!Arrays.equals(version, currentVersion)) {
            final String name = versionName(version);
            try {
                final SortedMap<Integer, VersionScript> scripts = VersionScript.readScripts(openFile(name));
                final VersionScripts versionScripts = new VersionScripts(name, scripts);
                versions.addFirst(versionScripts);
                // The current version is never read here; the loop ends once version reaches it.
                if (!Arrays.equals(version, currentVersion)) {
                    // Only increment the minor version when we aren't in the current version yet
                    version[lastPartPos]++;
                }
            } catch (final IOException e) {
                // Not found: move on to the next major version
                version[lastPartPos] = 0;
                // A missing minor moves to the next major with minor 0. Because only major 4 is
                // allowed, any gap in the 4.x files before the current version ends in an
                // exception; for example, a missing 4.2 with current 4.3 gives 5.0.
                version[lastPartPos - 1]++;

                // Only major version 4 is searched, beyond it there are no more files
                if (version[0] != 4) {
                    throw new IllegalStateException("Couldn't read the database versions file");
                }
            }
        }

        // Be sure the current version is included
        final String currentVersionName = versionName(currentVersion);
        final SortedMap<Integer, VersionScript> currentScripts;
        try {
            // The current version's file is required; without it, construction fails.
            currentScripts = VersionScript.readScripts(openFile(currentVersionName));
        } catch (final IOException e) {
            throw new IllegalStateException("Couldn't read version file for the current version: " + currentVersionName, e);
        }
        final VersionScripts currentVersionScript = new VersionScripts(currentVersionName, currentScripts);
        versions.addFirst(currentVersionScript);
    }

    /**
     * Indicates if the given application version is known
     */
    public boolean exists(final String appVersion) {
        return getVersionScripts(appVersion) != null;
    }

    /**
     * Returns a list of application versions known
     */
    public List<String> getApplicationVersions() {
        final List<String> result = new ArrayList<>();
        for (final VersionScripts version : versions) {
            result.add(version.getAppVersion());
        }
        return result;
    }

    /**
     * Returns the application versions from the given version up to the current one, in ascending order
     */
    public List<String> getApplicationVersionsToUpgrade(String from) {
        final List<String> versions = getApplicationVersions();

        // To ensure the comparison below will be made with only 2 numbers
        from = normalizeVersion(from);

        // The list is newest first, so this keeps every version from "from" up to the newest,
        // "from" included. With [4.3, 4.2, 4.1, 4.0] and from 4.1, the result is [4.1, 4.2, 4.3].
        // An unknown or unparseable from gives index 0 and an empty list.
        final int fromIndex = versions.indexOf(from) + 1;
        final List<String> result = new ArrayList<>(versions.subList(0, fromIndex));
        Collections.reverse(result);
        return result;
    }

    /**
     * Return the database versions from a leaf application version
     */
    public List<Integer> getDbVersions(final String appVersion) {
        // Unlike the other lookups, appVersion is compared as given, without normalizing. Unknown
        // versions throw.
        for (final VersionScripts version : versions) {
            if (version.getAppVersion().equals(appVersion)) {
                return new ArrayList<>(version.getScripts().keySet());
            }
        }
        throw new IllegalArgumentException("Unknown application version: " + appVersion);
    }

    public int getLastDbVersion(final String appVersion) {
        final VersionScripts versionScripts = getVersionScripts(appVersion);
        // -1 for unknown or unparseable versions.
        return versionScripts == null ? -1 : versionScripts.getLastDbVersion();
    }

    /**
     * Return the database scripts versions from a leaf application version
     */
    public SortedMap<Integer, VersionScript> getScripts(final String appVersion) {
        final VersionScripts versionScripts = getVersionScripts(appVersion);
        // Empty for unknown or unparseable versions.
        return versionScripts == null ? Collections.<Integer, VersionScript>emptySortedMap() : versionScripts.getScripts();
    }

    public String normalizeVersion(final String appVersion) {
        // Drops any "-" suffix and keeps the first two parts; for example, "4.1.3-SNAPSHOT" gives
        // "4.1". With fewer than two parts, as in "4", the result is null.
        final String[] versionParts = StringUtils.substringBefore(appVersion, "-").split("\\.");
        if (versionParts.length < HANDLED_PARTS) {
            return null;
        }
        final String[] appVersionParts = new String[HANDLED_PARTS];
        System.arraycopy(versionParts, 0, appVersionParts, 0, appVersionParts.length);
        return StringUtils.join(appVersionParts, '.');
    }

    private VersionScripts getVersionScripts(final String appVersion) {
        final String version = normalizeVersion(appVersion);
        if (version == null) {
            return null;
        }

        return IteratorUtils.find(versions.iterator(), new Predicate<VersionScripts>() {
            @Override
            public boolean evaluate(final VersionScripts versionScripts) {
                return version.equals(versionScripts.getAppVersion());
            }
        });
    }

    private InputStream openFile(final String version) throws FileNotFoundException {
        // For example, version 4.1 loads /versions/database_4.1 from the classpath.
        final InputStream in = DatabaseHistory.class.getResourceAsStream(DIRECTORY + "/database_" + version);
        if (in == null) {
            throw new FileNotFoundException("No database version file for application version " + version);
        }
        return in;
    }

    private String versionName(final int[] version) {
        // For example, {4, 1} gives "4.1".
        final StringBuilder builder = new StringBuilder(10);
        for (final int part : version) {
            if (builder.length() > 0) {
                builder.append('.');
            }
            builder.append(part);
        }
        return builder.toString();
    }
}
