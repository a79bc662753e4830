/*
 * Exercises the menu entry and mobile page services inside system transactions opened by asSystem,
 * with each test building DTOs against the default configuration. newItem asks the service for a
 * prepared new item DTO and passes it through entry, which stamps a unique name, the default
 * configuration and visibility ALL. entryIds finds a group among listed entries and returns the
 * ids of its children. The first test spans two transactions, passing the group id and then the
 * item id out in a two-element list, so the list and menu reads run after the save has committed.
 */
package org.alnovel.impl.contentmanagement;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import org.alnovel.impl.access.ConfigurationHandler;
import org.alnovel.model.ValidationException;
import org.alnovel.model.contentmanagement.contentitems.ContentItemVisibility;
import org.alnovel.model.contentmanagement.contentitems.MenuEntryDTO;
import org.alnovel.model.contentmanagement.contentitems.MenuEntryDataParams;
import org.alnovel.model.contentmanagement.contentitems.MenuEntryNature;
import org.alnovel.model.contentmanagement.contentitems.MenuEntryVO;
import org.alnovel.model.contentmanagement.contentitems.MenuGroupDetailedVO;
import org.alnovel.model.contentmanagement.contentitems.MenuGroupDTO;
import org.alnovel.model.contentmanagement.contentitems.MenuGroupPosition;
import org.alnovel.model.contentmanagement.contentitems.MenuGroupVO;
import org.alnovel.model.contentmanagement.contentitems.MenuItemDTO;
import org.alnovel.model.contentmanagement.contentitems.MenuItemType;
import org.alnovel.model.contentmanagement.mobilepages.MobilePageDTO;
import org.alnovel.model.contentmanagement.mobilepages.MobilePageShowInOption;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.model.system.configurations.Frontend;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Menus and mobile pages: a content page in a menu group, listed and in the menu, what an item or page keeps of its kind, and pages refused.
 */
@ExtendWith(ManagedStart.class)
class MenuEntryServiceTest {

    @Test
    void contentPageSavedInMenuGroup() {
        final List<Long> ids = asSystem(status -> {
            final MenuEntryServiceLocal service = bean(MenuEntryServiceLocal.class);
            final MenuGroupDTO group = entry(new MenuGroupDTO());
            group.setPosition(MenuGroupPosition.HORIZONTAL_MENU);
            // The group is saved first because the item refers to it only by id, through a
            // MenuGroupVO.
            final Long groupId = service.save(group);
            final MenuItemDTO item = newItem(service);
            item.setType(MenuItemType.CONTENT);
            item.setContent("<p>About us</p>");
            item.setGroup(new MenuGroupVO(groupId));
            final Long itemId = service.save(item);

            // The cast gives access to the item-specific group and content getters.
            final MenuItemDTO loaded = (MenuItemDTO) service.load(itemId);
            assertEquals(groupId, loaded.getGroup().getId());
            assertEquals("<p>About us</p>", loaded.getContent());
            return List.of(groupId, itemId);
        });
        asSystem(status -> {
            // Listed with its item, and shown as a top entry of the classic menu
            final MenuEntryServiceLocal service = bean(MenuEntryServiceLocal.class);
            // subList(1, 2) is a one-element list holding just the item id, so the group must
            // contain exactly that item, both in the configuration listing and in the classic
            // frontend menu.
            assertEquals(ids.subList(1, 2), entryIds(service.list(configuration()), ids.get(0)));
            assertEquals(ids.subList(1, 2), entryIds(service.getMenu(Frontend.CLASSIC), ids.get(0)));
            return null;
        });
    }

    @Test
    void urlItemKeepsNoContentAndNeedsAValidUrl() {
        asSystem(status -> {
            final MenuEntryServiceLocal service = bean(MenuEntryServiceLocal.class);
            final MenuItemDTO item = newItem(service);
            item.setType(MenuItemType.URL);
            item.setUrl("not a url");
            item.setContent("<p>Ignored</p>");
            // Only the url property may be in error; the content set above must not add a property
            // error of its own.
            final ValidationException e = assertThrows(ValidationException.class, () -> service.save(item));
            assertEquals(Set.of("url"), e.getValidation().getPropertyErrors().keySet());

            item.setUrl("https://example.com/help");
            // Once the URL is valid the save succeeds, and the content given to a URL item is
            // dropped, so the loaded content is null.
            assertNull(((MenuItemDTO) service.load(service.save(item))).getContent());
            return null;
        });
    }

    @Test
    void mobilePageKeepsExternalUrlOverContent() {
        asSystem(status -> {
            final MobilePageServiceLocal service = bean(MobilePageServiceLocal.class);
            final MobilePageDTO page = new MobilePageDTO();
            page.setName("Page " + System.nanoTime());
            page.setConfiguration(configuration());
            page.setIcon("info");
            page.setShowIn(MobilePageShowInOption.MOBILE_APP);
            // A page with neither content nor an external URL is refused with exactly one general
            // error and no property error being checked.
            final ValidationException e = assertThrows(ValidationException.class, () -> service.save(page));
            assertEquals(1, e.getValidation().getGeneralErrors().size());

            page.setContent("<p>Inline</p>");
            page.setExternalUrl("https://example.com/page");
            // With both set, the save goes through; the loaded page keeps the external URL while
            // its content comes back null.
            final Long id = service.save(page);
            final MobilePageDTO loaded = service.load(id);
            assertEquals("https://example.com/page", loaded.getExternalUrl());
            assertNull(loaded.getContent());
            // The saved page must also appear among the pages listed for the default
            // configuration.
            assertTrue(service.list(configuration()).stream().anyMatch(p -> id.equals(p.getId())));
            return null;
        });
    }

    /**
     * Fills the fields the tests give every menu entry; System.nanoTime keeps names distinct
     * across runs, and the same dto is returned so calls can chain.
     */
    private <T extends MenuEntryDTO> T entry(final T dto) {
        dto.setName("Entry " + System.nanoTime());
        dto.setConfiguration(configuration());
        dto.setVisibility(ContentItemVisibility.ALL);
        return dto;
    }

    private MenuItemDTO newItem(final MenuEntryServiceLocal service) {
        final MenuEntryDataParams params = new MenuEntryDataParams();
        params.setConfiguration(configuration());
        params.setNature(MenuEntryNature.ITEM);
        // The params fix nature ITEM, so the DTO from getDataForNew is cast to MenuItemDTO before
        // the common fields are set.
        return entry((MenuItemDTO) service.getDataForNew(params).getDto());
    }

    private List<Long> entryIds(final List<MenuEntryVO> entries, final Long groupId) {
        // orElseThrow fails the test with NoSuchElementException when no entry has the group id;
        // the cast expects the listed group to be a detailed group that carries its entries.
        final MenuGroupDetailedVO group = (MenuGroupDetailedVO) entries.stream().filter(e -> groupId.equals(e.getId())).findFirst().orElseThrow();
        return group.getEntries().stream().map(e -> e.getId()).toList();
    }

    private ConfigurationVO configuration() {
        // Wraps only the id of the default configuration, looked up again on each call.
        return new ConfigurationVO(bean(ConfigurationHandler.class).getDefault().getId());
    }
}
