package org.alnovel.server.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.alnovel.utils.StringHelper;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * Helper methods for class path resources, named by their absolute path, such as /themes/x.png.
 * Texts are read in UTF-8.
 */
public final class ResourceHelper {

    private ResourceHelper() {
    }

    /**
     * Returns the name of the resource in the given parent path
     */
    public static String getFullName(final String parentName, final String name) {
        return StringHelper.removeEnd(parentName, "/") + "/" + StringHelper.removeStart(name, "/");
    }

    /**
     * Returns the last part of the path: the file name
     */
    public static String getName(final String path) {
        if (path == null) {
            return null;
        }
        final String withoutEnd = StringHelper.removeEnd(path, "/");
        return withoutEnd.substring(withoutEnd.lastIndexOf('/') + 1);
    }

    /**
     * Returns the path of the parent of the resource
     */
    public static String getParentName(final String path) {
        if (path == null) {
            return null;
        }
        final String withoutEnd = StringHelper.removeEnd(path, "/");
        final int index = withoutEnd.lastIndexOf('/');
        return index <= 0 ? "/" : withoutEnd.substring(0, index);
    }

    /**
     * Returns the URL of the resource, or null when it doesn't exist
     */
    public static URL getResource(final String name) {
        return ResourceHelper.class.getResource(absolute(name));
    }

    /**
     * Returns the paths of the resources directly in the given directory, sorted
     */
    public static List<String> listResources(final String dir) {
        final String base = StringHelper.removeEnd(absolute(dir), "/");
        final List<String> result = new ArrayList<>();
        try {
            final Resource[] resources = new PathMatchingResourcePatternResolver(ResourceHelper.class.getClassLoader()).getResources("classpath*:" + StringHelper.removeStart(base, "/") + "/*");
            for (final Resource resource : resources) {
                final String filename = resource.getFilename();
                if (StringHelper.isNotBlank(filename) && !result.contains(base + "/" + filename)) {
                    result.add(base + "/" + filename);
                }
            }
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
        result.sort(null);
        return result;
    }

    /**
     * Opens a reader over the text of the resource
     */
    public static Reader openReader(final String name) throws IOException {
        return new InputStreamReader(openStream(name), StandardCharsets.UTF_8);
    }

    /**
     * Opens the resource, or else the file at that path (such as an unpacked theme). Throws FileNotFoundException
     * when neither exists.
     */
    public static InputStream openStream(final String name) throws IOException {
        final InputStream in = ResourceHelper.class.getResourceAsStream(absolute(name));
        if (in == null) {
            final File file = new File(name);
            if (file.isFile()) {
                return new FileInputStream(file);
            }
            throw new FileNotFoundException("Resource not found: " + name);
        }
        return in;
    }

    /**
     * Reads all bytes of the resource
     */
    public static byte[] readBytes(final String name) throws IOException {
        return IOHelper.readBytesAndClose(openStream(name));
    }

    /**
     * Reads all the text of the resource, or returns null when it doesn't exist
     */
    public static String readContent(final String name) throws IOException {
        final InputStream in = ResourceHelper.class.getResourceAsStream(absolute(name));
        return in == null ? null : new String(IOHelper.readBytesAndClose(in), StandardCharsets.UTF_8);
    }

    private static String absolute(final String name) {
        return name.startsWith("/") ? name : "/" + name;
    }
}
