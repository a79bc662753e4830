package org.alnovel.db.migrations.v4_5;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang3.mutable.MutableLong;
import org.alnovel.db.BaseMigration;
import org.alnovel.model.access.channels.BuiltInChannel;
import org.alnovel.model.access.channels.ChannelDTO;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.model.system.languages.BuiltinLanguage;
import org.alnovel.server.utils.LocaleHelper;
import org.alnovel.server.utils.PropertiesHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.PreparedStatementCallback;
import org.springframework.jdbc.core.PreparedStatementCreator;

/**
 * This migration, when applied to existing installations, will:
 * <ul>
 * <li>Create the built-in mobile channel, with its name translated for all built-in languages</li>
 * <li>Copy the web services channel configurations to the mobile channel</li>
 * <li>Move the imported files and transactions of the old access client channel to the web services channel</li>
 * <li>Remove the old access client channel and its settings</li>
 * </ul>
 */
public class BuiltInChannelsMigration extends BaseMigration {

    /**
     * Returns the number of rows altered in the database.
     */
    @Override
    public int run() {

        // Check if the mobile channel already exists, if it exists, we assume that the migration has been run already, so we do nothing
        try {
            // The existence check makes the migration idempotent: if the mobile channel is found,
            // a second run returns 0 without changing anything.
            jdbcTemplate.queryForObject("select id from channels where internal_name=?", Long.class, BuiltInChannel.MOBILE.getInternalName());
            // The record was found and that means that we should do nothing
            return 0;
        } catch (EmptyResultDataAccessException e) {
            // We need to create the mobile channel, it doesn't exist. Keep going and execute the rest of the migration
        }

        // Load all pre-translated names
        Map<BuiltinLanguage, Properties> translations = new HashMap<>();
        // A language without a bundled translation resource gets no map entry, so no translated
        // name is created for it below.
        for (BuiltinLanguage language : BuiltinLanguage.values()) {
            Locale locale = LocaleHelper.mapLocale(language);
            String prefix = "/translations/translation-GENERAL";

            // English reads the base file; any other language appends its locale, e.g. a locale
            // printing as pt_BR gives /translations/translation-GENERAL_pt_BR.properties.
            if (language != BuiltinLanguage.EN) {
                prefix += "_" + locale;
            }

            String name = prefix + ".properties";
            InputStream is = getClass().getResourceAsStream(name);

            if (is != null) {
                translations.put(language, PropertiesHelper.from(is));
            }
        }

        // Create the mobile channel
        Long id = jdbcTemplate.execute(new PreparedStatementCreator() {
            @Override
            public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
                // RETURN_GENERATED_KEYS is required so the callback can read back the new channel
                // id, which the translations and configuration copies below reference.
                return con.prepareStatement("insert into channels (version, internal_name, name) values (0, ?, ?)", Statement.RETURN_GENERATED_KEYS);
            }
        }, new PreparedStatementCallback<Long>() {
            @Override
            public Long doInPreparedStatement(PreparedStatement preparedStatement) throws SQLException, DataAccessException {
                preparedStatement.setString(1, BuiltInChannel.MOBILE.getInternalName());
                preparedStatement.setString(2, BuiltInChannel.MOBILE.getDisplayName());
                preparedStatement.execute();
                try (ResultSet rs = preparedStatement.getGeneratedKeys()) {
                    // The first column of the single generated-key row is taken as the new id.
                    rs.next();
                    return rs.getLong(1);
                }
            }
        });

        // Create dataTranslations for mobile channel with an inner query to create on all supported languages with 0 version
        for (BuiltinLanguage lang : BuiltinLanguage.values()) {
            Properties lp = translations.get(lang);

            if (lp != null) {
                String translation = lp.getProperty("INITIAL_DATA.channel.MOBILE");
                if (StringHelper.isNotBlank(translation)) {
                    // The insert-select writes one row for each root language (parent_id null)
                    // whose template is this built-in language, and none if no such language
                    // exists.
                    jdbcTemplate.update("insert into data_translations (version, type, language_id, property_name, entity_id, value) " +
                            "select 0, ?, id, ?, ?, ? from languages where template=? and parent_id is null", DataTranslationType.CHANNEL.name(), ChannelDTO.NAME.getName(), id, translation, lang.name());
                }
            }
        }

        // Get the channel id for the existing "ACCESS CLIENT" channel
        long accessClientChannelId = jdbcTemplate.queryForObject("select id from channels where internal_name=?", Long.class, "accessClient");
        // Get the channel id for the built-in web services channel
        long webServicesChannelId = jdbcTemplate.queryForObject("select id from channels where internal_name=?", Long.class, BuiltInChannel.WEB_SERVICES.getInternalName());

