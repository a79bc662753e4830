package org.alnovel.impl.utils.validation.validations;

import java.io.Serializable;
import java.util.Objects;

/**
 * Identifies a value being checked to be unique, such as an e-mail within a network. Concurrent
 * validations of the same key are serialized by a lock. The key is the given prefix followed by
 * the value, for example <code>email_3_john@mail.com</code>.
 */
public final class UniqueValueKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String prefix;
    private final Object value;

    /**
     * A key made of the value alone
     */
    public UniqueValueKey(final String value) {
        this(null, value);
    }

    public UniqueValueKey(final String prefix, final Object value) {
        this.prefix = prefix;
        this.value = value;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UniqueValueKey)) {
            return false;
        }
        final UniqueValueKey other = (UniqueValueKey) obj;
        return Objects.equals(prefix, other.prefix) && Objects.equals(value, other.value);
    }

    public String getPrefix() {
        return prefix;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        return Objects.hash(prefix, value);
    }

    @Override
    public String toString() {
        return prefix == null ? String.valueOf(value) : prefix + "_" + value;
    }
}
