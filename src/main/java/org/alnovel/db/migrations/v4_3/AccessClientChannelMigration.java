/*
 * Adds the accessClient channel. It loads the general translation properties for each built-in
 * language from the classpath, inserts the channel row and keeps its generated id, stores a
 * translated channel name for each language that has one, and links the channel to the root
 * configuration. The channel id from the first insert feeds both the translation rows and the
 * channel configuration row, so the channel insert must come first. The root configuration is
 * looked up as the configurations row with no parent; queryForObject expects exactly one such row.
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
import org.alnovel.model.access.channels.ChannelDTO;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.model.system.channelconfigurations.UserChannelAccess;
import org.alnovel.model.system.languages.BuiltinLanguage;
import org.alnovel.server.utils.LocaleHelper;
import org.alnovel.server.utils.PropertiesHelper;
import org.alnovel.utils.StringHelper;

public class AccessClientChannelMigration extends BaseMigration {

    @Override
    public int run() {
        // Collect the generic translations in all languages
        final Map<BuiltinLanguage, Properties> translations = new HashMap<BuiltinLanguage, Properties>();
        for (final BuiltinLanguage language : BuiltinLanguage.values()) {
            final Locale locale = LocaleHelper.mapLocale(language);
            String path = "/translations/translation-GENERAL";
            if (language != BuiltinLanguage.EN) {
                // English uses the base file while other languages append their locale, so a
                // locale printing as pt_BR gives
                // /translations/translation-GENERAL_pt_BR.properties.
                path += "_" + locale;
            }
            path += ".properties";
            final InputStream is = getClass().getResourceAsStream(path);
            // A language with no bundled file gets no map entry, and so later gets no translation
            // row.
            if (is != null) {
                translations.put(language, PropertiesHelper.from(is));
            }
        }
        // Create the channel
        final Long accClientChannelId = jdbcTemplate.execute(
                (Connection con) -> con.prepareStatement("insert into channels (version, internal_name, name) values (0, ?, ?)",
                        Statement.RETURN_GENERATED_KEYS),
                (PreparedStatement stmt) -> {
                    stmt.setString(1, "accessClient");
                    stmt.setString(2, "accessClient");
                    stmt.execute();
                    // RETURN_GENERATED_KEYS makes the driver expose the new row's key; the first
                    // column of the first key row is taken as the channel id.
                    try (ResultSet keys = stmt.getGeneratedKeys()) {
                        keys.next();
                        return keys.getLong(1);
                    }
                });
        // Add the translations
        for (final BuiltinLanguage language : BuiltinLanguage.values()) {
            final Properties props = translations.get(language);
            if (props != null) {
                final String translation = props.getProperty("INITIAL_DATA.channel.ACCESS_CLIENT");
                // Blank or absent translations are skipped rather than stored as an empty channel
                // name.
                if (StringHelper.isNotBlank(translation)) {
                    jdbcTemplate.update("insert into data_translations (version, type, language, property_name, entity_id, value) values (0, ?, ?, ?, ?, ?)", //
                            DataTranslationType.CHANNEL.name(), language.name(), ChannelDTO.NAME.getName(), accClientChannelId, translation);
                }
            }
        }
        // Add to the root configuration
        final Long rootGroupConfigId = jdbcTemplate.queryForObject("select id from configurations where parent_id is null", Long.class);
        // The channel is defined, enabled and not locked at the root configuration, with
        // DEFAULT_ENABLED user access stored by enum name.
        jdbcTemplate.update("insert into channel_configurations " +
                "   (version, subclass, channel_id, configuration_id, user_access, defined, locked, enabled) " +
                " values (0, 'DEFAULT', ?, ?, ?, true, false, true)", //
                accClientChannelId, rootGroupConfigId, UserChannelAccess.DEFAULT_ENABLED.name());
        // Reports one migrated item, the channel, whatever number of translation rows was written.
        return 1;
    }
}
