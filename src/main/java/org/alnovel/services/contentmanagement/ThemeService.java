/*
 * Theme CRUD contract plus applying themes, CSS output and an upgrade initialization call.
 */
package org.alnovel.services.contentmanagement;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.contentmanagement.themes.ApplyThemesDTO;
import org.alnovel.model.contentmanagement.themes.ThemeDTO;
import org.alnovel.model.contentmanagement.themes.ThemeData;
import org.alnovel.model.contentmanagement.themes.ThemeDataParams;
import org.alnovel.services.CRUDService;

/**
 * Service for theme.
 */
public interface ThemeService extends CRUDService<ThemeDTO, ThemeData, ThemeDataParams> {

    void applyThemes(ApplyThemesDTO dto) throws FrameworkException;

    /**
     * Returns CSS text for the theme id.
     */
    String getCSS(Long id);

    /**
     * Takes no argument and returns nothing.
     */
    void onApplicationUpgradeInitialization();
}
