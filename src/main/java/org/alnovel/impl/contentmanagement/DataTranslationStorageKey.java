/*
 * Key for one stored translation, made of language id, translation type, entity id and property
 * name. Equality and hashCode both cover all four fields, so keys built from the same values
 * match. The setters change fields that hashCode depends on, so a key must not be changed while it
 * sits in a hashed collection.
 */
package org.alnovel.impl.contentmanagement;

import java.io.Serializable;
import java.util.Objects;

import org.alnovel.model.contentmanagement.translations.DataTranslationType;

public class DataTranslationStorageKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long languageId;
    private Long entityId;
    private String propertyName;
    private DataTranslationType type;

    public DataTranslationStorageKey(final Long languageId, final DataTranslationType type, final Long entityId, final String propertyName) {
        this.languageId = languageId;
        this.type = type;
        this.entityId = entityId;
        this.propertyName = propertyName;
    }

    /**
     * The type is compared by identity, which is exact for enum constants. The other three fields
     * use Objects.equals, so two null fields count as equal.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final DataTranslationStorageKey other = (DataTranslationStorageKey) obj;
        return Objects.equals(entityId, other.entityId) && Objects.equals(languageId, other.languageId)
                && Objects.equals(propertyName, other.propertyName) && type == other.type;
    }

    public Long getEntityId() {
        return entityId;
    }

    public Long getLanguageId() {
        return languageId;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public DataTranslationType getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, keeping the two consistent.
        return Objects.hash(entityId, languageId, propertyName, type);
    }

    public void setEntityId(final Long entityId) {
        this.entityId = entityId;
    }

    public void setLanguageId(final Long languageId) {
        this.languageId = languageId;
    }

    public void setPropertyName(final String propertyName) {
        this.propertyName = propertyName;
    }

    public void setType(final DataTranslationType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "DataTranslationStorageKey [languageId=" + languageId + ", entityId=" + entityId + ", propertyName="
                + propertyName + ", type=" + type + "]";
    }

}
