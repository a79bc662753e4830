/*
 * Manages message categories through the generic CRUD base, adding rules tied to admin products.
 * Creating a category as an admin grants it to that admin's product for viewing, managing and
 * sending system messages. Removing a category first detaches it from those three kinds of product
 * relationship. Categories are scoped to a network and listed in their configured order.
 */
package org.alnovel.impl.messaging;

import java.util.List;

import org.alnovel.entities.messaging.MessageCategory;
import org.alnovel.entities.messaging.QMessageCategory;
import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.AdminProduct;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.users.ProductServiceLocal;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.messaging.messagecategories.MessageCategoryDTO;
import org.alnovel.model.messaging.messagecategories.MessageCategoryData;
import org.alnovel.model.messaging.messagecategories.MessageCategoryVO;
import org.alnovel.model.users.products.AdminProductDTO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MessageCategoryServiceImpl extends CRUDServiceImpl<MessageCategory, QMessageCategory, MessageCategoryDTO, MessageCategoryData, Void> implements MessageCategoryServiceLocal {

    @Autowired
    private ProductServiceLocal productService;

    public MessageCategoryServiceImpl() {
        super(MessageCategory.class, QMessageCategory.messageCategory, MessageCategoryDTO.class);
    }

    /**
     * Picks the list from the logged user's product. Admins get the categories they may send
     * system messages with; everyone else gets the categories they may use when writing to
     * administrators.
     */
    @Override
    public List<MessageCategory> getAccessible() throws FrameworkException {
        if (isAdmin()) {
            return getSessionData().getProducts().admin().getSendMessagesFromSysWithCat();
        } else {
            return getSessionData().getProducts().member().getSendMessagesToAdmin();
        }
    }

    @Override
    public List<MessageCategoryVO> list() {
        // Sorted by the category's order field, ascending, and projected straight to value
        // objects.
        return from().orderBy($.order.asc()).list(MessageCategoryVO.class, $);
    }

    @Override
    public MessageCategory newEntity(final Void param) {
        return new MessageCategory();
    }

    @Override
    protected void doRemove(final MessageCategory element, final boolean deferredValidation) {
        // The three product relationships are cleared before the base removal, so no admin product
        // still points at the category once it is gone.
        productService.removeAllRelationships(AdminProductDTO.VIEW_MESSAGES_SENT_TO_SYS_WITH_CAT, element);
        productService.removeAllRelationships(AdminProductDTO.MANAGE_MESSAGES_SENT_TO_SYS_WITH_CAT, element);
        productService.removeAllRelationships(AdminProductDTO.SEND_MESSAGES_FROM_SYS_WITH_CAT, element);
        super.doRemove(element, deferredValidation);
    }

    @Override
    protected MessageCategoryData getData(final MessageCategory entity) {
        final MessageCategoryData data = new MessageCategoryData();
        data.setDto(toDTO(entity));
        return data;
    }

    @Override
    protected void onAfterSave(final MessageCategory entity, final MessageCategory previousEntity, final Object context) {
        // A null previous entity means this save created the category, so edits and non-admin
        // saves grant nothing. The cast assumes an admin's session group is an admin group.
        if (previousEntity == null && isAdmin()) {
            AdminProduct adminProduct = ((AdminGroup) getSessionData().getGroup()).getAdminProduct();
            // Grant the new category to the logged admin's product
            productService.createRelationship(adminProduct, AdminProductDTO.VIEW_MESSAGES_SENT_TO_SYS_WITH_CAT, entity);
            productService.createRelationship(adminProduct, AdminProductDTO.MANAGE_MESSAGES_SENT_TO_SYS_WITH_CAT, entity);
            productService.createRelationship(adminProduct, AdminProductDTO.SEND_MESSAGES_FROM_SYS_WITH_CAT, entity);
        }
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        // Restricts categories to the network they belong to.
        registry.register($.network());
    }

    @Override
    protected Validator resolveValidator(final MessageCategoryDTO dto) {
        final Validator validator = new Validator();
        // A description longer than 1000 characters fails validation; no other property is
        // checked.
        validator.property(MessageCategoryDTO.DESCRIPTION, GeneralKeys.Ui.DESCRIPTION).maxLength(1000);
        return validator;
    }

}
