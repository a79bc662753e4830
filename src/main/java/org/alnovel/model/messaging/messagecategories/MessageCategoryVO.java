/*
 * Named entity value object for a message category, adding only constructors, one of which presets
 * the inherited id.
 */
package org.alnovel.model.messaging.messagecategories;

import org.alnovel.model.NamedEntityVO;

/**
 * Value object for message category.
 */
public class MessageCategoryVO extends NamedEntityVO {

    private static final long serialVersionUID = 1L;

    public MessageCategoryVO() {
    }

    public MessageCategoryVO(final Long id) {
        setId(id);
    }
}
