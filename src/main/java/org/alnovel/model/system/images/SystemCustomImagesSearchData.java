/*
 * Prepares a search of system custom images. It holds the categories split into those that may be
 * managed and those that may be viewed, as in AccessibleSystemImageCategoriesData, plus a
 * SystemCustomImageQuery holding the search parameters.
 */
package org.alnovel.model.system.images;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.contentmanagement.imagecategories.SystemImageCategoryVO;

/**
 * Data for searching system custom images.
 */
public class SystemCustomImagesSearchData extends Bean {

    private static final long serialVersionUID = 1L;

    private List<SystemImageCategoryVO> categoriesManage;
    private List<SystemImageCategoryVO> categoriesView;
    /**
     * The query's category filter is a SystemImageCategoryVO, the same type as the entries of both
     * lists above, so a category from either list can be set on it.
     */
    private SystemCustomImageQuery query;

    public List<SystemImageCategoryVO> getCategoriesManage() {
        return categoriesManage;
    }

    public List<SystemImageCategoryVO> getCategoriesView() {
        return categoriesView;
    }

    public SystemCustomImageQuery getQuery() {
        return query;
    }

    public void setCategoriesManage(final List<SystemImageCategoryVO> categoriesManage) {
        this.categoriesManage = categoriesManage;
    }

    public void setCategoriesView(final List<SystemImageCategoryVO> categoriesView) {
        this.categoriesView = categoriesView;
    }

    public void setQuery(final SystemCustomImageQuery query) {
        this.query = query;
    }
}
