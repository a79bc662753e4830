/*
 * CRUD service for system image categories that ties each category to admin products through view
 * and manage relationships. What a caller may see depends on who it is: system and global admins
 * get every category ordered by its order field, while other admins get only their own product's
 * lists. Creating the default category on demand, or creating a category as an admin, links it to
 * a product for both view and manage. Removing a category deletes all of those links before the
 * base class removes the category.
 */
package org.alnovel.impl.contentmanagement;

import java.util.List;

import org.alnovel.entities.contentmanagement.QSystemImageCategory;
import org.alnovel.entities.contentmanagement.SystemImageCategory;
import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.AdminProduct;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.users.GroupServiceLocal;
import org.alnovel.impl.users.ProductServiceLocal;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.contentmanagement.imagecategories.SystemImageCategoryDTO;
import org.alnovel.model.contentmanagement.imagecategories.SystemImageCategoryData;
import org.alnovel.model.contentmanagement.imagecategories.SystemImageCategoryVO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.users.products.AdminProductDTO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SystemImageCategoryServiceImpl extends CRUDServiceImpl<SystemImageCategory, QSystemImageCategory, SystemImageCategoryDTO, SystemImageCategoryData, Void> implements SystemImageCategoryServiceLocal {

    @Autowired
    private ProductServiceLocal productService;
    @Autowired
    private GroupServiceLocal groupService;
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;

    public SystemImageCategoryServiceImpl() {
        super(SystemImageCategory.class, QSystemImageCategory.systemImageCategory, SystemImageCategoryDTO.class);
    }

    @Override
    public SystemImageCategory ensureDefaultImageCategory() {
        try {
            // requiredUniqueResult signals that no default category exists by throwing
            // EntityNotFoundException, and that is the only path that creates a new default
            // category.
            return from().where($.isDefault.isTrue()).requiredUniqueResult($);
        } catch (EntityNotFoundException e) {
            // Default category not found. Create a new one
            SystemImageCategory category = new SystemImageCategory();
            category.setName(message(SystemKeys.Images.DEFAULT_CATEGORY_NAME));
            category.setIsDefault(true);
            rawEntityManagerHandler.persist(category);

            // Assign this category to the system administrators' product
            AdminProduct sample = groupService.getSystemAdmins().getAdminProduct();
            // The new default category is linked to the system administrators' admin product for
            // both view and manage, so those admins can see and edit it.
            productService.createRelationship(sample, AdminProductDTO.SYSTEM_IMAGE_CATEGORIES_VIEW, category);
            productService.createRelationship(sample, AdminProductDTO.SYSTEM_IMAGE_CATEGORIES_MANAGE, category);

            return category;
        }
    }

    @Override
    public List<SystemImageCategoryVO> list() {
        return conversionHandler.convertList(SystemImageCategoryVO.class, listAll());
    }

    public List<SystemImageCategory> listAll() throws FrameworkException {
        // Every category, sorted ascending by its order field; list() and the admin shortcuts
        // below return this ordering.
        return from().orderBy($.order.asc()).list($);
    }

    @Override
    public List<SystemImageCategory> listManageable() throws FrameworkException {
        // The admin can only manage the categories that he has system images manage on its product
        if (isSystem() || isGlobalAdmin()) {
            // System and global admins bypass product assignment and get every category;
            // listVisible applies the same rule to viewing.
            return listAll();
        } else {
            return getSessionData().getProducts().admin().getSystemImageCategoriesManage();
        }
    }

    @Override
    public List<SystemImageCategory> listVisible() {
        // The admin can only view the categories that he has system images on its product
        if (isSystem() || isGlobalAdmin()) {
            return listAll();
        } else {
            return getSessionData().getProducts().admin().getSystemImageCategoriesView();
        }
    }

    @Override
    public SystemImageCategory newEntity(Void type) {
        return new SystemImageCategory();
    }

    @Override
    protected void doRemove(SystemImageCategory entity, boolean log) {
        // Product links are removed first, so no admin product keeps a view or manage reference to
        // the deleted category.
        productService.removeAllRelationships(AdminProductDTO.SYSTEM_IMAGE_CATEGORIES_VIEW, entity);
        productService.removeAllRelationships(AdminProductDTO.SYSTEM_IMAGE_CATEGORIES_MANAGE, entity);
        super.doRemove(entity, log);
    }

    @Override
    protected SystemImageCategoryData getData(SystemImageCategory entity) {
        SystemImageCategoryData data = new SystemImageCategoryData();
        data.setDto(toDTO(entity));
        return data;
    }

    @Override
    protected void onAfterSave(SystemImageCategory entity, SystemImageCategory old, Object type) {
        // When creating a category through the admin interface, assign the category to such admin's product
        if (old == null && isAdmin()) {
            // A null old marks a new category. Only in an admin session is the group cast to
            // AdminGroup to reach its product. Updates, and saves outside an admin session, add no
            // links.
            AdminProduct product = ((AdminGroup) getSessionData().getGroup()).getAdminProduct();
            productService.createRelationship(product, AdminProductDTO.SYSTEM_IMAGE_CATEGORIES_VIEW, entity);
            productService.createRelationship(product, AdminProductDTO.SYSTEM_IMAGE_CATEGORIES_MANAGE, entity);
        }
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        registry.register($.network(), true);
    }

    @Override
    protected Validator resolveValidator(SystemImageCategoryDTO dto) {
        Validator val = new Validator();
        // Only the description is validated here, and it is limited to 1000 characters.
        val.property(SystemImageCategoryDTO.DESCRIPTION, GeneralKeys.Ui.DESCRIPTION).maxLength(1000);
        return val;
    }

}
