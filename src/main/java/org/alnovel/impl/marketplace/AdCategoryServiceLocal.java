package org.alnovel.impl.marketplace;

import java.util.List;

import org.alnovel.entities.marketplace.AdCategory;
import org.alnovel.entities.users.User;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.marketplace.categories.AdCategoryDTO;
import org.alnovel.model.marketplace.categories.AdCategoryData;
import org.alnovel.model.marketplace.categories.AdCategoryDetailedVO;
import org.alnovel.model.marketplace.categories.AdCategoryVO;
import org.alnovel.services.marketplace.AdCategoryService;

/**
 * Local extension of the ad category service, adding cache flushing and lookups on top of the
 * generic CRUD contract for AdCategory.
 */
public interface AdCategoryServiceLocal extends AdCategoryService, CRUDServiceLocal<AdCategory, AdCategoryDTO, AdCategoryData, AdCategoryVO> {

    /**
     * Flushes the ad categories cache
     */
    void clearAdCategoriesCache(final Long id);

    /**
     * Finds an ad category by parent and internal name. Returns null if not found
     */
    AdCategoryVO findByParentAndInternalName(AdCategoryVO parent, String internalName);

    /**
     * Returns the root categories
     */
    List<AdCategory> listRoot(boolean onlyActive);

    List<AdCategoryDetailedVO> listVisible(User user);
}
