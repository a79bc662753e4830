/*
 * Light reference to a content item, adding an internal name to EntityVO. The id constructor sets
 * only the id, so new ContentItemVO(3L) has a null internal name.
 */
package org.alnovel.model.contentmanagement.contentitems;

import org.alnovel.model.EntityVO;

/**
 * Value object for content item.
 */
public class ContentItemVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    private String internalName;

    public ContentItemVO() {
    }

    public ContentItemVO(final Long id) {
        setId(id);
    }

    public String getInternalName() {
        return internalName;
    }

    public void setInternalName(final String internalName) {
        this.internalName = internalName;
    }
}
