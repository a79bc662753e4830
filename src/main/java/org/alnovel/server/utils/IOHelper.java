package org.alnovel.server.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;

/**
 * Helper methods for input and output. Texts are read and written in UTF-8.
 */
public final class IOHelper {

    private IOHelper() {
    }

    /**
     * Closes the given resources, ignoring errors and nulls
     */
    public static void close(final AutoCloseable... closeables) {
        if (closeables == null) {
            return;
        }
        for (final AutoCloseable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (final Exception e) {
                    // Ignore
                }
            }
        }
    }

    /**
     * Copies the stream into the file, and closes the stream
     */
    public static void copyAndClose(final InputStream in, final File file) {
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            IOUtils.copy(input, out);
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Copies the stream into the other, and closes both
     */
    public static void copyAndClose(final InputStream in, final OutputStream out) {
        try (InputStream input = in; OutputStream output = out) {
            IOUtils.copy(input, output);
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Copies the text of the reader into the file, and closes the reader
     */
    public static void copyAndClose(final Reader reader, final File file) {
        try (Reader input = reader; Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            IOUtils.copy(input, out);
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Reads all bytes of the stream, and closes it
     */
    public static byte[] readBytesAndClose(final InputStream in) {
        try (InputStream input = in) {
            return IOUtils.toByteArray(input);
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Reads all the text of the stream, and closes it
     */
    public static String readContentAsString(final InputStream in) {
        return new String(readBytesAndClose(in), StandardCharsets.UTF_8);
    }

    /**
     * Reads all the text at the URL, or returns null for a null URL
     */
    public static String readContentAsString(final URL url) throws IOException {
        if (url == null) {
            return null;
        }
        return readContentAsString(url.openStream());
    }
}
