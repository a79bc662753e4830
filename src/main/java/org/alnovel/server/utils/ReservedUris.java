package org.alnovel.server.utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The first parts of the URI paths used by the application itself, which configurations and
 * networks cannot use as their own paths.
 */
public final class ReservedUris {

    private static final Set<String> ALL = Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(
            "api", "content", "images", "ui", "pay", "mobile", "app", "run", "global", "web-rpc", "rest", "services",
            "oidc", ".well-known", "robots.txt", "favicon.ico", "sitemap.xml", "manifest.json", "static", "themes")));

    private ReservedUris() {
    }

    /**
     * Returns all reserved path parts
     */
    public static Set<String> all() {
        return ALL;
    }

    /**
     * Whether the path part is reserved, regardless of case
     */
    public static boolean isReserved(final String part) {
        return part != null && ALL.contains(part.toLowerCase());
    }
}
