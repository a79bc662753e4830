package org.alnovel.impl.contentmanagement;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

import org.alnovel.impl.access.ConfigurationHandler;
import org.alnovel.model.ValidationException;
import org.alnovel.model.contentmanagement.themes.ThemeDTO;
import org.alnovel.model.contentmanagement.themes.ThemeDefinition;
import org.alnovel.model.contentmanagement.themes.ThemeType;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Themes: a mobile theme saved with its definitions, which must be colours where meant and of the theme's type.
 */
@ExtendWith(ManagedStart.class)
class ThemeServiceTest {

    @Test
    void mobileThemeSavedWithItsDefinitions() {
        asSystem(status -> {
            final ThemeServiceLocal service = bean(ThemeServiceLocal.class);
            final ThemeDTO dto = mobileTheme();
            dto.getDefinitions().put(ThemeDefinition.BASE_TEXT_COLOR, "#336699");
            final Long id = service.save(dto);

            final ThemeDTO loaded = service.load(id);
            assertEquals("#336699", loaded.getDefinitions().get(ThemeDefinition.BASE_TEXT_COLOR));
            assertEquals("center", loaded.getDefinitions().get(ThemeDefinition.LOGIN_IMAGE_ALIGN));
            // Mobile themes are applied by the app from their definitions: no CSS is compiled
            assertNull(service.getCSS(id));
            return null;
        });
    }

    @Test
    void definitionsMustBeColoursAndOfTheThemeType() {
        asSystem(status -> {
            final ThemeDTO dto = mobileTheme();
            dto.getDefinitions().put(ThemeDefinition.BASE_TEXT_COLOR, "not a colour");
            dto.getDefinitions().put(ThemeDefinition.APP_PRIMARY, "#1976d2");
            final ValidationException e = assertThrows(ValidationException.class, () -> bean(ThemeServiceLocal.class).save(dto));
            assertEquals(Set.of("definitions.BASE_TEXT_COLOR", "definitions.APP_PRIMARY"), e.getValidation().getPropertyErrors().keySet());
            return null;
        });
    }

    private ThemeDTO mobileTheme() {
        final ThemeDTO dto = new ThemeDTO();
        dto.setName("Theme " + System.nanoTime());
        dto.setConfiguration(new ConfigurationVO(bean(ConfigurationHandler.class).getDefault().getId()));
        dto.setType(ThemeType.MOBILE);
        final Map<ThemeDefinition, String> definitions = new EnumMap<>(ThemeDefinition.class);
        for (final ThemeDefinition definition : ThemeDefinition.values(ThemeType.MOBILE)) {
            definitions.put(definition, definition.defaultValue());
        }
        dto.setDefinitions(definitions);
        return dto;
    }
}
