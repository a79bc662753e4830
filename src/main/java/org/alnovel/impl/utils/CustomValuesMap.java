package org.alnovel.impl.utils;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.alnovel.entities.system.CustomField;

/**
 * A map of custom field values, keyed by the field internal names. When strict, only the internal names of the given
 * fields are accepted as keys.
 */
public class CustomValuesMap extends LinkedHashMap<String, Object> {

    private static final long serialVersionUID = 1L;

    private final transient Map<String, CustomField<?, ?, ?>> fields = new LinkedHashMap<>();
    private final boolean strict;

    public CustomValuesMap(final Collection<? extends CustomField<?, ?, ?>> fields, final boolean strict) {
        this.strict = strict;
        if (fields != null) {
            for (CustomField<?, ?, ?> field : fields) {
                this.fields.put(field.getInternalName(), field);
            }
        }
    }

    /**
     * Returns the field with the given internal name, or null
     */
    public CustomField<?, ?, ?> getCustomField(final String internalName) {
        return fields.get(internalName);
    }

    /**
     * The fields whose values this map holds
     */
    public Collection<CustomField<?, ?, ?>> getCustomFields() {
        return Collections.unmodifiableCollection(fields.values());
    }

    /**
     * Whether only the internal names of the fields are accepted as keys
     */
    public boolean isStrict() {
        return strict;
    }

    @Override
    public Object put(final String key, final Object value) {
        if (strict && !fields.containsKey(key)) {
            throw new IllegalArgumentException("Unknown custom field: " + key);
        }
        return super.put(key, value);
    }

    @Override
    public void putAll(final Map<? extends String, ? extends Object> map) {
        map.forEach(this::put);
    }

}
