/*
 * Inserts one built-in principal type row for each ExistingBuiltInPrincipalType constant. For each
 * type, it stores a translated name in every language whose bundled general translation file
 * defines one. Translation files are read once up front into a map keyed by language and reused
 * for every type, and each type's generated id links its translation rows. Returns the number of
 * principal types inserted.
 */
package org.alnovel.db.migrations.v4_3;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.alnovel.db.BaseMigration;
import org.alnovel.model.access.principaltypes.ExistingBuiltInPrincipalType;
import org.alnovel.model.access.principaltypes.PrincipalTypeDTO;
import org.alnovel.model.access.principaltypes.PrincipalTypeNature;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.model.system.languages.BuiltinLanguage;
import org.alnovel.server.utils.LocaleHelper;
import org.alnovel.server.utils.PropertiesHelper;
import org.alnovel.utils.StringHelper;

/**
 * Adds the principal types
 */
public class PrincipalTypesMigration extends BaseMigration {

    @Override
    public int run() {
        // Collect the generic translations in all languages
        final Map<BuiltinLanguage, Properties> translations = new HashMap<BuiltinLanguage, Properties>();
        for (final BuiltinLanguage language : BuiltinLanguage.values()) {
            final Locale locale = LocaleHelper.mapLocale(language);
            String path = "/translations/translation-GENERAL";
            if (language != BuiltinLanguage.EN) {
                // English reads translation-GENERAL.properties; other languages append an
                // underscore and their locale string before the extension.
                path += "_" + locale;
            }
            path += ".properties";
            final InputStream is = getClass().getResourceAsStream(path);
            // A missing file leaves the language out of the map, so no translations are written in
            // it for any type.
            if (is != null) {
                translations.put(language, PropertiesHelper.from(is));
            }
        }
        // Create the principal types
        int count = 0;
        // Each iteration runs its own insert and reads back the generated key, since that type's
        // translation rows need its id.
        for (final ExistingBuiltInPrincipalType type : ExistingBuiltInPrincipalType.values()) {
            final Long principalTypeId = jdbcTemplate.execute(
                    (Connection con) -> con.prepareStatement("insert into principal_types (version, subclass, internal_name, name) values (0, ?, ?, ?)",
                            Statement.RETURN_GENERATED_KEYS),
                    (PreparedStatement stmt) -> {
                        // Every type is written with the BUILT_IN nature name in the subclass
                        // column.
                        stmt.setString(1, PrincipalTypeNature.BUILT_IN.name());
                        stmt.setString(2, type.getInternalName());
                        stmt.setString(3, type.getDisplayName());
                        stmt.execute();
                        try (ResultSet keys = stmt.getGeneratedKeys()) {
                            keys.next();
                            return keys.getLong(1);
                        }
                    });
            // Add the translations
            for (final BuiltinLanguage language : BuiltinLanguage.values()) {
                final Properties props = translations.get(language);
                if (props != null) {
                    // The key uses the enum constant name, not the internal name, so USERNAME
                    // reads INITIAL_DATA.principalType.USERNAME.
                    final String translation = props.getProperty("INITIAL_DATA.principalType." + type.name());
                    if (StringHelper.isNotBlank(translation)) {
                        jdbcTemplate.update("insert into data_translations (version, type, language, property_name, entity_id, value) values (0, ?, ?, ?, ?, ?)", //
                                DataTranslationType.PRINCIPAL_TYPE.name(), language.name(), PrincipalTypeDTO.NAME.getName(), principalTypeId, translation);
                    }
                }
            }
            // Counts types rather than translation rows, so the result equals the number of enum
            // constants.
            count++;
        }
        return count;
    }
}
