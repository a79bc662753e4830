package org.stro.jdartsass;

import java.io.File;
import java.net.URL;

/**
 * Stand-in for the maker's jdartsass library (org.stro.jdartsass, which no registry serves): where
 * the Sass compiler comes from. Either a sass executable installed on the machine, which then
 * compiles, or a dart-sass archive, in whose place this stand-in compiles in the JVM with its
 * own {@link ScssCompiler}, so nothing is downloaded and no native binary is needed.
 */
public class Installation {

    /**
     * An installation using the given sass executable
     */
    public static Installation executable(final File executable) {
        return new Installation(executable, null);
    }

    /**
     * An installation from the given dart-sass archive. This stand-in compiles in the JVM, so the
     * archive is only recorded, and neither downloaded nor extracted.
     */
    public static Installation downloading(final URL archiveUrl, final File downloadDir, final File installDir) {
        return new Installation(null, archiveUrl);
    }

    private final File executable;
    private final URL archiveUrl;

    private Installation(final File executable, final URL archiveUrl) {
        this.executable = executable;
        this.archiveUrl = archiveUrl;
    }

    /**
     * The dart-sass archive this installation stands for, if any
     */
    public URL getArchiveUrl() {
        return archiveUrl;
    }

    /**
     * The sass executable, or null when compiling in the JVM
     */
    public File getExecutable() {
        return executable;
    }
}
