/*
 * JPA entity for a category that groups the allowed values of one transaction custom field. The
 * field reference is required. The values come from the inverse of the category link on each
 * value, ordered by their "order" property.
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
import org.alnovel.entities.system.CustomFieldPossibleValueCategory;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;

@Entity
@Table(name = "transaction_custom_field_value_cats")
@Cacheable
@SuppressWarnings("serial")
public class TransactionCustomFieldPossibleValueCategory extends CustomFieldPossibleValueCategory<TransactionCustomField, TransactionCustomFieldPossibleValueCategory, TransactionCustomFieldPossibleValue> {

    /**
     * Required owning field, enforced by the non-nullable field_id column.
     */
    @OwnerEntity
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "field_id", nullable = false)
    private TransactionCustomField field;

    /**
     * The mapping is the inverse side (mappedBy), so adding to this list alone does not persist
     * anything: set the category on each value. The list starts empty, never null, on new
     * instances.
     */
    @OneToMany(mappedBy = "category")
    @OrderBy("order")
    private List<TransactionCustomFieldPossibleValue> possibleValues = new ArrayList<TransactionCustomFieldPossibleValue>();

    @Override
    public DataTranslationType getDataTranslationType() {
        return DataTranslationType.TRANSACTION_FIELD_POSSIBLE_VALUE_CATEGORIES;
    }

    public TransactionCustomField getField() {
        return field;
    }

    /**
     * Returns the live list itself, not a copy.
     */
    @Override
    public List<TransactionCustomFieldPossibleValue> getPossibleValues() {
        return possibleValues;
    }

    /**
     * There is no setter for the values list, since it is filled from the values' category column.
     */
    public void setField(final TransactionCustomField field) {
        this.field = field;
    }

}
