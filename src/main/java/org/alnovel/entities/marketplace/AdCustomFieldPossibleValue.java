/*
 * Describes one selectable value of an advertisement custom field, stored in its own table,
 * belonging to one field and optionally grouped under a value category. It fills in the generic
 * possible-value base with the advertisement field and category types, and reports advertisement
 * field possible values as its translation type.
 */
package org.alnovel.entities.marketplace;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.system.CustomFieldPossibleValue;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;

/**
 * A possible value of an advertisement custom field
 */
@Entity
@Table(name = "ad_custom_field_possible_values")
public class AdCustomFieldPossibleValue extends CustomFieldPossibleValue<AdCustomField, AdCustomFieldPossibleValueCategory, AdCustomFieldPossibleValue> {

    private static final long serialVersionUID = 1L;

    /**
     * The join column allows null, so a value may sit outside every category. This field is the
     * owning side of AdCustomFieldPossibleValueCategory.possibleValues.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "category_id")
    private AdCustomFieldPossibleValueCategory category;

    /**
     * The join column is non-nullable, so each value must have a field before it is stored. The
     * ReadOnlyFromDTO setting with onInsert false treats inserts apart from later DTO updates.
     */
    @OwnerEntity
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "field_id", nullable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private AdCustomField field;

    @Override
    public DataTranslationType getDataTranslationType() {
        return DataTranslationType.AD_FIELD_POSSIBLE_VALUES;
    }

    @Override
    public AdCustomFieldPossibleValueCategory getCategory() {
        return category;
    }

    @Override
    public AdCustomField getField() {
        return field;
    }

    @Override
    public void setCategory(final AdCustomFieldPossibleValueCategory category) {
        this.category = category;
    }

    @Override
    public void setField(final AdCustomField field) {
        this.field = field;
    }

}
