/*
 * Extends images list data with per-category entries, each a FullSystemImageCategoryListData
 * holding one category, its images and its editable flag.
 */
package org.alnovel.model.system.images;

import java.util.List;

/**
 * Data of full system images list.
 */
public class FullSystemImagesListData extends ImagesListData {

    private static final long serialVersionUID = 1L;

    private List<FullSystemImageCategoryListData> categories;

    public List<FullSystemImageCategoryListData> getCategories() {
        return categories;
    }

    public void setCategories(final List<FullSystemImageCategoryListData> categories) {
        this.categories = categories;
    }
}
