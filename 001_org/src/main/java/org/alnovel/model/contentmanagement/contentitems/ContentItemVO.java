package org.alnovel.model.contentmanagement.contentitems;

import org.alnovel.model.EntityVO;

/**
 * Value object for content item.
 */
public class ContentItemVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    private String internalName;

    public String getInternalName() {
        return internalName;
    }

    public void setInternalName(final String internalName) {
        this.internalName = internalName;
    }
}
