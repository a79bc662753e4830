/*
 * Plain reference to a menu entry, built either empty or from an id passed to the inherited setId.
 */
package org.alnovel.model.contentmanagement.contentitems;

/**
 * Value object for menu entry.
 */
public class MenuEntryVO extends ContentItemVO {

    private static final long serialVersionUID = 1L;

    public MenuEntryVO() {
    }

    public MenuEntryVO(final Long id) {
        setId(id);
    }
}
