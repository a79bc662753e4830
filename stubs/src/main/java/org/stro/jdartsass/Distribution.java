package org.stro.jdartsass;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

/**
 * Stand-in for the maker's jdartsass library (org.stro.jdartsass, which no registry serves): a
 * released dart-sass archive of a version, for this machine's operating system and architecture.
 */
public class Distribution {

    private String version;

    /**
     * The name of the archive for this machine, for example dart-sass-1.78.0-linux-x64.tar.gz
     */
    public String getArchiveFileName() {
        final String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        final String arch = System.getProperty("os.arch", "").toLowerCase(Locale.ROOT);
        final String platform = os.contains("win") ? "windows" : os.contains("mac") ? "macos" : "linux";
        final String architecture = arch.contains("aarch64") || arch.contains("arm64") ? "arm64" : arch.contains("arm") ? "arm" : "x64";
        final String extension = "windows".equals(platform) ? ".zip" : ".tar.gz";
        return "dart-sass-" + version + "-" + platform + "-" + architecture + extension;
    }

    /**
     * The URL from which the archive is released
     */
    public URL getArchiveUrl() throws MalformedURLException {
        return new URL("https://github.com/sass/dart-sass/releases/download/" + version + "/" + getArchiveFileName());
    }

    public void setVersion(final String version) {
        this.version = version == null ? null : version.trim();
    }
}