        // Get all web services channel configurations
        List<Map<String, Object>> wsChannelConfigurations = jdbcTemplate.queryForList("select chc.id, whitelist_id, configuration_id from channel_configurations chc, channels ch " +
                "where chc.channel_id=ch.id and ch.internal_name=?", BuiltInChannel.WEB_SERVICES.getInternalName());
        // Each web services configuration gets a mobile copy. An access client configuration with
        // the same configuration_id, if there is one, supplies the receive-payment settings and
        // receive principal types.
        for (Map<String, Object> row : wsChannelConfigurations) {
            // The casts assume the driver returns these id columns as Long. configuration_id must
            // not be null, because it is unboxed to long in getReceivePaymentChannelConfiguration.
            long channelConfigurationId = (Long) row.get("id");

            // Copy the web services configuration
            Map<String, Object> receiveConfiguration = getReceivePaymentChannelConfiguration(accessClientChannelId, (Long) row.get("configuration_id"));
            // The copy must exist before the principal-type links below, which are inserted
            // against its new id.
            long newChannelConfigurationId = copyChannelConfiguration(channelConfigurationId, (Long) row.get("whitelist_id"), id, receiveConfiguration);

            // Copy all payment access using this channel configuration to the new copy (which also is for the mobile channel)
            jdbcTemplate.update("insert into channels_payment_principal_types (channel_configuration_id, principal_type_id) " +
                    "select ?, principal_type_id from channels_payment_principal_types where channel_configuration_id=?", newChannelConfigurationId, channelConfigurationId);

            // The receiving configuration might be a different channel configuration
            long receiveConfigurationId = receiveConfiguration != null ? (Long) receiveConfiguration.get("id") : channelConfigurationId;

            // Copy all receive payment access using this channel configuration to the new copy (which also is for the mobile channel)
            jdbcTemplate.update("insert into channels_receive_principal_types (channel_configuration_id, principal_type_id) " +
                    "select ?, principal_type_id from channels_receive_principal_types where channel_configuration_id=?", newChannelConfigurationId, receiveConfigurationId);

            // Copy all generic access using this channel configuration to the new copy (which also is for the mobile channel)
            jdbcTemplate.update("insert into channels_principal_types (channel_configuration_id, principal_type_id) " +
                    "select ?, principal_type_id from channels_principal_types where channel_configuration_id=?", newChannelConfigurationId, channelConfigurationId);
        }

        // Remove the access client channel data, moving imported files and transactions to the built in web services channel
        int modified = wsChannelConfigurations.size();
        // Rows referencing the access client configurations are deleted before the configurations,
        // and everything referencing the channel is removed before the channel row itself.
        modified += jdbcTemplate.update("delete from channels_payment_principal_types where channel_configuration_id in (select id from channel_configurations where channel_id=?)", accessClientChannelId);
        modified += jdbcTemplate.update("delete from channels_principal_types where channel_configuration_id in (select id from channel_configurations where channel_id=?)", accessClientChannelId);
        modified += jdbcTemplate.update("delete from channels_receive_principal_types where channel_configuration_id in (select id from channel_configurations where channel_id=?)", accessClientChannelId);
        modified += jdbcTemplate.update("delete from channel_configurations where channel_id=?", accessClientChannelId);
        // Imported files and transactions are repointed to web services rather than deleted, so
        // they keep a valid channel.
        modified += jdbcTemplate.update("update imported_files set channel_id=? where channel_id=?", webServicesChannelId, accessClientChannelId);
        modified += jdbcTemplate.update("delete from payment_transfer_types_channels where channel_id=?", accessClientChannelId);
        modified += jdbcTemplate.update("delete from products_channels where channel_id=?", accessClientChannelId);
        modified += jdbcTemplate.update("update transactions set channel_id=? where channel_id=?", webServicesChannelId, accessClientChannelId);
        modified += jdbcTemplate.update("delete from user_channels where channel_id=?", accessClientChannelId);

