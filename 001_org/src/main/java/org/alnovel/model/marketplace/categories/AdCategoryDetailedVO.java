package org.alnovel.model.marketplace.categories;

import org.alnovel.model.Property;

/**
 * Detailed value object for ad category.
 */
public class AdCategoryDetailedVO extends AdCategoryVO {

    private static final long serialVersionUID = 1L;

    public static final Property<AdCategoryVO, AdCategoryDetailedVO> PARENT = new Property<>(AdCategoryDetailedVO.class, "parent", AdCategoryVO.class);

    private AdCategoryVO parent;

    public AdCategoryVO getParent() {
        return parent;
    }

    public void setParent(final AdCategoryVO parent) {
        this.parent = parent;
    }
}
