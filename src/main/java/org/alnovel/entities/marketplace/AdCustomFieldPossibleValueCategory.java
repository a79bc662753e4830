/*
 * Groups possible values of one advertisement custom field. It holds the inverse side of the
 * value-to-category link: its list mirrors each value's category column and comes back sorted by
 * the values' order property when loaded.
 */
package org.alnovel.entities.marketplace;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.system.CustomFieldPossibleValueCategory;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;

/**
 * A category of possible values of an advertisement custom field
 */
@Entity
@Table(name = "ad_custom_field_value_cats")
public class AdCustomFieldPossibleValueCategory extends CustomFieldPossibleValueCategory<AdCustomField, AdCustomFieldPossibleValueCategory, AdCustomFieldPossibleValue> {

    private static final long serialVersionUID = 1L;

    /**
     * Non-nullable, so a category must be given its field before it is stored. It uses the same
     * owner and DTO-insert marking as the field of each possible value.
     */
    @OwnerEntity
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "field_id", nullable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private AdCustomField field;

    /**
     * mappedBy makes AdCustomFieldPossibleValue.category the persisted side, so adding a value
     * only to this list changes nothing in the database unless that value's category is set too.
     */
    @OneToMany(mappedBy = "category")
    @OrderBy("order")
    private List<AdCustomFieldPossibleValue> possibleValues = new ArrayList<>();

    @Override
    public DataTranslationType getDataTranslationType() {
        return DataTranslationType.AD_FIELD_POSSIBLE_VALUE_CATEGORIES;
    }

    @Override
    public AdCustomField getField() {
        return field;
    }

    @Override
    public List<AdCustomFieldPossibleValue> getPossibleValues() {
        return possibleValues;
    }

    @Override
    public void setField(final AdCustomField field) {
        this.field = field;
    }

    /**
     * Swaps only the list reference. The category column of each value is left as it was.
     */
    public void setPossibleValues(final List<AdCustomFieldPossibleValue> possibleValues) {
        this.possibleValues = possibleValues;
    }

}
