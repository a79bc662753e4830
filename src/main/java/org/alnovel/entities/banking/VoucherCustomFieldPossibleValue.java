/*
 * Maps one selectable value of a voucher custom field. The value belongs to one field and
 * optionally to one category of that field. It owns the foreign keys for both links, so the
 * field's lists reflect whatever is set here. The two overloads taking the base types narrow their
 * argument by casting and delegate to the typed setters.
 */
package org.alnovel.entities.banking;

import javax.persistence.Cacheable;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.CustomFieldPossibleValue;
import org.alnovel.entities.system.CustomFieldPossibleValueCategory;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;

@Cacheable(true)
@SuppressWarnings("serial")
@Table(name = "voucher_custom_field_possible_values")
@Entity
public class VoucherCustomFieldPossibleValue extends CustomFieldPossibleValue<VoucherCustomField, VoucherCustomFieldPossibleValueCategory, VoucherCustomFieldPossibleValue> {

    /**
     * Owning side of the field's possibleValues list. field_id is not null, so the field must be
     * set before the value is persisted.
     */
    @OwnerEntity
    @ReadOnlyFromDTO(onInsert = false)
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "field_id", nullable = false)
    private VoucherCustomField field;

    /**
     * The join column has no not-null rule, so a value may exist without a category.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "category_id")
    private VoucherCustomFieldPossibleValueCategory category;

    @Override
    public VoucherCustomFieldPossibleValueCategory getCategory() {
        return category;
    }

    @Override
    public DataTranslationType getDataTranslationType() {
        return DataTranslationType.VOUCHER_FIELD_POSSIBLE_VALUES;
    }

    @Override
    public VoucherCustomField getField() {
        return field;
    }

    public void setCategory(final VoucherCustomFieldPossibleValueCategory category) {
        this.category = category;
    }

    public void setField(final VoucherCustomField field) {
        this.field = field;
    }

    /**
     * Casts before delegating, so passing any other CustomField subtype throws ClassCastException.
     */
    @Override
    public void setField(final CustomField field) {
        setField((VoucherCustomField) field);
    }

    /**
     * Same cast-and-delegate pattern, for categories.
     */
    @Override
    public void setCategory(final CustomFieldPossibleValueCategory category) {
        setCategory((VoucherCustomFieldPossibleValueCategory) category);
    }

}
