package org.stro.dbdiff;

import java.util.regex.Pattern;

/**
 * Stand-in for the maker's dbdiff library (org.stro.dbdiff, which no registry serves): which
 * objects of which schema are loaded from a database. Patterns are SQL LIKE patterns ({@code %}
 * for any text, {@code _} for one character), several of them separated by {@code |}.
 */
public class LoadFromDatabaseOptions {

    private String schema = "public";
    private String includeFunctions;
    private String excludeSequences;
    private String excludeViews;

    /**
     * Only the functions whose names match the given pattern are loaded
     */
    public LoadFromDatabaseOptions includeFunctions(final String pattern) {
        this.includeFunctions = pattern;
        return this;
    }

    /**
     * The sequences whose names match the given pattern are not loaded
     */
    public LoadFromDatabaseOptions excludeSequences(final String pattern) {
        this.excludeSequences = pattern;
        return this;
    }

    /**
     * The views whose names match the given pattern are not loaded
     */
    public LoadFromDatabaseOptions excludeViews(final String pattern) {
        this.excludeViews = pattern;
        return this;
    }

    /**
     * The schema whose objects are loaded
     */
    public LoadFromDatabaseOptions schema(final String schema) {
        this.schema = schema;
        return this;
    }

    String getSchema() {
        return schema;
    }

    boolean isFunctionIncluded(final String name) {
        return includeFunctions == null || matches(includeFunctions, name);
    }

    boolean isSequenceIncluded(final String name) {
        return excludeSequences == null || !matches(excludeSequences, name);
    }

    boolean isViewIncluded(final String name) {
        return excludeViews == null || !matches(excludeViews, name);
    }

    /**
     * Returns whether the name matches any of the LIKE patterns separated by |
     */
    private static boolean matches(final String patterns, final String name) {
        for (final String like : patterns.split("\\|")) {
            final StringBuilder regex = new StringBuilder();
            for (final char c : like.trim().toCharArray()) {
                if (c == '%') {
                    regex.append(".*");
                } else if (c == '_') {
                    regex.append('.');
                } else {
                    regex.append(Pattern.quote(String.valueOf(c)));
                }
            }
            if (Pattern.matches(regex.toString(), name)) {
                return true;
            }
        }
        return false;
    }
}
