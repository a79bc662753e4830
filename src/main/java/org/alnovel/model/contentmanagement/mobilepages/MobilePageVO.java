/*
 * Lightweight reference to a mobile page that holds only what its named-entity base class holds.
 */
package org.alnovel.model.contentmanagement.mobilepages;

import org.alnovel.model.NamedEntityVO;

/**
 * Value object for mobile page.
 */
public class MobilePageVO extends NamedEntityVO {

    private static final long serialVersionUID = 1L;

    public MobilePageVO() {
    }

    /**
     * Builds a reference from an id alone, leaving every other inherited field at its default.
     */
    public MobilePageVO(final Long id) {
        setId(id);
    }
}
