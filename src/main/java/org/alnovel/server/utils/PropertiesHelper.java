package org.alnovel.server.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Helper methods for properties. Streams are read in UTF-8.
 */
public final class PropertiesHelper {

    private PropertiesHelper() {
    }

    /**
     * Reads the properties in the stream, and closes it
     */
    public static Properties from(final InputStream in) {
        if (in == null) {
            return new Properties();
        }
        return from(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    /**
     * Reads the properties of the reader, and closes it
     */
    public static Properties from(final Reader reader) {
        final Properties properties = new Properties();
        if (reader == null) {
            return properties;
        }
        try (Reader in = reader) {
            properties.load(in);
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
        return properties;
    }

    /**
     * Reads the properties in the string
     */
    public static Properties from(final String string) {
        return from(new StringReader(string == null ? "" : string));
    }

    /**
     * Returns the properties whose names start with the prefix, with the prefix removed
     */
    public static Properties getSubProperties(final Properties properties, final String prefix) {
        final Properties result = new Properties();
        if (properties != null) {
            for (final String name : properties.stringPropertyNames()) {
                if (name.startsWith(prefix)) {
                    result.setProperty(name.substring(prefix.length()), properties.getProperty(name));
                }
            }
        }
        return result;
    }
}
