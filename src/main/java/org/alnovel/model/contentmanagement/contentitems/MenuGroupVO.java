/*
 * Reference to a menu group, which is a kind of menu entry; the id constructor only calls setId.
 */
package org.alnovel.model.contentmanagement.contentitems;

/**
 * Value object for menu group.
 */
public class MenuGroupVO extends MenuEntryVO {

    private static final long serialVersionUID = 1L;

    public MenuGroupVO() {
    }

    public MenuGroupVO(final Long id) {
        setId(id);
    }
}
