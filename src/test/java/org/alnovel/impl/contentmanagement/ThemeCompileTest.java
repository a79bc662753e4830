/*
 * Compiles theme CSS through the theme service: a new theme DTO is obtained from getDataForNew for
 * the default configuration and a type, given a custom SASS style, saved, and then getCSS is read
 * by the saved id. The assertions search the compressed output, which shows the custom style
 * compiled together with the bundled style whose mixins and variables it uses. A style with an
 * undefined variable fails on save, reported as a property error of the custom style.
 */
package org.alnovel.impl.contentmanagement;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.alnovel.impl.access.ConfigurationHandler;
import org.alnovel.model.ValidationException;
import org.alnovel.model.contentmanagement.themes.ThemeDTO;
import org.alnovel.model.contentmanagement.themes.ThemeDataParams;
import org.alnovel.model.contentmanagement.themes.ThemeDefinition;
import org.alnovel.model.contentmanagement.themes.ThemeType;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Themes: the CSS of a main web theme and of an app theme compiled from the bundled styles with the theme's own style.
 */
@ExtendWith(ManagedStart.class)
class ThemeCompileTest {

    @Test
    void mainWebThemeWithCustomStyleCompiles() {
        asSystem(status -> {
            final ThemeServiceLocal service = bean(ThemeServiceLocal.class);
            final ThemeDTO dto = newTheme(ThemeType.MAIN_WEB);
            // The custom style uses a mixin and a variable of the main style
            dto.setCustomStyle(".banner { @include rounded(2px); color: $primary-color; }");
            final String css = service.getCSS(service.save(dto));
            // rounded(2px) expands to border-radius and $primary-color resolves to #1976d2, with
            // spaces removed in the output.
            assertTrue(css.contains(".banner{border-radius:2px;color:#1976d2}"), css);
            // A bundled rule for links is in the same output, so the result holds more than the
            // custom style.
            assertTrue(css.contains("a{color:#1976d2}"), css);

            // A custom style that is no valid SASS is refused
            final ThemeDTO invalid = newTheme(ThemeType.MAIN_WEB);
            invalid.setCustomStyle(".banner { color: $no-such-variable; }");
            final ValidationException e = assertThrows(ValidationException.class, () -> service.save(invalid));
            // Only customStyle is in error, so the compile failure is tied to that field and not
            // to the rest of the DTO.
            assertEquals(Set.of("customStyle"), e.getValidation().getPropertyErrors().keySet());
            return null;
        });
    }

    @Test
    void appThemeCompilesWithItsDefinitions() {
        asSystem(status -> {
            final ThemeServiceLocal service = bean(ThemeServiceLocal.class);
            final ThemeDTO dto = newTheme(ThemeType.APP);
            // For an app theme the APP_PRIMARY definition feeds $primary: setting #2a6f97 changes
            // both the custom rule and the bundled a,.primary rule.
            dto.getDefinitions().put(ThemeDefinition.APP_PRIMARY, "#2a6f97");
            dto.setCustomStyle(".brand { color: $primary; }");
            final String css = service.getCSS(service.save(dto));
            assertTrue(css.contains(".brand{color:#2a6f97}"), css);
            assertTrue(css.contains("a,.primary{color:#2a6f97}"), css);
            return null;
        });
    }

    private ThemeDTO newTheme(final ThemeType type) {
        final ThemeDataParams params = new ThemeDataParams();
        params.setConfiguration(new ConfigurationVO(bean(ConfigurationHandler.class).getDefault().getId()));
        params.setType(type);
        // Only the name is set here; everything else comes from the DTO prepared by getDataForNew.
        final ThemeDTO dto = (ThemeDTO) bean(ThemeServiceLocal.class).getDataForNew(params).getDto();
        dto.setName("Theme " + System.nanoTime());
        return dto;
    }
}
