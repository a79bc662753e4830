/*
 * A JPA entity that holds one translated text value, keyed by translation type, language, the
 * translated entity's id and the property name. The unique index over those four columns allows
 * only one row for each such combination. The value is stored as a large object, and the row's
 * network is taken from its language rather than stored on the row.
 */
package org.alnovel.entities.contentmanagement;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.system.Language;
import org.alnovel.entities.system.Network;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;

/**
 * Stores a data translation
 */
@Entity
@Table(name = "data_translations", indexes = @Index(name = "ix_data_translations", unique = true, columnList = "type, language_id, entity_id, property_name"))
@SuppressWarnings("serial")
public class DataTranslation extends BaseEntity {

    /**
     * A plain id column, not a mapped relation: which table it points into is told apart only by
     * the type column.
     */
    @Basic
    @Column(name = "entity_id", nullable = false)
    private Long entityId;

    /**
     * The enum is stored by name, so renaming a constant breaks the rows already stored under it.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "type", nullable = false)
    private DataTranslationType type;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "language_id", nullable = false)
    private Language language;

    /**
     * May be null, and is limited to 100 characters.
     */
    @Basic
    @Column(name = "property_name", length = 100)
    private String propertyName;

    @Basic
    @Column(name = "value")
    @Lob
    private String value;

    public Long getEntityId() {
        return entityId;
    }

    public Language getLanguage() {
        return language;
    }

    /**
     * Reaches through the lazily loaded language, so the language must be set (and loadable)
     * before this is called.
     */
    @Override
    public Network getNetwork() {
        return language.getNetwork();
    }

    public String getPropertyName() {
        return propertyName;
    }

    public DataTranslationType getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setEntityId(final Long entityId) {
        this.entityId = entityId;
    }

    public void setLanguage(final Language language) {
        this.language = language;
    }

    public void setPropertyName(final String propertyName) {
        this.propertyName = propertyName;
    }

    public void setType(final DataTranslationType type) {
        this.type = type;
    }

    public void setValue(final String value) {
        this.value = value;
    }
}
