/*
 * Lighter form of a possible value than CustomFieldPossibleValueDTO: the same value, internal
 * name, category and default flags, but without the owning field. Only CATEGORY and VALUE have
 * Property descriptors, so property-based code can reach those two but not the flags or the
 * internal name.
 */
package org.alnovel.model.system.fields;

import org.alnovel.model.EntityVO;
import org.alnovel.model.Property;

/**
 * Value object for custom field possible value.
 */
public class CustomFieldPossibleValueVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public static final Property<CustomFieldPossibleValueCategoryVO, CustomFieldPossibleValueVO> CATEGORY = new Property<>(CustomFieldPossibleValueVO.class, "category", CustomFieldPossibleValueCategoryVO.class);
    public static final Property<String, CustomFieldPossibleValueVO> VALUE = new Property<>(CustomFieldPossibleValueVO.class, "value", String.class);

    private CustomFieldPossibleValueCategoryVO category;
    /**
     * Both flags are primitives that start false and match the pair of the same names in
     * CustomFieldPossibleValueDTO.
     */
    private boolean defaultOnSearch;
    private boolean defaultValue;
    private String internalName;
    private String value;

    public CustomFieldPossibleValueCategoryVO getCategory() {
        return category;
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

    public void setInternalName(final String internalName) {
        this.internalName = internalName;
    }

    public void setValue(final String value) {
        this.value = value;
    }
}
