/*
 * Ad category CRUD contract with AdCategoryVO as its third type argument, plus batch saving,
 * ordering, search and alphabetical sorting.
 */
package org.alnovel.services.marketplace;

import java.util.List;

import org.alnovel.model.marketplace.categories.AdCategoryDTO;
import org.alnovel.model.marketplace.categories.AdCategoryData;
import org.alnovel.model.marketplace.categories.AdCategoryDetailedVO;
import org.alnovel.model.marketplace.categories.AdCategoryQuery;
import org.alnovel.model.marketplace.categories.AdCategoryVO;
import org.alnovel.services.CRUDService;
import org.alnovel.utils.Page;

/**
 * Service for ad category.
 */
public interface AdCategoryService extends CRUDService<AdCategoryDTO, AdCategoryData, AdCategoryVO> {

    /**
     * Saves several categories in one call.
     */
    void saveCategories(List<AdCategoryDTO> categories);

    /**
     * Takes category ids whose list sequence is the order to save.
     */
    void saveOrder(List<Long> ids);

    Page<AdCategoryDetailedVO> search(AdCategoryQuery query);

    /**
     * Sorts alphabetically under the given parent category.
     */
    void sortAlphabetically(AdCategoryVO parent);
}
