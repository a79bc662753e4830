package org.stro.dbdiff.model;

import java.util.Objects;

/**
 * Stand-in for the maker's dbdiff library (org.stro.dbdiff, which no registry serves): a database
 * object known by its SQL definition: a view (its query), an index or a function (their whole
 * CREATE statements), or a sequence (no definition).
 */
public class DefinedMetadata extends NamedMetadata {

    private String definition;

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        final DefinedMetadata other = (DefinedMetadata) obj;
        return Objects.equals(getName(), other.getName()) && Objects.equals(normalize(definition), normalize(other.definition));
    }

    public String getDefinition() {
        return definition;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getName(), normalize(definition));
    }

    public void setDefinition(final String definition) {
        this.definition = definition;
    }

    /**
     * Definitions that differ only in white space are the same
     */
    private static String normalize(final String definition) {
        return definition == null ? null : definition.trim().replaceAll("\\s+", " ");
    }
}
