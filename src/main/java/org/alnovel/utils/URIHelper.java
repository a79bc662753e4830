package org.alnovel.utils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.Objects;
import java.util.stream.Stream;

/**
 * Helper methods for URIs.
 */
public final class URIHelper {

    private URIHelper() {
    }

    /**
     * Whether all the URIs have the same origin: scheme, host and port
     */
    public static boolean inSameOrigin(final Stream<String> uris) {
        final Iterator<String> iterator = uris.iterator();
        String origin = null;
        while (iterator.hasNext()) {
            final String current = origin(iterator.next());
            // A URI that fails to parse or lacks a scheme or host makes the whole check false.
            if (current == null) {
                return false;
            }
            if (origin == null) {
                origin = current;
            } else if (!origin.equals(current)) {
                return false;
            }
        }
        // An empty stream also ends here, so it counts as one origin.
        return true;
    }

    /**
     * Parses the URI, throwing IllegalArgumentException when invalid
     */
    public static URI of(final String uri) {
        try {
            return new URI(uri);
        } catch (final URISyntaxException e) {
            throw new IllegalArgumentException("Invalid URI: " + uri, e);
        }
    }

    private static String origin(final String string) {
        try {
            final URI uri = new URI(string);
            if (uri.getScheme() == null || uri.getHost() == null) {
                return null;
            }
            int port = uri.getPort();
            if (port < 0) {
                port = "https".equalsIgnoreCase(uri.getScheme()) ? 443 : "http".equalsIgnoreCase(uri.getScheme()) ? 80 : -1;
            }
            return uri.getScheme().toLowerCase() + "://" + uri.getHost().toLowerCase() + ":" + Objects.toString(port);
        } catch (final URISyntaxException | NullPointerException e) {
            return null;
        }
    }
}
