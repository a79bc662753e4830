/*
 * Carries the translation of one entity's data: the kind of data, the entity id, a description and
 * a list of per-property values. Fields are plain properties with null defaults, and the values
 * list is kept by reference.
 */
package org.alnovel.model.contentmanagement.translations;

import java.util.List;

import org.alnovel.model.Bean;

/**
 * Data used to create or edit data translation.
 */
public class DataTranslationDTO extends Bean {

    private static final long serialVersionUID = 1L;

    private String description;
    /**
     * A Long, so it reads as null until it is set. It is read together with type, since an id on
     * its own does not say which kind of data it refers to.
     */
    private Long entityId;
    private DataTranslationType type;
    /**
     * Each entry names a property and holds both its original and its translated value.
     */
    private List<DataTranslationValueDTO> values;

    public String getDescription() {
        return description;
    }

    public Long getEntityId() {
        return entityId;
    }

    public DataTranslationType getType() {
        return type;
    }

    public List<DataTranslationValueDTO> getValues() {
        return values;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setEntityId(final Long entityId) {
        this.entityId = entityId;
    }

    public void setType(final DataTranslationType type) {
        this.type = type;
    }

    public void setValues(final List<DataTranslationValueDTO> values) {
        this.values = values;
    }
}
