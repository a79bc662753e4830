package org.alnovel.entities;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.Version;

import org.alnovel.model.contentmanagement.translations.DataTranslationType;

/**
 * A networked entity with a version, used for optimistic locking. The version is set by the
 * persistence layer alone, so it has no setter
 */
@MappedSuperclass
public abstract class BaseEntity extends NetworkedEntity implements ProcessableForDataTranslation {

    static final long serialVersionUID = 1L;

    @Version
    @Column(name = "version")
    private Integer version;

    /**
     * The type under which the translations of this entity's data are stored, or null when the
     * entity has no translatable data
     */
    public DataTranslationType getDataTranslationType() {
        return null;
    }

    public Integer getVersion() {
        return version;
    }

}
