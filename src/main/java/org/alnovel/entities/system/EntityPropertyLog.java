/*
 * Persists one changed property inside an entity change log: the owning EntityLog, a display name,
 * an optional order, the property as a name or a custom field id, and its old and new values as
 * large text. The row has no network column of its own and takes its network from the parent log,
 * so it must be attached to an EntityLog before getNetwork is called.
 */
package org.alnovel.entities.system;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.NetworkedEntity;

/**
 * The two indexes let rows be found by property name or by custom field id without scanning the
 * table.
 */
@Entity
@Table(name = "entity_property_logs", indexes = {
        @Index(name = "ix_type_propertyName", columnList = "property_name"),
        @Index(name = "ix_type_customFieldId", columnList = "custom_field_id") })
public class EntityPropertyLog extends NetworkedEntity {
    // Required owner, loaded lazily; every network lookup on this row goes through it.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "entity_log_id", nullable = false)
    private EntityLog entityLog;

    @Basic(optional = false)
    @Column(name = "name", nullable = false)
    private String name;

    @Basic(optional = true)
    @Column(name = "order_index", nullable = true)
    private Integer order;

    @Basic(optional = false)
    @Column(name = "custom_field_id", nullable = true)
    private Long customFieldId;

    @Basic(optional = false)
    @Column(name = "property_name", nullable = true)
    private String propertyName;
    // Old and new values are stored as large objects, so long values fit; both columns accept
    // null.
    @Basic(optional = false)
    @Column(name = "old_value", nullable = true)
    @Lob
    private String oldValue;

    @Basic(optional = false)
    @Column(name = "new_value", nullable = true)
    @Lob
    private String newValue;

    public Long getCustomFieldId() {
        return customFieldId;
    }

    public EntityLog getEntityLog() {
        return entityLog;
    }

    public String getName() {
        return name;
    }

    // Delegates to the parent log, so an unset entityLog throws NullPointerException, and the call
    // may load the lazy association.
    @Override
    public Network getNetwork() {
        return entityLog.getNetwork();
    }

    public String getNewValue() {
        return newValue;
    }

    public String getOldValue() {
        return oldValue;
    }

    public Integer getOrder() {
        return order;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setCustomFieldId(final Long customFieldId) {
        this.customFieldId = customFieldId;
    }

    public void setEntityLog(final EntityLog entityLog) {
        this.entityLog = entityLog;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setNewValue(final String newValue) {
        this.newValue = newValue;
    }

    public void setOldValue(final String oldValue) {
        this.oldValue = oldValue;
    }

    public void setOrder(final Integer order) {
        this.order = order;
    }

    public void setPropertyName(final String propertyName) {
        this.propertyName = propertyName;
    }

    // Sets both values in one call, the old value first and then the new one.
    public void setValues(final String ov, final String nv) {
        setOldValue(ov);
        setNewValue(nv);
    }

}
