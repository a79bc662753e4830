/*
 * Menu group reference that also holds its child entries as MenuEntryVO values.
 */
package org.alnovel.model.contentmanagement.contentitems;

import java.util.List;

/**
 * Detailed value object for menu group.
 */
public class MenuGroupDetailedVO extends MenuGroupVO {

    private static final long serialVersionUID = 1L;

    /**
     * Starts null, and the setter keeps the caller's list reference rather than a copy, so later
     * changes to that list show up here.
     */
    private List<MenuEntryVO> entries;

    public MenuGroupDetailedVO() {
    }

    public MenuGroupDetailedVO(final Long id) {
        setId(id);
    }

    public List<MenuEntryVO> getEntries() {
        return entries;
    }

    public void setEntries(final List<MenuEntryVO> entries) {
        this.entries = entries;
    }
}
