/*
 * Serves a map of app translations as a ResourceBundle, flattened once at construction by
 * CollectionHelper.flattenKeys with "-" as separator.
 */
package org.alnovel.impl.contentmanagement;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.ResourceBundle;

import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.StringHelper;

/**
 * Exposes the app internationalization as a resource bundle
 */
public class AppI18nResourceBundle extends ResourceBundle {

    private Map<String, String> i18n;

    public AppI18nResourceBundle(final Map<String, ?> i18n) {
        this.i18n = CollectionHelper.flattenKeys(i18n, "-");
    }

    public AppI18nResourceBundle(final Map<String, ?> i18n,
            final ResourceBundle parent) {
        this(i18n);

        // A null parent leaves the bundle without any fallback for keys it lacks.
        if (parent != null) {
            this.setParent(parent);
        }
    }

    @Override
    public Enumeration<String> getKeys() {
        return Collections.enumeration(this.i18n.keySet());
    }

    @Override
    protected Object handleGetObject(final String key) {
        // A leading "TRANSLATIONS." is stripped, so a key resolves with or without that prefix.
        return this.i18n.get(StringHelper.removeStart(key, "TRANSLATIONS."));
    }

}
