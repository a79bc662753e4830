/*
 * Menu entry CRUD contract plus reading the menu for a frontend, listing per configuration, item
 * details and reordering.
 */
package org.alnovel.services.contentmanagement;

import java.util.List;

import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.contentmanagement.contentitems.MenuEntriesListData;
import org.alnovel.model.contentmanagement.contentitems.MenuEntryDTO;
import org.alnovel.model.contentmanagement.contentitems.MenuEntryData;
import org.alnovel.model.contentmanagement.contentitems.MenuEntryDataParams;
import org.alnovel.model.contentmanagement.contentitems.MenuEntryVO;
import org.alnovel.model.contentmanagement.contentitems.MenuItemDetailedVO;
import org.alnovel.model.contentmanagement.contentitems.MenuItemVO;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.model.system.configurations.Frontend;
import org.alnovel.services.CRUDService;

/**
 * Service for menu entry.
 */
public interface MenuEntryService extends CRUDService<MenuEntryDTO, MenuEntryData, MenuEntryDataParams> {

    /**
     * Returns menu entries for one Frontend and takes no configuration.
     */
    List<MenuEntryVO> getMenu(Frontend frontend);

    /**
     * Returns list data for the entries of the given configuration.
     */
    MenuEntriesListData getListData(ConfigurationVO vo) throws FrameworkException;

    /**
     * Turns a MenuItemVO into its detailed value object.
     */
    MenuItemDetailedVO getMenuItemDetails(MenuItemVO menuItemVO) throws FrameworkException;

    /**
     * Lists the menu entries of the given configuration.
     */
    List<MenuEntryVO> list(ConfigurationVO vo) throws FrameworkException;

    /**
     * Moves an entry by id in the direction given by up, and declares EntityNotFoundException
     * rather than FrameworkException.
     */
    void move(Long menuEntryId, boolean up) throws EntityNotFoundException;
}
