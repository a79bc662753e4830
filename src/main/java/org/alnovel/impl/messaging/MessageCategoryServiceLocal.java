/*
 * Declares the message-category operation that other services call beyond the public
 * MessageCategoryService. It also inherits the generic CRUD operations typed to MessageCategory,
 * its DTO and its data class, with Void as the data parameter type.
 */
package org.alnovel.impl.messaging;

import java.util.List;

import org.alnovel.entities.messaging.MessageCategory;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.messaging.messagecategories.MessageCategoryDTO;
import org.alnovel.model.messaging.messagecategories.MessageCategoryData;
import org.alnovel.services.messaging.MessageCategoryService;

/**
 * Local extension of {@link MessageCategoryService}, with the operations used by other services.
 */
public interface MessageCategoryServiceLocal extends MessageCategoryService, CRUDServiceLocal<MessageCategory, MessageCategoryDTO, MessageCategoryData, Void> {

    List<MessageCategory> getAccessible() throws FrameworkException;
}
