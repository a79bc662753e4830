/*
 * Extends BannerDTO with a set of FrontendMenu values, exposed through the MENUS descriptor.
 * Because it is a Set, a menu added twice is held once. The field is null until setMenus runs and
 * is stored without copying.
 */
package org.alnovel.model.contentmanagement.contentitems;

import java.util.Set;

import org.alnovel.model.SetProperty;
import org.alnovel.model.utils.FrontendMenu;

/**
 * Data used to create or edit frontend banner.
 */
public class FrontendBannerDTO extends BannerDTO {

    private static final long serialVersionUID = 1L;

    public static final SetProperty<FrontendMenu, FrontendBannerDTO> MENUS = new SetProperty<>(FrontendBannerDTO.class, "menus", FrontendMenu.class);

    private Set<FrontendMenu> menus;

    public Set<FrontendMenu> getMenus() {
        return menus;
    }

    public void setMenus(final Set<FrontendMenu> menus) {
        this.menus = menus;
    }
}
