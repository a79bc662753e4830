/*
 * Extends the public menu entry service with CRUD operations over MenuEntry entities and adds
 * three list queries for other services: one filtered by frontend, configuration and visibilities,
 * one by menu item wizard, and one producing sitemap items.
 */
package org.alnovel.impl.contentmanagement;

import java.util.Collection;
import java.util.List;

import org.alnovel.entities.contentmanagement.MenuEntry;
import org.alnovel.entities.contentmanagement.MenuItem;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.MenuItemWizard;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.contentmanagement.contentitems.ContentItemVisibility;
import org.alnovel.model.contentmanagement.contentitems.MenuEntryDTO;
import org.alnovel.model.contentmanagement.contentitems.MenuEntryData;
import org.alnovel.model.contentmanagement.contentitems.MenuEntryDataParams;
import org.alnovel.model.system.configurations.Frontend;
import org.alnovel.server.model.contentmanagement.contentitems.SitemapItemVO;
import org.alnovel.services.contentmanagement.MenuEntryService;

/**
 * Local extension of {@link MenuEntryService}, with the operations used by other services.
 */
public interface MenuEntryServiceLocal extends MenuEntryService, CRUDServiceLocal<MenuEntry, MenuEntryDTO, MenuEntryData, MenuEntryDataParams> {

    /**
     * The two boolean flags and the visibility collection are separate arguments, and the result
     * is a list of MenuEntry entities, while listByWizard returns the MenuItem type instead.
     */
    List<MenuEntry> list(Frontend frontend, Configuration configuration, boolean top, Collection<ContentItemVisibility> visibilities, boolean includeFloating);

    List<MenuItem> listByWizard(MenuItemWizard wizard);

    /**
     * Takes no arguments and returns SitemapItemVO value objects rather than entities.
     */
    List<SitemapItemVO> listForSitemap();
}
