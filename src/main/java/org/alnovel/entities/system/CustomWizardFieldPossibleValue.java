/*
 * Maps one selectable value of a wizard field to the custom_wizard_field_possible_values table,
 * supplying the concrete field and category links that the generic possible-value base class works
 * with. The value must belong to a field, may optionally sit in a category, and reports its own
 * translation type so its texts are kept apart from other translated data.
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

/**
 * Represents a possible value of a {@link CustomWizardField}
 */
@Entity
@Table(name = "custom_wizard_field_possible_values")
@Cacheable(true)
public class CustomWizardFieldPossibleValue extends CustomFieldPossibleValue<CustomWizardField, CustomWizardFieldPossibleValueCategory, CustomWizardFieldPossibleValue> {

    /**
     * The join column is non-null, so a value cannot be saved without its owning field; the field
     * is loaded lazily.
     */
    @OwnerEntity
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "field_id", nullable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private CustomWizardField field;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "category_id")
    private CustomWizardFieldPossibleValueCategory category;

    @Override
    public CustomWizardFieldPossibleValueCategory getCategory() {
        return category;
    }

    @Override
    public DataTranslationType getDataTranslationType() {
        return DataTranslationType.CUSTOM_WIZARD_FIELD_POSSIBLE_VALUES;
    }

    @Override
    public CustomWizardField getField() {
        return field;
    }

    @Override
    public void setCategory(final CustomWizardFieldPossibleValueCategory category) {
        this.category = category;
    }

    @Override
    public void setField(final CustomWizardField field) {
        this.field = field;
    }

}
