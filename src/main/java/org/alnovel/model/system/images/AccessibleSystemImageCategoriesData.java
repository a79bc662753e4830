/*
 * Carries the system image categories split by access: categoriesManage holds those whose images
 * may be managed, and categoriesView holds those that may be viewed. The setters keep the given
 * list references as they are, so later changes to a caller's list show through the getters. Both
 * lists are null until set.
 */
package org.alnovel.model.system.images;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.contentmanagement.imagecategories.SystemImageCategoryVO;

/**
 * Data of accessible system image categories.
 */
public class AccessibleSystemImageCategoriesData extends Bean {

    private static final long serialVersionUID = 1L;

    private List<SystemImageCategoryVO> categoriesManage;
    private List<SystemImageCategoryVO> categoriesView;

    public List<SystemImageCategoryVO> getCategoriesManage() {
        return categoriesManage;
    }

    public List<SystemImageCategoryVO> getCategoriesView() {
        return categoriesView;
    }

    public void setCategoriesManage(final List<SystemImageCategoryVO> categoriesManage) {
        this.categoriesManage = categoriesManage;
    }

    public void setCategoriesView(final List<SystemImageCategoryVO> categoriesView) {
        this.categoriesView = categoriesView;
    }
}
