/*
 * Keeps named parameter values in one Jackson ObjectNode and serves them through typed getters and
 * setters. Scalars are stored as plain JSON values: dates as epoch milliseconds, decimals as plain
 * strings, enums as their constant names. Other objects go through setObject, which wraps them
 * with their class name so getObject can rebuild them. Every setter given null delegates to
 * remove, and each setter or removal that alters the node calls onChange. setInput swaps in parsed
 * content without calling onChange.
 */
package org.alnovel.server.utils;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Base of the parameter storages which keep their values in a JSON object. Objects are kept with
 * their type, in an object with the properties type and value. Each change calls
 * {@link #onChange()}, so subclasses can save the JSON, given by {@link #toString()}.
 */
public abstract class JacksonParameterStorage implements ObjectParameterStorage {

    private static final String TYPE = "type";
    private static final String VALUE = "value";

    private final ObjectMapper objectMapper;
    private ObjectNode node;

    protected JacksonParameterStorage(final ObjectMapper objectMapper, final ObjectNode node) {
        this.objectMapper = objectMapper;
        // A null node starts as an empty object, so the getters never dereference null.
        this.node = node == null ? objectMapper.createObjectNode() : node;
    }

    protected JacksonParameterStorage(final ObjectMapper objectMapper, final String json) {
        // The cast picks the ObjectNode constructor, giving an empty node; setInput then replaces
        // it with the parsed string, and onChange is not called during construction.
        this(objectMapper, (ObjectNode) null);
        setInput(json);
    }

    @Override
    public Boolean getBoolean(final String name) {
        final JsonNode value = node.get(name);
        // A missing key and an explicit JSON null both read as null, so callers cannot tell them
        // apart.
        return value == null || value.isNull() ? null : value.asBoolean();
    }

    @Override
    public Date getDate(final String name) {
        final JsonNode value = node.get(name);
        // Reads the epoch milliseconds written by setDate; a stored 0 gives the start of the
        // epoch.
        return value == null || value.isNull() ? null : new Date(value.asLong());
    }

    @Override
    public BigDecimal getDecimal(final String name) {
        final JsonNode value = node.get(name);
        // Parses the text written by toPlainString, so scale survives: 1.50 is stored as "1.50"
        // and read back with scale 2.
        return value == null || value.isNull() ? null : new BigDecimal(value.asText());
    }

    @Override
    public <E extends Enum<E>> E getEnum(final String name, final Class<E> type) {
        final String value = getString(name);
        // Enum.valueOf throws IllegalArgumentException when the stored name is not a constant of
        // the given type.
        return value == null ? null : Enum.valueOf(type, value);
    }

    @Override
    public Integer getInteger(final String name) {
        final JsonNode value = node.get(name);
        return value == null || value.isNull() ? null : value.asInt();
    }

    @Override
    public Long getLong(final String name) {
        final JsonNode value = node.get(name);
        return value == null || value.isNull() ? null : value.asLong();
    }

    @Override
    public Set<String> getNames() {
        final Set<String> names = new LinkedHashSet<>();
        // Keeps the node's field order and includes keys holding JSON null, which has reports as
        // absent.
        node.fieldNames().forEachRemaining(names::add);
        return names;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getObject(final String name) {
        final JsonNode value = node.get(name);
        if (value == null || value.isNull()) {
            return null;
        }
        // Values without the type wrapper, such as plain strings, numbers, or objects lacking a
        // type property, become generic Java values like maps, lists, strings and numbers.
        if (!value.isObject() || !value.has(TYPE)) {
            return (T) objectMapper.convertValue(value, Object.class);
        }
        try {
            // Loads the class named in the wrapper and maps only the value part onto it; an
            // unknown class or a mismatched tree ends in IllegalStateException.
            final Class<?> type = Class.forName(value.get(TYPE).asText());
            return (T) objectMapper.treeToValue(value.get(VALUE), type);
        } catch (final ClassNotFoundException | JsonProcessingException e) {
            throw new IllegalStateException("Cannot read the stored object " + name, e);
        }
    }

    @Override
    public String getString(final String name) {
        final JsonNode value = node.get(name);
        return value == null || value.isNull() ? null : value.asText();
    }

    @Override
    public boolean has(final String name) {
        // Applies the same rule as the getters: a key holding JSON null counts as absent.
        return node.has(name) && !node.get(name).isNull();
    }

    @Override
    public void remove(final String name) {
        // onChange runs only when a key was really removed, so setting null on an absent name
        // triggers nothing.
        if (node.has(name)) {
            node.remove(name);
            onChange();
        }
    }

    @Override
    public void setBoolean(final String name, final Boolean value) {
        if (value == null) {
            remove(name);
        } else {
            node.put(name, value);
            onChange();
        }
    }

    @Override
    public void setDate(final String name, final Date value) {
        if (value == null) {
            remove(name);
        } else {
            node.put(name, value.getTime());
            onChange();
        }
    }

    @Override
    public void setDecimal(final String name, final BigDecimal value) {
        if (value == null) {
            remove(name);
        } else {
            node.put(name, value.toPlainString());
            onChange();
        }
    }

    @Override
    public <E extends Enum<E>> void setEnum(final String name, final E value) {
        // Stored as a plain string so getEnum can read it back through getString.
        setString(name, value == null ? null : value.name());
    }

    @Override
    public void setInteger(final String name, final Integer value) {
        if (value == null) {
            remove(name);
        } else {
            node.put(name, value);
            onChange();
        }
    }

    @Override
    public void setLong(final String name, final Long value) {
        if (value == null) {
            remove(name);
        } else {
            node.put(name, value);
            onChange();
        }
    }

    @Override
    public void setObject(final String name, final Object value) {
        if (value == null) {
            remove(name);
        } else {
            final ObjectNode wrapper = objectMapper.createObjectNode();
            // Records the runtime class rather than the declared type, so getObject rebuilds an
            // instance of the same concrete class.
            wrapper.put(TYPE, value.getClass().getName());
            wrapper.set(VALUE, objectMapper.valueToTree(value));
            node.set(name, wrapper);
            onChange();
        }
    }

    @Override
    public void setString(final String name, final String value) {
        if (value == null) {
            remove(name);
        } else {
            node.put(name, value);
            onChange();
        }
    }

    /**
     * Returns the values as a JSON string
     */
    @Override
    public String toString() {
        try {
            // Serialises the current node; a failure is rethrown unchecked.
            return objectMapper.writeValueAsString(node);
        } catch (final JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Called after each change of the values
     */
    protected abstract void onChange();

    /**
     * Replaces the values by those in the JSON string. A blank string, or one which is not a JSON
     * object, gives no values.
     */
    protected void setInput(final String json) {
        ObjectNode parsed = null;
        // Null or blank input, unparseable text, or a top-level array or scalar such as "[1]" all
        // leave an empty object.
        if (json != null && !json.trim().isEmpty()) {
            try {
                final JsonNode tree = objectMapper.readTree(json);
                if (tree instanceof ObjectNode) {
                    parsed = (ObjectNode) tree;
                }
            } catch (final IOException e) {
                // Invalid content: start empty
            }
        }
        // Replaces the node reference, so later getters read only the new values; onChange is not
        // called.
        node = parsed == null ? objectMapper.createObjectNode() : parsed;
    }
}
