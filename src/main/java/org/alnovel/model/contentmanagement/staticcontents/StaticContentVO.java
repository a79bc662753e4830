/*
 * Reference to a static content entry carrying its id and nature. StaticContentListData lists
 * these.
 */
package org.alnovel.model.contentmanagement.staticcontents;

import org.alnovel.model.EntityVO;

/**
 * Value object for static content.
 */
public class StaticContentVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    /**
     * Null until set.
     */
    private StaticContentNature nature;

    public StaticContentVO() {
    }

    public StaticContentVO(final Long id) {
        setId(id);
    }

    public StaticContentNature getNature() {
        return nature;
    }

    public void setNature(final StaticContentNature nature) {
        this.nature = nature;
    }
}
