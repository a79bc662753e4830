/*
 * Entity data specialised to MessageCategoryDTO; it adds nothing beyond the type argument.
 */
package org.alnovel.model.messaging.messagecategories;

import org.alnovel.model.EntityData;

/**
 * Data for message category.
 */
public class MessageCategoryData extends EntityData<MessageCategoryDTO> {

    private static final long serialVersionUID = 1L;
}
