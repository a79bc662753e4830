package org.alnovel.impl.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Loads the translation bundles, which are properties files encoded in UTF-8. Only properties
 * files are read, and the default locale of the JVM is never used as a fallback. In development,
 * bundles are not cached, so edited files are read again.
 */
public class CustomResourceBundleControl extends ResourceBundle.Control {

    private static final CustomResourceBundleControl CACHING = new CustomResourceBundleControl(false);
    private static final CustomResourceBundleControl NON_CACHING = new CustomResourceBundleControl(true);

    /**
     * Returns the control for development (which doesn't cache bundles) or not
     */
    public static CustomResourceBundleControl getInstance(final boolean development) {
        return development ? NON_CACHING : CACHING;
    }

    private final boolean development;

    private CustomResourceBundleControl(final boolean development) {
        this.development = development;
    }

    @Override
    public Locale getFallbackLocale(final String baseName, final Locale locale) {
        return null;
    }

    @Override
    public List<String> getFormats(final String baseName) {
        return FORMAT_PROPERTIES;
    }

    @Override
    public long getTimeToLive(final String baseName, final Locale locale) {
        return development ? TTL_DONT_CACHE : TTL_NO_EXPIRATION_CONTROL;
    }

    @Override
    public ResourceBundle newBundle(final String baseName, final Locale locale, final String format, final ClassLoader loader, final boolean reload) throws IllegalAccessException, InstantiationException, IOException {
        final String resourceName = toResourceName(toBundleName(baseName, locale), "properties");
        final URL url = loader.getResource(resourceName);
        if (url == null) {
            return null;
        }
        final URLConnection connection = url.openConnection();
        if (reload || development) {
            connection.setUseCaches(false);
        }
        try (InputStream in = connection.getInputStream(); Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new PropertyResourceBundle(reader);
        }
    }
}
