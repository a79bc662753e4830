/*
 * Specializes EntityData to AdCategoryDTO and adds no fields of its own.
 */
package org.alnovel.model.marketplace.categories;

import org.alnovel.model.EntityData;

/**
 * Data for ad category.
 */
public class AdCategoryData extends EntityData<AdCategoryDTO> {

    private static final long serialVersionUID = 1L;
}
