/*
 * Marks one entity for removal from an index by storing its numeric id together with its type in
 * the archived_entities_to_remove_from_index table.
 */
package org.alnovel.entities.banking;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;

import org.alnovel.entities.SimpleEntity;

@Entity
@Table(name = "archived_entities_to_remove_from_index")
public class ArchivedEntityToRemoveFromIndex extends SimpleEntity {

    static final long serialVersionUID = -2699160558893149734L;

    /**
     * Plain number rather than a relation, so the row can name an entity of any type; it is read
     * together with entityType.
     */
    @Basic
    @Column(name = "entity_id", nullable = false)
    private Long entityId;

    @Basic
    @Enumerated(EnumType.ORDINAL)
    @Column(name = "entity_type", nullable = false)
    private EntityTypeToRemoveFromIndex entityType;

    public Long getEntityId() {
        return entityId;
    }

    public EntityTypeToRemoveFromIndex getEntityType() {
        return entityType;
    }

    public void setEntityId(final Long entityId) {
        this.entityId = entityId;
    }

    public void setEntityType(final EntityTypeToRemoveFromIndex entityType) {
        this.entityType = entityType;
    }

}
