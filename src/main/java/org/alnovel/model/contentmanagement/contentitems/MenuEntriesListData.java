/*
 * Bundles a ConfigurationVO with a list of MenuEntryVO for a menu entry listing. Both fields are
 * null until set. The list is returned as the same reference passed to the setter, so edits made
 * through either path show up in the other.
 */
package org.alnovel.model.contentmanagement.contentitems;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.system.configurations.ConfigurationVO;

/**
 * Data for listing menu entries.
 */
public class MenuEntriesListData extends Bean {

    private static final long serialVersionUID = 1L;

    private ConfigurationVO configuration;
    private List<MenuEntryVO> menuEntries;

    public ConfigurationVO getConfiguration() {
        return configuration;
    }

    public List<MenuEntryVO> getMenuEntries() {
        return menuEntries;
    }

    public void setConfiguration(final ConfigurationVO configuration) {
        this.configuration = configuration;
    }

    public void setMenuEntries(final List<MenuEntryVO> menuEntries) {
        this.menuEntries = menuEntries;
    }
}
