/*
 * CRUD service for document categories. Listing is ordered by the category's order field, and
 * onBeforeSave places a new category after the current highest order. When an admin creates a
 * category, it is linked to the admin group's product for both view and manage. Removal first
 * unlinks the category from every product relationship of both kinds, then removes it. Categories
 * are registered against their network.
 */
package org.alnovel.impl.contentmanagement;

import java.util.List;

import org.alnovel.entities.contentmanagement.DocumentCategory;
import org.alnovel.entities.contentmanagement.QDocumentCategory;
import org.alnovel.entities.users.AdminGroup;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.users.ProductServiceLocal;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.contentmanagement.documentcategories.DocumentCategoryDTO;
import org.alnovel.model.contentmanagement.documentcategories.DocumentCategoryData;
import org.alnovel.model.contentmanagement.documentcategories.DocumentCategoryVO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.users.products.AdminProductDTO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Implementation class for {@link DocumentCategoryService}
 */
@Service
public class DocumentCategoryServiceImpl extends CRUDServiceImpl<DocumentCategory, QDocumentCategory, DocumentCategoryDTO, DocumentCategoryData, Void> implements DocumentCategoryServiceLocal {

    @Autowired
    private ProductServiceLocal productService;

    public DocumentCategoryServiceImpl() {
        super(DocumentCategory.class, QDocumentCategory.documentCategory, DocumentCategoryDTO.class);
    }

    @Override
    public List<DocumentCategory> getDocumentCategoriesManage() {
        // Manageable categories come from the user management product of the session.
        return getSessionData().getProducts().userManagement().getDocumentCategoryManage();
    }

    @Override
    public List<DocumentCategory> getDocumentCategoriesView() {
        // Viewable categories come from the session's product.
        return getSessionData().getProducts().product().getDocumentCategoryView();
    }

    @Override
    public List<DocumentCategoryVO> list() {
        // Returns every category as a value object, sorted by ascending order.
        return from().orderBy($.order.asc()).list(DocumentCategoryVO.class, $);
    }

    @Override
    public DocumentCategory newEntity(final Void param) {
        return new DocumentCategory();
    }

    @Override
    protected void doRemove(final DocumentCategory entity, final boolean checkRelationships) {
        // Both product relationship kinds are removed before the category itself, so no product
        // keeps a reference to the removed row.
        productService.removeAllRelationships(AdminProductDTO.DOCUMENT_CATEGORY_VIEW, entity);
        productService.removeAllRelationships(AdminProductDTO.DOCUMENT_CATEGORY_MANAGE, entity);
        super.doRemove(entity, checkRelationships);
    }

    @Override
    protected DocumentCategoryData getData(final DocumentCategory entity) {
        final DocumentCategoryData data = new DocumentCategoryData();
        data.setDto(toDTO(entity));
        return data;
    }

    @Override
    protected void onAfterSave(final DocumentCategory entity, final DocumentCategory context, final Object nothing) {
        // A null context marks a new category. The isAdmin check comes before the cast to
        // AdminGroup, and it links the category so the creating admin's product can view and
        // manage it.
        if (context == null && isAdmin()) {
            final AdminGroup adminGroup = (AdminGroup) getSessionData().getGroup();
            productService.createRelationship(adminGroup.getAdminProduct(), AdminProductDTO.DOCUMENT_CATEGORY_VIEW, entity);
            productService.createRelationship(adminGroup.getAdminProduct(), AdminProductDTO.DOCUMENT_CATEGORY_MANAGE, entity);
        }
    }

    @Override
    protected Object onBeforeSave(final DocumentCategory entity, final DocumentCategory context) {
        // Places the category after the current highest order, e.g. max 4 gives 5, or 1 when none
        // exist. This runs only for new entities, so saved categories keep their order.
        if (context == null) {
            final Integer maxOrder = from().singleResult($.order.max());
            entity.setOrder(maxOrder != null ? maxOrder + 1 : 1);
        }
        return null;
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        registry.register($.network());
    }

    @Override
    protected Validator resolveValidator(final DocumentCategoryDTO dto) {
        final Validator validator = new Validator();
        // The description is limited to 1000 characters; no other property rule is set here.
        validator.property(DocumentCategoryDTO.DESCRIPTION, GeneralKeys.Ui.DESCRIPTION).maxLength(1000);
        return validator;
    }
}
