/*
 * Extends the public theme service with CRUD operations over Theme entities, and adds built-in
 * theme import plus three methods that produce a theme's definitions and CSS as strings.
 */
package org.alnovel.impl.contentmanagement;

import java.util.List;

import org.alnovel.entities.contentmanagement.Theme;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.contentmanagement.themes.ThemeDTO;
import org.alnovel.model.contentmanagement.themes.ThemeData;
import org.alnovel.model.contentmanagement.themes.ThemeDataParams;
import org.alnovel.model.contentmanagement.themes.ThemeDefinition;
import org.alnovel.services.contentmanagement.ThemeService;

/**
 * Local extension of {@link ThemeService}, with the operations used by other services.
 */
public interface ThemeServiceLocal extends ThemeService, CRUDServiceLocal<Theme, ThemeDTO, ThemeData, ThemeDataParams> {

    List<Theme> importBuiltin();

    /**
     * Returns one definition, selected by the ThemeDefinition argument, while
     * getDefinitionsAsString takes only the theme and returns a single String.
     */
    String getDefinition(Theme theme, ThemeDefinition def);

    String getDefinitionsAsString(Theme theme);

    String getCSS(Theme theme);
}
