package org.alnovel.server.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;

/**
 * Helper methods for zip files.
 */
public final class ZipHelper {

    private ZipHelper() {
    }

    /**
     * Extracts the entries of the zip stream into the directory, and closes the stream. When a
     * filter is given, only the entries whose names it accepts are extracted. Entries which would
     * be written outside the directory are rejected.
     */
    public static void extract(final InputStream in, final File dir, final Predicate<String> filter) {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            final String root = dir.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (filter != null && !filter.test(entry.getName())) {
                    continue;
                }
                final File file = new File(dir, entry.getName());
                if (!file.getCanonicalPath().startsWith(root)) {
                    throw new IOException("Invalid zip entry: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        IOUtils.copy(zip, out);
                    }
                }
            }
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
