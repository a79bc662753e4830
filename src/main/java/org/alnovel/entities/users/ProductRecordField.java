/*
 * Holds, for one product record type and one record custom field, whether that field may be
 * viewed, edited and filled in on creation. The unique constraint allows one row per pair of
 * record type and custom field. The network is read through the owning record type.
 */
package org.alnovel.entities.users;

import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.system.Network;

@SuppressWarnings("serial")
@Entity
@Cacheable
@Table(name = "products_record_fields", uniqueConstraints = @UniqueConstraint(name = "uk_products_record_fields", columnNames = { "product_record_type_id", "custom_field_id" }))
public class ProductRecordField extends BaseEntity {

    // Mandatory, lazily loaded owner that also supplies the network.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "product_record_type_id", nullable = false)
    private ProductRecordType productRecordType;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "custom_field_id", nullable = false)
    private RecordCustomField customField;
    // The three permission flags are separate non-null columns, and nothing here makes one imply
    // another.
    @Basic
    @Column(name = "view", nullable = false)
    private boolean view;
    @Basic
    @Column(name = "edit", nullable = false)
    private boolean edit;
    // Stored in column create_new, not create.
    @Basic
    @Column(name = "create_new", nullable = false)
    private boolean create;

    public RecordCustomField getCustomField() {
        return customField;
    }

    @Override
    public Network getNetwork() {
        // Throws a NullPointerException if the record type has not been set yet.
        return this.productRecordType.getNetwork();
    }

    public ProductRecordType getProductRecordType() {
        return productRecordType;
    }

    public boolean isCreate() {
        return create;
    }

    public boolean isEdit() {
        return edit;
    }

    public boolean isView() {
        return view;
    }

    public void setCreate(final boolean create) {
        this.create = create;
    }

    public void setCustomField(final RecordCustomField customField) {
        this.customField = customField;
    }

    public void setEdit(final boolean edit) {
        this.edit = edit;
    }

    public void setProductRecordType(final ProductRecordType productRecordType) {
        this.productRecordType = productRecordType;
    }

    public void setView(final boolean view) {
        this.view = view;
    }
}
