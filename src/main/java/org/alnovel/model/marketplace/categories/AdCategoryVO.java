/*
 * Minimal category reference over ConfigurationEntityVO; the id constructor only calls setId,
 * which builds a reference from a known id.
 */
package org.alnovel.model.marketplace.categories;

import org.alnovel.model.ConfigurationEntityVO;

/**
 * Value object for ad category.
 */
public class AdCategoryVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;

    public AdCategoryVO() {
    }

    public AdCategoryVO(final Long id) {
        setId(id);
    }
}
