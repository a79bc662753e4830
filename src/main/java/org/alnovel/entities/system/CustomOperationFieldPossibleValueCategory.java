/*
 * Maps a group of possible values within a custom operation field and fills in the generic
 * CustomFieldPossibleValueCategory contract. Values point at their category through category_id,
 * so the list here is the inverse side and reflects those references. The category itself holds
 * the field_id key to its field.
 */
package org.alnovel.entities.system;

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
import org.alnovel.model.contentmanagement.translations.DataTranslationType;

@Entity
@Cacheable(true)
@Table(name = "custom_operation_value_cats")
public class CustomOperationFieldPossibleValueCategory
    extends CustomFieldPossibleValueCategory<CustomOperationField, CustomOperationFieldPossibleValueCategory, CustomOperationFieldPossibleValue>
{

    static final long serialVersionUID = 971938103855435328L;

    /**
     * Nullable column, so a category may be stored without a field.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "field_id", nullable = true)
    @OwnerEntity
    private CustomOperationField field;

    /**
     * Starts as an empty list, so a new category returns an empty list rather than null before it
     * is loaded; values are sorted by their own order property.
     */
    @OneToMany(mappedBy = "category")
    @OrderBy("order")
    private List<CustomOperationFieldPossibleValue> possibleValues = new ArrayList<CustomOperationFieldPossibleValue>();

    @Override
    public DataTranslationType getDataTranslationType()
    {
        return DataTranslationType.CUSTOM_OPERATION_FIELD_POSSIBLE_VALUE_CATEGORIES;
    }

    @Override
    public CustomOperationField getField()
    {
        return field;
    }

    @Override
    public List<CustomOperationFieldPossibleValue> getPossibleValues()
    {
        return possibleValues;
    }

    @Override
    public void setField(final CustomOperationField field)
    {
        this.field = field;
    }

}
