/*
 * Holds one possible value of a custom field for editing: its text, internal name, optional
 * category, owning field and two default flags. Each member has a Property descriptor built from
 * this class, a property name and a value class, so code that reads and writes properties by name
 * can reach every member. The field and category are held only as value object references.
 */
package org.alnovel.model.system.fields;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.Property;

/**
 * Data transfer object for custom field possible value.
 */
public class CustomFieldPossibleValueDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Each descriptor's name string must stay equal to the bean property behind its getter and
     * setter (category, defaultOnSearch, defaultValue, field, internalName, value); renaming an
     * accessor without the string leaves the descriptor pointing at a name that no accessor has.
     */
    public static final Property<CustomFieldPossibleValueCategoryVO, CustomFieldPossibleValueDTO> CATEGORY = new Property<>(CustomFieldPossibleValueDTO.class, "category", CustomFieldPossibleValueCategoryVO.class);
    public static final Property<Boolean, CustomFieldPossibleValueDTO> DEFAULT_ON_SEARCH = new Property<>(CustomFieldPossibleValueDTO.class, "defaultOnSearch", Boolean.class);
    public static final Property<Boolean, CustomFieldPossibleValueDTO> DEFAULT_VALUE = new Property<>(CustomFieldPossibleValueDTO.class, "defaultValue", Boolean.class);
    public static final Property<CustomFieldVO, CustomFieldPossibleValueDTO> FIELD = new Property<>(CustomFieldPossibleValueDTO.class, "field", CustomFieldVO.class);
    public static final Property<String, CustomFieldPossibleValueDTO> INTERNAL_NAME = new Property<>(CustomFieldPossibleValueDTO.class, "internalName", String.class);
    public static final Property<String, CustomFieldPossibleValueDTO> VALUE = new Property<>(CustomFieldPossibleValueDTO.class, "value", String.class);

    private CustomFieldPossibleValueCategoryVO category;
    /**
     * The flags are primitives, so a new DTO starts with both false and they can never be null,
     * while their descriptors use the Boolean wrapper because a generic type argument must be a
     * class.
     */
    private boolean defaultOnSearch;
    private boolean defaultValue;
    private CustomFieldVO field;
    private String internalName;
    private String value;

    public CustomFieldPossibleValueCategoryVO getCategory() {
        return category;
    }

    public CustomFieldVO getField() {
        return field;
    }

    public String getInternalName() {
        return internalName;
    }

    public String getValue() {
        return value;
    }

    public boolean isDefaultOnSearch() {
        return defaultOnSearch;
    }

    public boolean isDefaultValue() {
        return defaultValue;
    }

    public void setCategory(final CustomFieldPossibleValueCategoryVO category) {
        this.category = category;
    }

    public void setDefaultOnSearch(final boolean defaultOnSearch) {
        this.defaultOnSearch = defaultOnSearch;
    }

    public void setDefaultValue(final boolean defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setField(final CustomFieldVO field) {
        this.field = field;
    }

    public void setInternalName(final String internalName) {
        this.internalName = internalName;
    }

    public void setValue(final String value) {
        this.value = value;
    }
}
