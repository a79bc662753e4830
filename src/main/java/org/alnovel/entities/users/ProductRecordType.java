/*
 * Abstract JPA entity, stored in products_record_types and split by the subclass column, that
 * grants a product create, edit, remove and view rights over one record type. It also owns an
 * ordered list of per-field settings held in ProductRecordField rows. Its network is read from the
 * record type.
 */
package org.alnovel.entities.users;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.system.Network;

/**
 * The permissions a product grants over a record type
 */
@Entity
@Table(name = "products_record_types")
@DiscriminatorColumn(name = "subclass")
public abstract class ProductRecordType extends BaseEntity {

    private static final long serialVersionUID = 1L;

    // Quoted, as create is a reserved word in SQL
    @Basic
    @Column(name = "\"create\"")
    private boolean create;

    @Basic
    @Column(name = "edit")
    private boolean edit;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "product_id")
    private Product product;

    /**
     * Cascade ALL without orphan removal: saving or deleting this row carries over to the field
     * rows. Removing an element from the list only unlinks it in memory and leaves its row in the
     * database. This is the inverse side, so each ProductRecordField must point back at this
     * object through productRecordType for the link to be stored.
     */
    @OneToMany(mappedBy = "productRecordType", cascade = CascadeType.ALL)
    private List<ProductRecordField> productRecordCustomFields = new ArrayList<>();

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "record_type_id")
    private RecordType recordType;

    @Basic
    @Column(name = "remove")
    private boolean remove;

    @Basic
    @Column(name = "view")
    private boolean view;

    @Override
    public Network getNetwork() {
        // The network comes from the record type rather than the product, so recordType must be
        // set before this is called, or a NullPointerException follows.
        return recordType.getNetwork();
    }

    public Product getProduct() {
        return product;
    }

    public List<ProductRecordField> getProductRecordCustomFields() {
        return productRecordCustomFields;
    }

    public RecordType getRecordType() {
        return recordType;
    }

    public boolean isCreate() {
        return create;
    }

    public boolean isEdit() {
        return edit;
    }

    public boolean isRemove() {
        return remove;
    }

    public boolean isView() {
        return view;
    }

    public void setCreate(final boolean create) {
        this.create = create;
    }

    public void setEdit(final boolean edit) {
        this.edit = edit;
    }

    public void setProduct(final Product product) {
        this.product = product;
    }

    public void setProductRecordCustomFields(final List<ProductRecordField> productRecordCustomFields) {
        this.productRecordCustomFields = productRecordCustomFields;
    }

    public void setRecordType(final RecordType recordType) {
        this.recordType = recordType;
    }

    public void setRemove(final boolean remove) {
        this.remove = remove;
    }

    public void setView(final boolean view) {
        this.view = view;
    }

}
