/*
 * Immutable key for the translations of one entity in one language and type, without a property
 * name. Equality and hashCode use all three fields, and each field counts as 0 in the hash when
 * null. toString joins the fields with dots; e.g. language 3 and entity 42 give "3.<type>.42".
 */
package org.alnovel.impl.contentmanagement;

import java.io.Serializable;
import java.util.Objects;

import org.alnovel.model.contentmanagement.translations.DataTranslationType;

public class DataTranslationsCacheKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Long languageId;
    private final DataTranslationType type;
    private final Long entityId;

    public DataTranslationsCacheKey(final Long languageId, final DataTranslationType type, final Long entityId) {
        super();
        this.languageId = languageId;
        this.type = type;
        this.entityId = entityId;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final DataTranslationsCacheKey other = (DataTranslationsCacheKey) obj;
        return Objects.equals(languageId, other.languageId) && Objects.equals(type, other.type)
                && Objects.equals(entityId, other.entityId);
    }

    public Long getEntityId() {
        return entityId;
    }

    public Long getLanguageId() {
        return languageId;
    }

    public DataTranslationType geType() {
        return type;
    }

    /**
     * Uses 31-based accumulation over the same fields as equals, in the order language, type,
     * entity.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (languageId == null ? 0 : languageId.hashCode());
        result = prime * result + (type == null ? 0 : type.hashCode());
        result = prime * result + (entityId == null ? 0 : entityId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return languageId + "." + type + "." + entityId;
    }

}
