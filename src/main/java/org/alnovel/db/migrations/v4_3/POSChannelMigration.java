/*
 * Creates the POS channel under its built-in internal and display names and stores its translated
 * name per language from the bundled general translation files. It then adds the channel to the
 * root configuration, reusing the access password of the main channel's root configuration as the
 * new confirmation password. Finally it allows the username principal type through an
 * insert-select that adds one link row per principal_types row with that internal name. Each step
 * consumes an id produced by an earlier one: channel id, root configuration id, password id, then
 * channel configuration id. This fixes the order of the statements.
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
import org.alnovel.model.access.channels.BuiltInChannel;
import org.alnovel.model.access.channels.ChannelDTO;
import org.alnovel.model.access.principaltypes.ExistingBuiltInPrincipalType;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.model.system.channelconfigurations.UserChannelAccess;
import org.alnovel.model.system.languages.BuiltinLanguage;
import org.alnovel.server.utils.LocaleHelper;
import org.alnovel.server.utils.PropertiesHelper;
import org.alnovel.utils.StringHelper;

/**
 * Adds the POS channel to the root configuration, allowing the username principal type
 */
public class POSChannelMigration extends BaseMigration {

    @Override
    public int run() {
        // Collect the generic translations in all languages
        final Map<BuiltinLanguage, Properties> translations = new HashMap<BuiltinLanguage, Properties>();
        for (final BuiltinLanguage language : BuiltinLanguage.values()) {
            final Locale locale = LocaleHelper.mapLocale(language);
            String path = "/translations/translation-GENERAL";
            if (language != BuiltinLanguage.EN) {
                // The base file serves English; other languages append their locale, so a locale
                // printing as es gives translation-GENERAL_es.properties.
                path += "_" + locale;
            }
            path += ".properties";
            final InputStream is = getClass().getResourceAsStream(path);
            // Languages without a bundled file are left out of the map and receive no translation
            // row.
            if (is != null) {
                translations.put(language, PropertiesHelper.from(is));
            }
        }
        // Create the channel
        final Long posChannelId = jdbcTemplate.execute(
                (Connection con) -> con.prepareStatement("insert into channels (version, internal_name, name) values (0, ?, ?)",
                        Statement.RETURN_GENERATED_KEYS),
                (PreparedStatement stmt) -> {
                    // Internal and display names come from the POS built-in channel definition,
                    // not from literals as in the access client migration.
                    stmt.setString(1, BuiltInChannel.POS.getInternalName());
                    stmt.setString(2, BuiltInChannel.POS.getDisplayName());
                    stmt.execute();
                    // The generated key read here is the POS channel id used by the translation
                    // and channel configuration inserts below.
                    try (ResultSet keys = stmt.getGeneratedKeys()) {
                        keys.next();
                        return keys.getLong(1);
                    }
                });
        // Add the translations
        for (final BuiltinLanguage language : BuiltinLanguage.values()) {
            final Properties props = translations.get(language);
            if (props != null) {
                // Reads the POS channel name under the same key in each language's properties;
                // blank or missing values are skipped.
                final String translation = props.getProperty("INITIAL_DATA.channel.POS");
                if (StringHelper.isNotBlank(translation)) {
                    jdbcTemplate.update("insert into data_translations (version, type, language, property_name, entity_id, value) values (0, ?, ?, ?, ?, ?)", //
                            DataTranslationType.CHANNEL.name(), language.name(), ChannelDTO.NAME.getName(), posChannelId, translation);
                }
            }
        }

        // Add to the root configuration
        final Long rootGroupConfigId = jdbcTemplate.queryForObject("select id from configurations where parent_id is null", Long.class);
        // Use the main channel access password as confirmation password in the new channel
        final Long passwordId = jdbcTemplate.queryForObject(
                " select cc.access_password_id " +
                        "from channel_configurations cc " +
                        "    inner join channels c on cc.channel_id = c.id" +
                        " where configuration_id = ? " +
                        "  and c.internal_name = ?", Long.class, rootGroupConfigId, BuiltInChannel.MAIN.getInternalName());
        // Both lookups above use queryForObject, which expects exactly one row each: the
        // parentless root configuration, and the main channel's configuration within it. This
        // insert returns its generated key so the principal type link below can reference the new
        // channel configuration.
        final Long channelConfigurationId = jdbcTemplate.execute(
                (Connection con) -> con.prepareStatement("insert into channel_configurations " +
                        "   (version, subclass, channel_id, configuration_id, confirmation_password_id, user_access, defined, locked, enabled) " +
                        " values (0, 'DEFAULT', ?, ?, ?, ?, true, false, true)", Statement.RETURN_GENERATED_KEYS),
                (PreparedStatement stmt) -> {
                    // Parameters follow the column order: channel, configuration, confirmation
                    // password, then user access. The defined, locked and enabled flags are
                    // literals in the SQL.
                    stmt.setLong(1, posChannelId);
                    stmt.setLong(2, rootGroupConfigId);
                    stmt.setLong(3, passwordId);
                    stmt.setString(4, UserChannelAccess.DEFAULT_ENABLED.name());
                    stmt.execute();
                    try (ResultSet keys = stmt.getGeneratedKeys()) {
                        keys.next();
                        return keys.getLong(1);
                    }
                });
        // Allow to operate with username
        jdbcTemplate.update(
                " insert into channels_principal_types (channel_configuration_id, principal_type_id) " +
                        "select ?, id from principal_types " +
                        "where internal_name = ?", channelConfigurationId, ExistingBuiltInPrincipalType.USERNAME.getInternalName());
        // Reports one migrated item, the channel, not a count of the rows written.
        return 1;
    }
}
