package org.alnovel;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The version of the application, such as 4.16, and the id of the source commit it was built from.
 * Both are read from the class path resource alnovel-version.properties (properties version and
 * commitId) when it exists; otherwise the version is the implementation version of this package
 * or {@link #DEFAULT_VERSION}, and the commit id is unknown.
 */
public final class AlnovelVersion {

    /**
     * The version used when the build doesn't tell it
     */
    public static final String DEFAULT_VERSION = "4.16";

    /**
     * The commit id used when the build doesn't tell it
     */
    public static final String UNKNOWN_COMMIT_ID = "unknown";

    private static final String VERSION;
    private static final String COMMIT_ID;

    static {
        final Properties properties = new Properties();
        try (InputStream in = AlnovelVersion.class.getResourceAsStream("/alnovel-version.properties")) {
            if (in != null) {
                properties.load(in);
            }
        } catch (final IOException e) {
            // Use the defaults
        }
        String version = properties.getProperty("version");
        if (version == null || version.trim().isEmpty()) {
            version = AlnovelVersion.class.getPackage() == null ? null : AlnovelVersion.class.getPackage().getImplementationVersion();
        }
        if (version == null || version.trim().isEmpty()) {
            version = DEFAULT_VERSION;
        }
        VERSION = version.trim().replace("-SNAPSHOT", "");
        final String commitId = properties.getProperty("commitId");
        COMMIT_ID = commitId == null || commitId.trim().isEmpty() ? UNKNOWN_COMMIT_ID : commitId.trim();
    }

    private AlnovelVersion() {
    }

    /**
     * Returns the version, such as 4.16
     */
    public static String get() {
        return VERSION;
    }

    /**
     * Returns the id of the commit the application was built from, or {@link #UNKNOWN_COMMIT_ID}
     */
    public static String getCommitId() {
        return COMMIT_ID;
    }

    /**
     * Returns the numeric part at the given index of the version: for 4.16, part 0 is 4 and part 1
     * is 16. A missing or non-numeric part is 0.
     */
    public static int getPart(final int index) {
        final String[] parts = VERSION.split("\\.");
        if (index < 0 || index >= parts.length) {
            return 0;
        }
        final String digits = parts[index].replaceAll("[^0-9].*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /**
     * Whether the commit id is known
     */
    public static boolean isCommitIdKnown() {
        return !UNKNOWN_COMMIT_ID.equals(COMMIT_ID);
    }
}
