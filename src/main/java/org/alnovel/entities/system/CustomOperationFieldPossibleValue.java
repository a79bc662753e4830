/*
 * Maps one selectable value of a custom operation field, optionally grouped under a category of
 * the same field type, and supplies the concrete types and translation type that
 * CustomFieldPossibleValue requires. This side holds the field_id and category_id foreign keys.
 * Setting field and category here is what the inverse lists on the field and the category reflect
 * once they are reloaded.
 */
package org.alnovel.entities.system;

import javax.persistence.Cacheable;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;

@Entity
@Cacheable(true)
@Table(name = "custom_operation_field_possible_values")
public class CustomOperationFieldPossibleValue
    extends CustomFieldPossibleValue<CustomOperationField, CustomOperationFieldPossibleValueCategory, CustomOperationFieldPossibleValue>
{

    static final long serialVersionUID = 5855034735422134220L;

    /**
     * Required, lazily loaded owning field; the column cannot be null.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "field_id", nullable = false)
    @ReadOnlyFromDTO(onInsert = false)
    @OwnerEntity
    private CustomOperationField field;

    /**
     * Optional, so a null category leaves the value uncategorized.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "category_id", nullable = true)
    private CustomOperationFieldPossibleValueCategory category;

    @Override
    public CustomOperationFieldPossibleValueCategory getCategory()
    {
        return category;
    }

    @Override
    public DataTranslationType getDataTranslationType()
    {
        return DataTranslationType.CUSTOM_OPERATION_FIELD_POSSIBLE_VALUES;
    }

    @Override
    public CustomOperationField getField()
    {
        return field;
    }

    @Override
    public void setCategory(final CustomOperationFieldPossibleValueCategory category)
    {
        this.category = category;
    }

    @Override
    public void setField(final CustomOperationField field)
    {
        this.field = field;
    }

}
