/*
 * Tests saving and validating mobile themes, plus exporting and importing a web theme with its
 * images. mobileTheme builds a MOBILE DTO by hand, copying each mobile definition's default value
 * into an EnumMap, so a test changes only the entries it cares about. Validation errors are keyed
 * per definition as definitions.NAME, covering both bad colour values and definitions of another
 * theme type. The export test adds a custom image, exports the theme, imports it as a new theme in
 * the same configuration and rolls everything back.
 */
package org.alnovel.impl.contentmanagement;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.alnovel.impl.access.ConfigurationHandler;
import org.alnovel.model.ValidationException;
import org.alnovel.model.contentmanagement.themes.ThemeDTO;
import org.alnovel.model.contentmanagement.themes.NewThemeImageParams;
import org.alnovel.model.contentmanagement.themes.ThemeDefinition;
import org.alnovel.model.contentmanagement.themes.ThemeImageType;
import org.alnovel.model.contentmanagement.themes.ThemeType;
import org.alnovel.model.contentmanagement.themes.ThemeVO;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Themes: a mobile theme saved with its definitions, which must be colours where meant and of the theme's type; a
 * theme exported with its images and imported again (rolled back).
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
            // LOGIN_IMAGE_ALIGN was left at the default copied in by mobileTheme, which must come
            // back as center.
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
            // Two faults at once: a value that is no colour, and APP_PRIMARY, which the assertion
            // treats as not of the mobile type even though its value is a valid colour.
            dto.getDefinitions().put(ThemeDefinition.BASE_TEXT_COLOR, "not a colour");
            dto.getDefinitions().put(ThemeDefinition.APP_PRIMARY, "#1976d2");
            final ValidationException e = assertThrows(ValidationException.class, () -> bean(ThemeServiceLocal.class).save(dto));
            // Both keys must be reported, so validation collects every definition error rather
            // than stopping at the first.
            assertEquals(Set.of("definitions.BASE_TEXT_COLOR", "definitions.APP_PRIMARY"), e.getValidation().getPropertyErrors().keySet());
            return null;
        });
    }

    @Test
    void exportedThemeImportedAgainWithItsImages() {
        asSystem(status -> {
            final ConfigurationVO configuration = new ConfigurationVO(bean(ConfigurationHandler.class).getDefault().getId());
            final ThemeServiceImpl service = bean(ThemeServiceImpl.class);
            // Takes the first MAIN_WEB theme of the default configuration; orElseThrow fails the
            // test if there is none.
            final ThemeVO theme = service.list(configuration).stream().filter(t -> t.getType() == ThemeType.MAIN_WEB).findFirst().orElseThrow();
            final NewThemeImageParams image = new NewThemeImageParams();
            image.setThemeId(theme.getId());
            image.setType(ThemeImageType.CUSTOM);
            // The bytes come from a test resource on the classpath and are saved as a CUSTOM image
            // of that theme under the file name mark.png.
            bean(ThemeImageServiceLocal.class).save(image, "mark.png", new SerializableInputStream(getClass().getResourceAsStream("/themeImages/MAP_MARKER/REGULAR.png")), "image/png");

            final FileInfo exported = service.export(theme.getId());
            // importNew takes the exported file's name and content and returns the id of a new
            // theme.
            final Long id = service.importNew(configuration, exported.getName(), exported.getContent());

            // The imported name only has to start with the source name, so the import may add to
            // it.
            assertTrue(service.load(id).getName().startsWith(theme.getName()));
            // The single custom image is listed as mark, so the file extension is not kept in the
            // image name.
            assertEquals(List.of("mark"), bean(ThemeImageServiceLocal.class).list(id, EnumSet.of(ThemeImageType.CUSTOM)).stream().map(i -> i.getName()).toList());
            // Rolls back the added image and the imported theme.
            status.setRollbackOnly();
            return null;
        });
    }

    private ThemeDTO mobileTheme() {
        final ThemeDTO dto = new ThemeDTO();
        dto.setName("Theme " + System.nanoTime());
        dto.setConfiguration(new ConfigurationVO(bean(ConfigurationHandler.class).getDefault().getId()));
        dto.setType(ThemeType.MOBILE);
        // The EnumMap is keyed by the definition enum and iterates in its declared order.
        final Map<ThemeDefinition, String> definitions = new EnumMap<>(ThemeDefinition.class);
        // values(ThemeType.MOBILE) gives the mobile definitions, so the starting map holds no
        // definition of another type.
        for (final ThemeDefinition definition : ThemeDefinition.values(ThemeType.MOBILE)) {
            definitions.put(definition, definition.defaultValue());
        }
        dto.setDefinitions(definitions);
        return dto;
    }
}
