/*
 * Extends AdCategoryVO with a parent of the same detailed type, so categories can link upward
 * through a chain of ancestors that ends where no parent was set.
 */
package org.alnovel.model.marketplace.categories;

import org.alnovel.model.Property;

/**
 * Detailed value object for ad category.
 */
public class AdCategoryDetailedVO extends AdCategoryVO {

    private static final long serialVersionUID = 1L;

    public static final Property<AdCategoryDetailedVO, AdCategoryDetailedVO> PARENT = new Property<>(AdCategoryDetailedVO.class, "parent", AdCategoryDetailedVO.class);

    private AdCategoryDetailedVO parent;

    public AdCategoryDetailedVO() {
    }

    /**
     * Sets only the id; the parent stays null until setParent is called.
     */
    public AdCategoryDetailedVO(final Long id) {
        setId(id);
    }

    public AdCategoryDetailedVO getParent() {
        return parent;
    }

    public void setParent(final AdCategoryDetailedVO parent) {
        this.parent = parent;
    }
}
