package org.alnovel.impl.contentmanagement;

import com.querydsl.core.types.dsl.StringPath;
import org.alnovel.model.contentmanagement.translations.DataTranslationPropertyType;
import org.alnovel.server.utils.PropertyHelper;
import org.alnovel.utils.MessageKey;

/**
 * A translatable property of an entity, as registered in a {@link DataTranslationEntityMapping}:
 * its path, the kind of text it holds, the key of its label and whether it accepts HTML.
 */
public class DataTranslationPropertyMapping {

    private final String name;
    private final DataTranslationPropertyType type;
    private final MessageKey key;
    private final boolean allowHtml;

    public DataTranslationPropertyMapping(final StringPath path, final DataTranslationPropertyType type, final MessageKey key, final boolean allowHtml) {
        this.name = PropertyHelper.getPropertyName(path);
        this.type = type;
        this.key = key;
        this.allowHtml = allowHtml;
    }

    /**
     * The key of the property label
     */
    public MessageKey getKey() {
        return key;
    }

    /**
     * The property name
     */
    public String getName() {
        return name;
    }

    public DataTranslationPropertyType getType() {
        return type;
    }

    public boolean isAllowHtml() {
        return allowHtml;
    }
}
