/*
 * Puts permission checks in front of the ad category service. Each public method first calls the
 * inherited view or manage check and only then passes its arguments unchanged to the injected
 * local service, returning what that service returns. Writes use the manage check: saving
 * categories, saving their order and alphabetical sorting. Search only reads, so it uses the view
 * check. getImplementation hands the same injected service to the superclass.
 */
package org.alnovel.security.marketplace;

import java.util.List;

import org.alnovel.entities.marketplace.AdCategory;
import org.alnovel.impl.marketplace.AdCategoryServiceLocal;
import org.alnovel.model.access.Permission;
import org.alnovel.model.marketplace.categories.AdCategoryDTO;
import org.alnovel.model.marketplace.categories.AdCategoryData;
import org.alnovel.model.marketplace.categories.AdCategoryDetailedVO;
import org.alnovel.model.marketplace.categories.AdCategoryQuery;
import org.alnovel.model.marketplace.categories.AdCategoryVO;
import org.alnovel.security.Security;
import org.alnovel.security.SimpleConfigurationEntityCRUDServiceSecurity;
import org.alnovel.services.marketplace.AdCategoryService;
import org.alnovel.utils.Page;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Security for ad categories layer
 */
@Security
public class AdCategoryServiceSecurity
        extends
        SimpleConfigurationEntityCRUDServiceSecurity<AdCategoryDTO, AdCategory, AdCategoryData, AdCategoryVO>
        implements AdCategoryService {

    @Autowired
    private AdCategoryServiceLocal adCategoryService;

    public AdCategoryServiceSecurity() {
        // Besides the entity class, the superclass receives the ad configuration view permission
        // and the ad configuration manage permission.
        super(AdCategory.class, Permission.AD_CONFIGURATION_VIEW,
                Permission.AD_CONFIGURATION_MANAGE);
    }

    @Override
    public void saveCategories(final List<AdCategoryDTO> categories) {
        // The check comes before delegation, so a caller it rejects never reaches the save.
        checkManagePermission();
        adCategoryService.saveCategories(categories);
    }

    @Override
    public void saveOrder(final List<Long> categoryIds) {
        checkManagePermission();
        adCategoryService.saveOrder(categoryIds);
    }

    @Override
    public Page<AdCategoryDetailedVO> search(final AdCategoryQuery params) {
        // Search only reads, so the view check is enough; the page from the local service is
        // returned as is.
        checkViewPermission();
        return adCategoryService.search(params);
    }

    @Override
    public void sortAlphabetically(final AdCategoryVO adCategoryVO) {
        checkManagePermission();
        adCategoryService.sortAlphabetically(adCategoryVO);
    }

    @Override
    protected AdCategoryServiceLocal getImplementation() {
        return adCategoryService;
    }

}
