package org.alnovel.impl.contentmanagement;

import org.alnovel.utils.MessageKey;

/**
 * Data translation property mapping.
 */
public class DataTranslationPropertyMapping {

    private MessageKey key;
    private String name;

    public MessageKey getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public void setKey(final MessageKey key) {
        this.key = key;
    }

    public void setName(final String name) {
        this.name = name;
    }
}
