/*
 * Adds form data to the possible value DTO held by the EntityData base: the categories a value may
 * be put in and whether the default-on-search flag is shown. Both are plain holders. categories
 * stays null until set, and showDefaultOnSearch starts false.
 */
package org.alnovel.model.system.fields;

import java.util.List;

import org.alnovel.model.EntityData;

/**
 * Data of custom field possible value.
 */
public class CustomFieldPossibleValueData extends EntityData<CustomFieldPossibleValueDTO> {

    private static final long serialVersionUID = 1L;

    private List<CustomFieldPossibleValueCategoryVO> categories;
    private boolean showDefaultOnSearch;

    public List<CustomFieldPossibleValueCategoryVO> getCategories() {
        return categories;
    }

    public boolean isShowDefaultOnSearch() {
        return showDefaultOnSearch;
    }

    public void setCategories(final List<CustomFieldPossibleValueCategoryVO> categories) {
        this.categories = categories;
    }

    public void setShowDefaultOnSearch(final boolean showDefaultOnSearch) {
        this.showDefaultOnSearch = showDefaultOnSearch;
    }
}
