/*
 * Exercises the banner service against the default configuration. Frontend banners, each on one
 * menu, are saved, listed in order and reordered, and a dashboard banner is refused. A classic
 * banner keeps its position, and the new-banner form reports the requested nature. The ordered
 * helper lists every banner of the default configuration but keeps only the ids under test, so
 * banners left by other tests do not disturb the order checks.
 */
package org.alnovel.impl.contentmanagement;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.alnovel.impl.access.ConfigurationHandler;
import org.alnovel.model.ValidationException;
import org.alnovel.model.contentmanagement.contentitems.BannerDataParams;
import org.alnovel.model.contentmanagement.contentitems.BannerNature;
import org.alnovel.model.contentmanagement.contentitems.BannerPosition;
import org.alnovel.model.contentmanagement.contentitems.ClassicBannerDTO;
import org.alnovel.model.contentmanagement.contentitems.ContentItemVisibility;
import org.alnovel.model.contentmanagement.contentitems.FrontendBannerDTO;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.model.utils.FrontendMenu;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Banners: frontend banners saved in a configuration, listed in order, moved, and refused on the dashboard; a classic
 * banner saved at its position and listed, and its new form reporting its nature.
 */
@ExtendWith(ManagedStart.class)
class BannerServiceTest {

    @Test
    void bannersSavedInOrderAndMoved() {
        final List<Long> ids = asSystem(status -> {
            final BannerServiceLocal service = bean(BannerServiceLocal.class);
            final ConfigurationVO configuration = new ConfigurationVO(bean(ConfigurationHandler.class).getDefault().getId());
            // Saved in this order, banking first and marketplace second.
            return List.of(service.save(banner(configuration, FrontendMenu.BANKING)), service.save(banner(configuration, FrontendMenu.MARKETPLACE)));
        });
        // The listing order must match the save order.
        assertEquals(ids, ordered(ids));

        asSystem(status -> {
            // Moving the second banner with true puts it ahead of the first, as the next assertion
            // checks.
            bean(BannerServiceLocal.class).move(ids.get(1), true);
            return null;
        });
        assertEquals(List.of(ids.get(1), ids.get(0)), ordered(ids));
    }

    @Test
    void bannerOnTheDashboardIsRefused() {
        asSystem(status -> {
            final ConfigurationVO configuration = new ConfigurationVO(bean(ConfigurationHandler.class).getDefault().getId());
            // A frontend banner on the DASHBOARD menu must fail validation.
            final ValidationException e = assertThrows(ValidationException.class, () -> bean(BannerServiceLocal.class).save(banner(configuration, FrontendMenu.DASHBOARD)));
            // The only property error must be on "menus".
            assertEquals(Set.of("menus"), e.getValidation().getPropertyErrors().keySet());
            return null;
        });
    }

    @Test
    void classicBannerSavedAtItsPositionAndListed() {
        final Long id = asSystem(status -> {
            final ClassicBannerDTO dto = new ClassicBannerDTO();
            dto.setName("Classic " + System.nanoTime());
            dto.setConfiguration(new ConfigurationVO(bean(ConfigurationHandler.class).getDefault().getId()));
            dto.setVisibility(ContentItemVisibility.ALL);
            dto.setContent("<b>Sale</b>");
            dto.setPosition(BannerPosition.RIGHT);
            return bean(BannerServiceLocal.class).save(dto);
        });
        assertEquals(List.of(id), ordered(List.of(id)));
        // load returns the base DTO type, so the cast is needed to read the position.
        assertEquals(BannerPosition.RIGHT, asSystem(status -> ((ClassicBannerDTO) bean(BannerServiceLocal.class).load(id)).getPosition()));
    }

    @Test
    void classicBannerNewFormReportsClassic() {
        assertEquals(BannerNature.CLASSIC, asSystem(status -> {
            final BannerDataParams params = new BannerDataParams();
            params.setConfiguration(new ConfigurationVO(bean(ConfigurationHandler.class).getDefault().getId()));
            params.setNature(BannerNature.CLASSIC);
            // The data for a new banner must echo the requested CLASSIC nature.
            return bean(BannerServiceLocal.class).getDataForNew(params).getNature();
        }));
    }

    /**
     * Unsaved frontend banner on exactly one menu, with a nanoTime-based name so repeated calls do
     * not clash.
     */
    private FrontendBannerDTO banner(final ConfigurationVO configuration, final FrontendMenu menu) {
        final FrontendBannerDTO dto = new FrontendBannerDTO();
        dto.setName("Banner " + System.nanoTime());
        dto.setConfiguration(configuration);
        dto.setVisibility(ContentItemVisibility.ALL);
        dto.setContent("<b>Offer</b>");
        dto.setMenus(EnumSet.of(menu));
        return dto;
    }

    /**
     * Keeps the service's listing order but drops ids not under test; it runs its own asSystem
     * call.
     */
    private List<Long> ordered(final List<Long> ids) {
        return asSystem(status -> bean(BannerServiceLocal.class).list(new ConfigurationVO(bean(ConfigurationHandler.class).getDefault().getId())).stream()
                .map(b -> b.getId()).filter(ids::contains).toList());
    }
}
