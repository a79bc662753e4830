/*
 * Maps a custom field that belongs to a custom operation, with its ordered possible values and
 * value categories, and fills in the generic CustomField contract with concrete types and
 * constants. The child entities hold the foreign keys, so the two lists here are the inverse side:
 * they are read from the children's field references and are not written through these lists. The
 * network is not stored here but reached through the owning operation.
 */
package org.alnovel.entities.system;

import java.util.List;

import javax.persistence.Cacheable;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.alnovel.entities.OwnerEntity;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.model.system.fields.CustomFieldNature;

@Entity
@Cacheable(true)
@Table(name = "custom_operation_fields")
public class CustomOperationField
extends CustomField<CustomOperationField, CustomOperationFieldPossibleValueCategory, CustomOperationFieldPossibleValue>
{
    static final long serialVersionUID = 1439426094428286211L;

    /**
     * Required link to the owning operation, loaded lazily, so the first access through the getter
     * may query the database.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "custom_operation_id", nullable = false)
    @OwnerEntity
    private CustomOperation customOperation;

    @OneToMany(mappedBy = "field")
    @OrderBy("order")
    private List<CustomOperationFieldPossibleValueCategory> possibleValueCategories;

    /**
     * Removing this field also removes its possible values, but its categories are not cascaded.
     * Values sort by their category's order first, then by their own order.
     */
    @OneToMany(mappedBy = "field", cascade = CascadeType.REMOVE)
    @OrderBy("category.order, order")
    private List<CustomOperationFieldPossibleValue> possibleValues;

    public CustomOperation getCustomOperation()
    {
        return customOperation;
    }

    @Override
    public DataTranslationType getDataTranslationType()
    {
        return DataTranslationType.CUSTOM_OPERATION_FIELDS;
    }

    @Override
    public CustomFieldNature getNature()
    {
        return CustomFieldNature.CUSTOM_OPERATION;
    }

    /**
     * Derived from the owning operation, so it loads that lazy association and needs
     * customOperation to be set.
     */
    @Override
    public Network getNetwork()
    {
        return getCustomOperation().getNetwork();
    }

    @Override
    public List<CustomOperationFieldPossibleValueCategory> getPossibleValueCategories()
    {
        return possibleValueCategories;
    }

    @Override
    public Class<CustomOperationFieldPossibleValueCategory> getPossibleValueCategoryClass()
    {
        return CustomOperationFieldPossibleValueCategory.class;
    }

    @Override
    public Class<CustomOperationFieldPossibleValue> getPossibleValueClass()
    {
        return CustomOperationFieldPossibleValue.class;
    }

    @Override
    public List<CustomOperationFieldPossibleValue> getPossibleValues()
    {
        return possibleValues;
    }

    public void setCustomOperation(final CustomOperation customOperation)
    {
        this.customOperation = customOperation;
    }

}
