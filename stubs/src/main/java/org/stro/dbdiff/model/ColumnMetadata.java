package org.stro.dbdiff.model;

import java.util.Objects;

/**
 * Stand-in for the maker's dbdiff library (org.stro.dbdiff, which no registry serves): a table
 * column, with its SQL type, whether it accepts nulls and its default value expression.
 */
public class ColumnMetadata extends NamedMetadata {

    private String type;
    private boolean nullable;
    private String defaultValue;

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ColumnMetadata)) {
            return false;
        }
        final ColumnMetadata other = (ColumnMetadata) obj;
        return Objects.equals(getName(), other.getName()) && Objects.equals(type, other.type) && nullable == other.nullable
                && Objects.equals(defaultValue, other.defaultValue);
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getType() {
        return type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getName(), type, nullable, defaultValue);
    }

    public boolean isNullable() {
        return nullable;
    }

    public void setDefaultValue(final String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setNullable(final boolean nullable) {
        this.nullable = nullable;
    }

    public void setType(final String type) {
        this.type = type;
    }
}