        // Delete the old access client channel
        modified += jdbcTemplate.update("delete from channels where id=?", accessClientChannelId);
        // The total counts the copied configurations plus rows deleted or updated during cleanup.
        // Translation and principal-type inserts are not counted.
        return modified;
    }

    /**
     * Copies a channel configuration for a new channel
     */
    private long copyChannelConfiguration(long id, Long whitelistId, long channelId, Map<String, Object> receiveConfiguration) {
        // If we have a whitelist, copy it
        MutableLong copiedWhitelistId = new MutableLong();
        // The new configuration gets its own copy of the whitelist instead of sharing the source
        // row.
        if (whitelistId != null) {
            copiedWhitelistId.setValue(copyWhiteList(whitelistId));
        }

        // Every column is copied from the source except four: subclass is forced to 'DEFAULT',
        // channel_id is the new channel, version is 1, and whitelist_id is the copy or null.
        long newChannelConfigurationId = jdbcTemplate.execute(new PreparedStatementCreator() {
            @Override
            public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
                return con.prepareStatement("insert into channel_configurations (subclass, autocomplete_on_payment, autocomplete_on_receive_payment, confirmation_password_once_per_session, contacts_on_payment, contacts_on_receive_payment, def_pmt_id_method," +
                        " def_rec_pmt_id_method, defined, enabled, locked, user_access, session_timeout_amount, session_timeout_field, access_password_id, configuration_id, confirmation_password_id, default_payment_principal_type_id, default_principal_type_id," +
                        " default_receive_principal_type_id, channel_id, version, whitelist_id) " +
                        "select 'DEFAULT', autocomplete_on_payment, autocomplete_on_receive_payment, confirmation_password_once_per_session, contacts_on_payment, contacts_on_receive_payment, def_pmt_id_method, def_rec_pmt_id_method, defined, enabled, locked, user_access, " +
                        "session_timeout_amount, session_timeout_field, access_password_id, configuration_id, confirmation_password_id, default_payment_principal_type_id, default_principal_type_id, default_receive_principal_type_id, ?, 1, ? from channel_configurations where id=?"
                        , Statement.RETURN_GENERATED_KEYS);
            }
        }, new PreparedStatementCallback<Long>() {
            @Override
            public Long doInPreparedStatement(PreparedStatement preparedStatement) throws SQLException, DataAccessException {
                preparedStatement.setLong(1, channelId);
                // copiedWhitelistId is only set when whitelistId is non-null. Otherwise the column
                // is written as SQL NULL.
                if (whitelistId != null) {
                    preparedStatement.setLong(2, copiedWhitelistId.getValue());
                } else {
                    preparedStatement.setNull(2, Types.BIGINT);
                }
                preparedStatement.setLong(3, id);
                preparedStatement.execute();

                try (ResultSet rs = preparedStatement.getGeneratedKeys()) {
                    rs.next();
                    return rs.getLong(1);
                }
            }
        });

        // When the access client had a configuration for the same configuration_id, its
        // receive-payment fields overwrite the ones just copied from web services.
        if (receiveConfiguration != null) {
            // Update the new configuration with the receive configuration data
            Boolean autoReceive = (Boolean) receiveConfiguration.get("autocomplete_on_receive_payment");
            Boolean contactsReceive = (Boolean) receiveConfiguration.get("contacts_on_receive_payment");
            String recIdMethod = (String) receiveConfiguration.get("def_rec_pmt_id_method");
            Long defaultReceivePrincipalType = (Long) receiveConfiguration.get("default_receive_principal_type_id");
            jdbcTemplate.update("update channel_configurations set autocomplete_on_receive_payment=?, contacts_on_receive_payment=?, def_rec_pmt_id_method=?, default_receive_principal_type_id=? where id=?",
                    autoReceive, contactsReceive, recIdMethod, defaultReceivePrincipalType, newChannelConfigurationId);
        }

        return newChannelConfigurationId;
    }

    /**
     * Copies an existing whitelist
     */
    private long copyWhiteList(long id) {
        // Only the addresses are copied. last_resolution_date starts as null on the copy.
        return jdbcTemplate.execute(new PreparedStatementCreator() {
            @Override
            public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
                return con.prepareStatement("insert into internet_address_lists (addresses, last_resolution_date) select addresses, null from internet_address_lists where id=?"
                        , Statement.RETURN_GENERATED_KEYS);
            }
        }, new PreparedStatementCallback<Long>() {
            @Override
            public Long doInPreparedStatement(PreparedStatement preparedStatement) throws SQLException, DataAccessException {
                preparedStatement.setLong(1, id);
                preparedStatement.execute();
                try (ResultSet rs = preparedStatement.getGeneratedKeys()) {
                    rs.next();
                    return rs.getLong(1);
                }
            }
        });
    }

    /**
     * Returns null when the access client channel has no configuration for this configuration_id.
     * If it has more than one, queryForMap throws instead.
     */
    private Map<String, Object> getReceivePaymentChannelConfiguration(long accessClientChannelId, long configurationId) {
        try {
            // Return the receive payment settings of the access client channel configuration
            return jdbcTemplate.queryForMap("select id, autocomplete_on_receive_payment, contacts_on_receive_payment, def_rec_pmt_id_method, default_receive_principal_type_id " +
                    "from channel_configurations chc where chc.configuration_id=? and chc.channel_id=?", configurationId, accessClientChannelId);
        } catch (EmptyResultDataAccessException e) {
            // There is no access client channel configuration for this configuration
            return null;
        }
    }
}
