/*
 * Maps a category that groups selectable values of a wizard field to the custom_wizard_value_cats
 * table, filling in the generic category base class. Each value points to its category, and this
 * side only mirrors that link as an ordered list.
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

/**
 * Represents a possible value category for a {@link CustomWizardField} of a type of selection.
 */
@Entity
@Table(name = "custom_wizard_value_cats")
@Cacheable(true)
public class CustomWizardFieldPossibleValueCategory extends CustomFieldPossibleValueCategory<CustomWizardField, CustomWizardFieldPossibleValueCategory, CustomWizardFieldPossibleValue> {

    @OwnerEntity
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "field_id")
    private CustomWizardField field;

    /**
     * This is the inverse side of the value's category link, and the database is updated only
     * through each value's category. Adding a value here without calling setCategory on that value
     * saves nothing.
     */
    @OneToMany(mappedBy = "category")
    @OrderBy("order")
    private List<CustomWizardFieldPossibleValue> possibleValues = new ArrayList<CustomWizardFieldPossibleValue>();

    @Override
    public DataTranslationType getDataTranslationType() {
        return DataTranslationType.CUSTOM_WIZARD_FIELD_POSSIBLE_VALUE_CATEGORIES;
    }

    @Override
    public CustomWizardField getField() {
        return field;
    }

    /**
     * Returns the live list, not a copy.
     */
    @Override
    public List<CustomWizardFieldPossibleValue> getPossibleValues() {
        return possibleValues;
    }

    @Override
    public void setField(final CustomWizardField field) {
        this.field = field;
    }
}
