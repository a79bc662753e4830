package org.stro.jdartsass;

import java.io.File;
import java.net.URL;

/**
 * Stand-in for the maker's jdartsass library (org.stro.jdartsass, which no registry serves): where
 * the dart-sass compiler comes from. Either a sass executable installed on the machine, or a
 * dart-sass archive; in place of the archive, which this stand-in neither downloads nor extracts,
 * the dart-sass that de.larsgrefer.sass:sass-embedded-bundled ships for this machine compiles.
 */
public class Installation {

    /**
     * An installation using the given sass executable
     */
    public static Installation executable(final File executable) {
        return new Installation(executable);
    }

    /**
     * An installation from the given dart-sass archive, for which the bundled dart-sass stands
     */
    public static Installation downloading(final URL archiveUrl, final File downloadDir, final File installDir) {
        return new Installation(null);
    }

    private final File executable;

    private Installation(final File executable) {
        this.executable = executable;
    }

    /**
     * The sass executable, or null for the bundled dart-sass
     */
    File getExecutable() {
        return executable;
    }
}
