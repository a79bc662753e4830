/*
 * Holds what a search filters one custom field by: sets of dynamic value strings, possible values
 * and linked entity ids, on top of what BaseValueForSearchDTO holds. Unlike the lists in
 * CustomFieldValueDTO, sets keep no duplicates, so a choice given twice counts once. Dynamic
 * values are kept as plain strings and linked entities only as Long ids rather than value objects.
 */
package org.alnovel.model.system.fields;

import java.util.Set;

import org.alnovel.model.SetProperty;

/**
 * Data transfer object for custom field value for search.
 */
public class CustomFieldValueForSearchDTO extends BaseValueForSearchDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Only the three sets have SetProperty descriptors, and the field reference has none.
     */
    public static final SetProperty<String, CustomFieldValueForSearchDTO> DYNAMIC_VALUES = new SetProperty<>(CustomFieldValueForSearchDTO.class, "dynamicValues", String.class);
    public static final SetProperty<CustomFieldPossibleValueVO, CustomFieldValueForSearchDTO> ENUMERATED_VALUES = new SetProperty<>(CustomFieldValueForSearchDTO.class, "enumeratedValues", CustomFieldPossibleValueVO.class);
    public static final SetProperty<Long, CustomFieldValueForSearchDTO> LINKED_ENTITY_VALUES = new SetProperty<>(CustomFieldValueForSearchDTO.class, "linkedEntityValues", Long.class);

    private Set<String> dynamicValues;
    private Set<CustomFieldPossibleValueVO> enumeratedValues;
    private CustomFieldVO field;
    private Set<Long> linkedEntityValues;

    public Set<String> getDynamicValues() {
        return dynamicValues;
    }

    public Set<CustomFieldPossibleValueVO> getEnumeratedValues() {
        return enumeratedValues;
    }

    public CustomFieldVO getField() {
        return field;
    }

    public Set<Long> getLinkedEntityValues() {
        return linkedEntityValues;
    }

    public void setDynamicValues(final Set<String> dynamicValues) {
        this.dynamicValues = dynamicValues;
    }

    public void setEnumeratedValues(final Set<CustomFieldPossibleValueVO> enumeratedValues) {
        this.enumeratedValues = enumeratedValues;
    }

    public void setField(final CustomFieldVO field) {
        this.field = field;
    }

    public void setLinkedEntityValues(final Set<Long> linkedEntityValues) {
        this.linkedEntityValues = linkedEntityValues;
    }
}
