/*
 * JPA entity for a cached table of categories that group the possible values of one voucher custom
 * field, specialising the generic custom-field category with voucher types; each category belongs
 * to exactly one field and lists its possible values through the values' own category link.
 */
package org.alnovel.entities.banking;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Cacheable;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.CustomFieldPossibleValueCategory;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;

/**
 * Category of CustomFieldPossibleValue
 * 
 */
@Entity
@Table(name = "voucher_custom_field_value_cats")
@Cacheable(true)
public class VoucherCustomFieldPossibleValueCategory extends CustomFieldPossibleValueCategory<VoucherCustomField, VoucherCustomFieldPossibleValueCategory, VoucherCustomFieldPossibleValue> {

    static final long serialVersionUID = 4877999557767201416L;

    /**
     * @see org.alnovel.entities.system.CustomFieldPossibleValueCategory#getDataTranslationType()
     */
    @Override
    public DataTranslationType getDataTranslationType() {
        // Voucher-specific key under which the translations of these category names are stored.
        return DataTranslationType.VOUCHER_FIELD_POSSIBLE_VALUE_CATEGORIES;
    }

    /**
     * Owning field, loaded lazily and required, since the field_id column is not nullable.
     */
    @OwnerEntity
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "field_id", nullable = false)
    private VoucherCustomField field;

    /**
     * List of possibleValues
     */
    @OneToMany(mappedBy = "category")
    @OrderBy("order")
    private List<VoucherCustomFieldPossibleValue> possibleValues = new ArrayList<VoucherCustomFieldPossibleValue>();

    public VoucherCustomField getField() {
        return field;
    }

    /**
     * The relation is mapped by the category property of each possible value, so entries come back
     * sorted by their order column; changes to this list alone are not written to the database.
     */
    @Override
    public List<VoucherCustomFieldPossibleValue> getPossibleValues() {
        return possibleValues;
    }

    public void setField(final VoucherCustomField field) {
        this.field = field;
    }

    /**
     * Generic setter inherited from the base class; it casts and delegates to the typed setter, so
     * any CustomField that is not a VoucherCustomField fails with a ClassCastException.
     */
    @Override
    public void setField(final CustomField field) {
        setField((VoucherCustomField) field);
    }
}
