/*
 * Extends QueryParameters with one filter: the system image category whose custom images are
 * searched. The category is a SystemImageCategoryVO and stays null until set.
 */
package org.alnovel.model.system.images;

import org.alnovel.model.QueryParameters;
import org.alnovel.model.contentmanagement.imagecategories.SystemImageCategoryVO;

/**
 * Query parameters for system custom image.
 */
public class SystemCustomImageQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    private SystemImageCategoryVO category;

    public SystemImageCategoryVO getCategory() {
        return category;
    }

    public void setCategory(final SystemImageCategoryVO category) {
        this.category = category;
    }
}
