package org.alnovel.server.utils;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.alnovel.model.Property;
import org.alnovel.utils.StringHelper;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;

/**
 * Helper methods for bean property names, which can be given by name, by a model
 * {@link Property}, by a QueryDSL {@link Path} or by a getter or setter method.
 */
public final class PropertyHelper {

    private static final List<String> SECRET_WORDS = Arrays.asList("password", "passwords", "secret", "pin", "passphrase", "token", "credential", "credentials");
    private static final List<String> KEY_QUALIFIERS = Arrays.asList("api", "private", "access", "secret");

    private PropertyHelper() {
    }

    /**
     * Whether the property name is among the given ones
     */
    public static boolean contains(final Object property, final Object... properties) {
        final String name = getPropertyName(property);
        if (name == null || properties == null) {
            return false;
        }
        for (final Object other : properties) {
            if (name.equals(getPropertyName(other))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the name of the getter of the property: get followed by the capitalized name
     */
    public static String getGetterName(final Object property) {
        final String name = getPropertyName(property);
        return name == null ? null : "get" + StringHelper.capitalize(name);
    }

    /**
     * Returns the names of the getters of the properties
     */
    public static List<String> getGetterNames(final Object... properties) {
        final List<String> result = new ArrayList<>();
        for (final Object property : properties) {
            result.add(getGetterName(property));
        }
        return result;
    }

    /**
     * Returns the name of the property: a string is returned as is, a property descriptor gives its
     * name, a QueryDSL path the path from its root, dotted, and a getter or setter the property name
     */
    public static String getPropertyName(final Object property) {
        if (property == null) {
            return null;
        } else if (property instanceof Property) {
            return ((Property<?, ?>) property).getName();
        } else if (property instanceof PropertyDescriptor) {
            return ((PropertyDescriptor) property).getName();
        } else if (property instanceof Path) {
            final PathMetadata metadata = ((Path<?>) property).getMetadata();
            final Path<?> parent = metadata.getParent();
            if (parent == null || parent.getMetadata().isRoot()) {
                return String.valueOf(metadata.getElement());
            }
            return getPropertyName(parent) + "." + metadata.getElement();
        } else if (property instanceof Method) {
            final String name = ((Method) property).getName();
            for (final String prefix : new String[] { "get", "set", "is" }) {
                if (name.startsWith(prefix) && name.length() > prefix.length()) {
                    return Introspector.decapitalize(name.substring(prefix.length()));
                }
            }
            return name;
        }
        return property.toString();
    }

    /**
     * Whether the property holds a secret, such as a password, whose value must not be shown
     */
    public static boolean isSecretProperty(final String name) {
        if (name == null) {
            return false;
        }
        final List<String> words = Arrays.asList(name.replaceAll("([a-z0-9])([A-Z])", "$1 $2").toLowerCase(Locale.ROOT).split("[^a-z0-9]+"));
        for (int i = 0; i < words.size(); i++) {
            final String word = words.get(i);
            if (SECRET_WORDS.contains(word) || "key".equals(word) && i > 0 && KEY_QUALIFIERS.contains(words.get(i - 1))) {
                return true;
            }
        }
        return false;
    }
}
