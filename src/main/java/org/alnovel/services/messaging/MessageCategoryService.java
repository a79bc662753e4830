/*
 * Adds a plain list of message categories to the generic CRUD operations, whose data parameter
 * type is Void.
 */
package org.alnovel.services.messaging;

import java.util.List;

import org.alnovel.model.messaging.messagecategories.MessageCategoryDTO;
import org.alnovel.model.messaging.messagecategories.MessageCategoryData;
import org.alnovel.model.messaging.messagecategories.MessageCategoryVO;
import org.alnovel.services.CRUDService;

/**
 * Service for message category.
 */
public interface MessageCategoryService extends CRUDService<MessageCategoryDTO, MessageCategoryData, Void> {

    List<MessageCategoryVO> list();
}
