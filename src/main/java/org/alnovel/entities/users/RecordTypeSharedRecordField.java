package org.alnovel.entities.users;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.HasOrder;
import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.system.Network;

/**
 * Stores, in the database, a record field shared by a record type.
 */
@Entity
@Table(name = "record_types_shared_record_fields")
public class RecordTypeSharedRecordField extends NetworkedEntity implements HasOrder {
    /**
     * The record type that this field is linked to
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "record_type_id", nullable = false)
    private RecordType recordType;

    /**
     * The shared record field
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "field_id", nullable = false)
    private RecordCustomField recordField;

    /**
     * The record section that the record field is located under
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "section_id")
    private RecordSection section;

    /**
     * The order of this field within a record section
     */
    @Basic
    @Column(name = "order_index", nullable = false)
    private Integer order = 0;

    /* GETTERS AND SETTERS */

    public RecordCustomField getRecordField() {
        return recordField;
    }

    /**
     * The field must be set before persisting, because its column is not nullable.
     */
    public void setRecordField(RecordCustomField recordField) {
        this.recordField = recordField;
    }

    /**
     * May be null, since the section column is nullable and the field need not sit under a
     * section.
     */
    public RecordSection getSection() {
        return section;
    }

    public void setSection(RecordSection section) {
        this.section = section;
    }

    public RecordType getRecordType() {
        return recordType;
    }

    public void setRecordType(RecordType recordType) {
        this.recordType = recordType;
    }

    @Override
    public Network getNetwork() {
        // The network comes from the record type, so the record type must be set before this is
        // called, or this throws a NullPointerException.
        return recordType.getNetwork();
    }

    @Override
    public Integer getOrder() {
        // Starts at 0 and its column is not nullable, so it should not be set to null.
        return order;
    }

    @Override
    public void setOrder(Integer order) {
        this.order = order;
    }
}
